/*
 * Wraps a rule list opened through an XolLibrary handle. checkUrl asks the library for a category
 * mask, and close or finalize releases the handle. acquireHandle and releaseLock give one package
 * caller at a time exclusive use of the handle; XolUpdater takes that lock before opening an
 * update session.
 */
package app.update;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * XOL filter file.
 */
public class XolList {
    static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(XolList.class);

    public enum ListType {
        Undefined,
        Black,
        White,
        School
    }
    
    /** Native url check library. */
    public interface XolLibrary {
        long open(String fileName, int type);
        
        int checkUrl(long handle, String url);
        
        void close(long handle);
        
        boolean isLoaded(long handle);
    }
    
    /** zero for locked list */
    private AtomicInteger lockState = new AtomicInteger(1);
    
    private final XolLibrary library;
    
    private long handle;
    
    public XolList(File file, ListType type, XolLibrary library) {
        super();
        this.library = library;

        // The list type is passed as its ordinal, so the order of ListType constants decides what
        // open receives.
        handle = this.library.open(file.getAbsolutePath(), type.ordinal());
    }

    public CategorySet checkUrl(String url) {
        try {
            int catset = library.checkUrl(handle, url);
            // 0xFFFF is mapped to null, the same result as a failed check. Any other value becomes
            // the category mask.
            return catset == 0xFFFF ? null : new CategorySet(catset);
        } catch (IllegalArgumentException e) {
            log.warn("xol url check failed", e);
            return null; // unknown
        } 
    }

    public void close() {
        // Zeroing the handle makes close idempotent, so finalize can run it after an explicit
        // close.
        if (handle != 0L) {
            library.close(handle);
            handle = 0L;
        }
    }
    
    public boolean isLoaded() {
        return library.isLoaded(handle);
    }
    
    /**
     * Gets lock for internal operations with this filter.
     * @return Native handle if lock is successfully gained, else zero.
     */
    long acquireHandle() {
        // Gives zero when the list is closed or already locked. The lock moves from 1 to 0 only
        // once until releaseLock.
        return handle != 0L && lockState.compareAndSet(1, 0) ? handle : 0L;
    }

    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }
    
    /**
     * Releases internal operation lock.
     */
    void releaseLock() {
        if (!lockState.compareAndSet(0, 1)) {
            log.error("trying to unlock xol list but was not locked.");
        }
    }
}
