package app.cache;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

class CacheOutputStream extends ByteArrayOutputStream {
    final CacheUtil editor;

    CacheOutputStream(CacheUtil editor, int size) {
        super(size);
        this.editor = editor;
    }

    /**
     * Returns the buffered data without a trailing carriage return, decoded with the owner's charset.
     */
    @Override
    public String toString() {
        int length = count;
        // Only one trailing '\r' is trimmed. For example, the bytes "ab\r\r" give "ab\r".
        if (length > 0 && buf[length - 1] == '\r') {
            length--;
        }
        try {
            return new String(buf, 0, length, editor.charset.name());
        } catch (UnsupportedEncodingException e) {
            // The name comes from an existing Charset, so this path is not expected to run.
            throw new AssertionError(e);
        }
    }
}
