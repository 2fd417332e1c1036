package app.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object. The getters throw {@link JsonException} for a missing or mistyped value; the opt
 * getters give a default instead.
 */
public class JsonObject {
    final JSONObject object;

    public JsonObject() {
        this(new JSONObject());
    }

    public JsonObject(String json) {
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    JsonObject(JSONObject object) {
        this.object = object;
    }

    public boolean has(String name) {
        return object.has(name);
    }

    public String getString(String name) {
        try {
            return object.getString(name);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    /** "" when the name is missing. */
    public String optString(String name) {
        return object.optString(name);
    }

    public int getInt(String name) {
        try {
            return object.getInt(name);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public int optInt(String name) {
        return object.optInt(name);
    }

    public int optInt(String name, int fallback) {
        return object.optInt(name, fallback);
    }

    public boolean getBoolean(String name) {
        try {
            return object.getBoolean(name);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public boolean optBoolean(String name, boolean fallback) {
        return object.optBoolean(name, fallback);
    }

    public double getDouble(String name) {
        try {
            return object.getDouble(name);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonObject getJsonObject(String name) {
        try {
            return new JsonObject(object.getJSONObject(name));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonObject getObject(String name) {
        return getJsonObject(name);
    }

    public JsonArray getJsonArray(String name) {
        try {
            return new JsonArray(object.getJSONArray(name));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    /** null when the name is missing or not an array. */
    public JsonArray optArray(String name) {
        org.json.JSONArray array = object.optJSONArray(name);
        return array != null ? new JsonArray(array) : null;
    }

    public JsonObject putBoolean(String name, boolean value) {
        return put(name, value);
    }

    public JsonObject putInt(String name, int value) {
        return put(name, value);
    }

    public JsonObject putArray(String name, JsonArray value) {
        return put(name, value.array);
    }

    private JsonObject put(String name, Object value) {
        try {
            object.put(name, value);
            return this;
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
