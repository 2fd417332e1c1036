/*
 * Implements Tree by replaying every call on each tree in Logger.trees, in array order. It carries
 * no state of its own. Logger's static methods and the object returned by Logger.tag both end up
 * here. An exception thrown by one tree ends the loop, so the trees after it do not get that call.
 */
package app.logging;

/**
 * Extends Tree so that Logger.tag can return it as an ordinary Tree that callers log through.
 */
final class TreeForwarder extends Logger.Tree {

    TreeForwarder() {
    }

    @Override
    public void verbose(String message, Object... args) {
        // The enhanced for evaluates Logger.trees once, so this call stays on the array read at
        // loop start. Each tree receives the same args array.
        for (final Logger.Tree tree : Logger.trees) {
            tree.verbose(message, args);
        }
    }

    /**
     * Only reachable through the Tree that Logger.tag returns, because Logger has no static
     * overload that takes just a Throwable.
     */
    @Override
    public void verbose(Throwable e) {
        for (final Logger.Tree tree : Logger.trees) {
            tree.verbose(e);
        }
    }

    @Override
    public void verbose(Throwable e, String message, Object... args) {
        for (final Logger.Tree tree : Logger.trees) {
            tree.verbose(e, message, args);
        }
    }

    @Override
    public void debug(String message, Object... args) {
        for (final Logger.Tree tree : Logger.trees) {
            tree.debug(message, args);
        }
    }

    /**
     * Like verbose(Throwable), this is reached only through the object that Logger.tag returns.
     */
    @Override
    public void debug(Throwable e) {
        for (final Logger.Tree tree : Logger.trees) {
            tree.debug(e);
        }
    }

    @Override
    public void debug(Throwable e, String message, Object... args) {
        for (final Logger.Tree tree : Logger.trees) {
            tree.debug(e, message, args);
        }
    }

    @Override
    public void info(String message, Object... args) {
        for (final Logger.Tree tree : Logger.trees) {
            tree.info(message, args);
        }
    }

    @Override
    public void info(Throwable e, String message, Object... args) {
        for (final Logger.Tree tree : Logger.trees) {
            tree.info(e, message, args);
        }
    }

    @Override
    public void warn(String message, Object... args) {
        for (final Logger.Tree tree : Logger.trees) {
            tree.warn(message, args);
        }
    }

    @Override
    public void warn(Throwable e, String message, Object... args) {
        for (final Logger.Tree tree : Logger.trees) {
            tree.warn(e, message, args);
        }
    }

    @Override
    public void error(String message, Object... args) {
        for (final Logger.Tree tree : Logger.trees) {
            tree.error(message, args);
        }
    }

    @Override
    public void error(Throwable e, String message, Object... args) {
        for (final Logger.Tree tree : Logger.trees) {
            tree.error(e, message, args);
        }
    }
}
