package net.garvivel.xol;

/**
 * Natives of jxol that update a list: the request to send, the reply fed in piece by piece, then
 * applied to the list.
 */
final class XOUpdater {
    static {
        System.loadLibrary("c++_shared");
        System.loadLibrary("jxol");
    }

    static native long create(long listHandle);
    static native void destroy(long handle);
    /** 0 applied, 1 error, 2 restart. */
    static native int apply(long handle);
    static native byte[] getRequestParameters(long handle);
    static native String getDefaultUpdateURL();
    static native boolean step(long handle, byte[] buffer, int length);
}
