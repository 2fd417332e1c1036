/*
 * Implements XolUpdater.UpdateSource by passing each call to a static XOUpdater method. open maps
 * to create, write to step, getPostBody to getRequestParameters, release to destroy, and getUri to
 * getDefaultUpdateURL.
 */
package net.garvivel.xol;

import app.update.XolUpdater;

final class XOUpdaterBackend implements XolUpdater.UpdateSource {

    @Override
    public void release(long handle) {
        XOUpdater.destroy(handle);
    }

    @Override
    public int apply(long handle) {
        return XOUpdater.apply(handle);
    }

    @Override
    public byte[] getPostBody(long handle) {
        return XOUpdater.getRequestParameters(handle);
    }

    @Override
    public long open(long handle) {
        return XOUpdater.create(handle);
    }

    @Override
    public String getUri() {
        return XOUpdater.getDefaultUpdateURL();
    }

    @Override
    public boolean write(long handle, byte[] buffer, int size) {
        return XOUpdater.step(handle, buffer, size);
    }
}
