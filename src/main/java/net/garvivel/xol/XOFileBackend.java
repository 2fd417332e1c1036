package net.garvivel.xol;

import app.update.XolList;

/**
 * Adapts XolList's XolLibrary interface to XOFile's static native methods, one call each. The
 * handle that open returns is passed unchanged to isLoaded, close and checkUrl.
 */
final class XOFileBackend implements XolList.XolLibrary {

    @Override
    public long open(String fname, int flags) {
        return XOFile.create(fname, flags);
    }

    @Override
    public boolean isLoaded(long handle) {
        return XOFile.isValid(handle);
    }

    @Override
    public void close(long handle) {
        XOFile.destroy(handle);
    }

    @Override
    public int checkUrl(long handle, String url) {
        return XOFile.checkURL(handle, url);
    }
}
