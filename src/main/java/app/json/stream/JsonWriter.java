package app.json.stream;

import java.io.Closeable;
import java.io.IOException;
import java.io.Writer;

/**
 * Writes a JSON text one token at a time, over the platform's {@link android.util.JsonWriter}.
 */
public class JsonWriter implements Closeable {
    private final android.util.JsonWriter writer;

    public JsonWriter(Writer out) {
        writer = new android.util.JsonWriter(out);
    }

    /** The document is the one value written next: nothing to open. */
    public JsonWriter beginDocument() {
        return this;
    }

    public JsonWriter endDocument() throws IOException {
        writer.flush();
        return this;
    }

    public JsonWriter beginObject() throws IOException {
        writer.beginObject();
        return this;
    }

    public JsonWriter endObject() throws IOException {
        writer.endObject();
        return this;
    }

    public JsonWriter beginArray() throws IOException {
        writer.beginArray();
        return this;
    }

    public JsonWriter endArray() throws IOException {
        writer.endArray();
        return this;
    }

    public JsonWriter name(String name) throws IOException {
        writer.name(name);
        return this;
    }

    public JsonWriter value(String value) throws IOException {
        writer.value(value);
        return this;
    }

    public JsonWriter value(boolean value) throws IOException {
        writer.value(value);
        return this;
    }

    public JsonWriter value(long value) throws IOException {
        writer.value(value);
        return this;
    }

    public JsonWriter value(Number value) throws IOException {
        writer.value(value);
        return this;
    }

    public JsonWriter nullValue() throws IOException {
        writer.nullValue();
        return this;
    }

    @Override
    public void close() throws IOException {
        writer.close();
    }
}
