package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.json.stream.JsonReader;
import app.json.stream.JsonToken;
import app.json.stream.JsonWriter;
import java.io.StringReader;
import java.io.StringWriter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonTest {

    @Test
    public void writtenNestedArraysReadBack() throws Exception {
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
        writer.beginObject().name("name").value("kid").name("grid").beginArray()
            .beginArray().value(1).value(2L).endArray()
            .beginArray().endArray()
            .beginArray().beginObject().name("ok").value(true).endObject().endArray()
            .endArray().name("none").nullValue().endObject();
        writer.close();

        JsonReader reader = new JsonReader(new StringReader(out.toString()));
        reader.beginObject();
        assertEquals("name", reader.nextName());
        assertEquals("kid", reader.nextString());
        assertEquals("grid", reader.nextName());
        reader.beginArray();
        reader.beginArray();
        assertEquals(1, reader.nextInt());
        assertEquals(2L, reader.nextLong());
        assertFalse(reader.hasNext());
        reader.endArray();
        reader.beginArray();
        reader.endArray();
        reader.beginArray();
        reader.beginObject();
        assertEquals("ok", reader.nextName());
        assertTrue(reader.nextBoolean());
        reader.endObject();
        reader.endArray();
        reader.endArray();
        assertEquals("none", reader.nextName());
        assertEquals(JsonToken.NULL, reader.peek());
        assertNull(JsonKt.readNullableString(reader));
        reader.endObject();

        // the same text through the object model, written and parsed again
        JsonObject object = new JsonObject(new JsonObject(out.toString()).toString());
        assertEquals(3, object.getJsonArray("grid").length());
        assertEquals(-1, object.getJsonArray("grid").getInt(0, -1));
        assertEquals("kid", object.optString("name"));
    }

    @Test
    public void malformedInputIsRefused() {
        assertThrows(JsonException.class, () -> new JsonObject("{\"quotas\": [1, 2"));
        assertThrows(JsonException.class, () -> new JsonArray("{}"));
        JsonObject object = new JsonObject("{\"n\": \"seven\"}");
        assertThrows(JsonException.class, () -> object.getInt("n"));
        assertThrows(JsonException.class, () -> object.getString("missing"));
        assertNull(object.optArray("n"));
    }
}
