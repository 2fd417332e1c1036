package app.json;

/**
 * Thrown when a text is not the JSON that is read from it, or a value is missing or of another type.
 */
public class JsonException extends RuntimeException {
    public JsonException(String message) {
        super(message);
    }

    public JsonException(Throwable cause) {
        super(cause);
    }
}
