package app.json;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSON array. The getters throw {@link JsonException} for a missing or mistyped value.
 */
public class JsonArray {
    final JSONArray array;

    public JsonArray() {
        this(new JSONArray());
    }

    public JsonArray(String json) {
        try {
            array = new JSONArray(json);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonArray(int[] values) {
        this();
        for (int value : values) {
            add(value);
        }
    }

    JsonArray(JSONArray array) {
        this.array = array;
    }

    public JsonArray add(int value) {
        array.put(value);
        return this;
    }

    public int length() {
        return array.length();
    }

    public int size() {
        return length();
    }

    public int getInt(int index) {
        try {
            return array.getInt(index);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public int getInt(int index, int fallback) {
        return array.optInt(index, fallback);
    }

    public long getLong(int index) {
        try {
            return array.getLong(index);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonObject getJsonObject(int index) {
        try {
            return new JsonObject(array.getJSONObject(index));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonObject getObject(int index) {
        return getJsonObject(index);
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
