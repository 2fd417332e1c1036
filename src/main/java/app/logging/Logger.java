/*
 * Provides static logging calls that all go to one shared TreeForwarder, which loops over the
 * `trees` array and passes the call to each tree in it. While `trees` holds the empty array, every
 * call does nothing. `tag` stores a tag for the calling thread on each tree in the current array
 * and returns the forwarder, so a logging call can follow it directly.
 */
package app.logging;

import java.util.ArrayList;
import java.util.List;

public final class Logger {
    /**
     * A shared zero-length array is the starting value of `trees`, so loops over it run zero times
     * and need no null check.
     */
    private static final Tree[] EMPTY_TREES = new Tree[0];

    private static final List<Tree> treeList = new ArrayList<>();

    /**
     * Volatile, so a new array assigned here is seen by other threads. Each loop reads the
     * reference once, so a loop keeps using the array it started with.
     */
    static volatile Tree[] trees = EMPTY_TREES;
    /**
     * The single dispatcher that every static method delegates to. It is also the value that tag
     * returns.
     */
    private static final TreeForwarder forwarder = new TreeForwarder();

    public static void verbose(String message, Object... args){ forwarder.verbose(message, args); }
    public static void debug(Throwable e, String message, Object... args){ forwarder.debug(e, message, args); }
    public static void info(String message, Object... args){ forwarder.info(message, args); }
    public static void warn(String message, Object... args){ forwarder.warn(message, args); }
    public static void error(String message, Object... args){ forwarder.error(message, args); }


    public static void verbose(Throwable e, String message, Object... args){ forwarder.verbose(e, message, args); }
    public static void debug(String message, Object... args){ forwarder.debug(message, args); }
    public static void info(Throwable e, String message, Object... args){ forwarder.info(e, message, args); }
    public static void warn(Throwable e, String message, Object... args){ forwarder.warn(e, message, args); }
    public static void error(Throwable e, String message, Object... args){ forwarder.error(e, message, args); }
    /**
     * Shorthand that forwards to the same error dispatch as error(String, Object...).
     */
    public static void e(String message, Object... args){ forwarder.error(message, args); }
    /**
     * Alias that logs at info level.
     */
    public static void log(String message, Object... args){ forwarder.info(message, args); }

    /**
     * Sets the given tag for the current thread on every planted tree.
     *
     * @return the forwarder that dispatches to all planted trees
     */
    public static Tree tag(final String tag) {
        // Copying the field once means the whole loop runs over one array, even if `trees` is
        // reassigned partway through.
        final Tree[] trees = Logger.trees;
        for (final Tree tree : trees) {
            tree.currentTag.set(tag);
        }
        return forwarder;
    }

    /**
     * A class that performs operations on logs in different ways
     */
    public static abstract class Tree {
        /**
         * ThreadLocal, so a tag set by one thread is not seen by other threads; each thread reads
         * back only its own value.
         */
        final ThreadLocal<String> currentTag = new ThreadLocal<>();

        public abstract void verbose(String message, Object... args);
        public abstract void verbose(Throwable throwable);
        public abstract void verbose(Throwable throwable, String message, Object... args);
        public abstract void debug(String message, Object... args);
        public abstract void debug(Throwable throwable);
        public abstract void debug(Throwable throwable, String message, Object... args);
        public abstract void info(String message, Object... args);
        public abstract void info(Throwable throwable, String message, Object... args);
        public abstract void warn(String message, Object... args);
        public abstract void warn(Throwable throwable, String message, Object... args);
        public abstract void error(String message, Object... args);
        public abstract void error(Throwable throwable, String message, Object... args);
    }
}
