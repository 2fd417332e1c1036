/*
 * Declares native methods bound from the jxol library. The static block loads c++_shared and then
 * jxol before any of them can run. Callers pass the long returned by create to the other three
 * methods.
 */
package net.garvivel.xol;

import proguard.annotation.KeepName;

@KeepName
@SuppressWarnings({"WeakerAccess", "JniMissingFunction", "KotlinInternalInJava"})
final class XOFile {
    static {
        System.loadLibrary("c++_shared");
        System.loadLibrary("jxol");
    }

    static native long create(String fname, int flags);
    static native boolean isValid(long handle);
    static native void destroy(long handle);
    static native int checkURL(long handle, String cookie);
}
