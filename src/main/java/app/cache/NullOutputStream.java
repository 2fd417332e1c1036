/*
 * Output stream that discards every byte written to it.
 */
package app.cache;

import java.io.OutputStream;

final
class NullOutputStream extends OutputStream {

    /**
     * Drops the byte and keeps no state.
     */
    @Override
    public
    void write (int oneByte) {
    }
}
