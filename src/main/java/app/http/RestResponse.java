/*
 * Models a parsed REST reply as one of three private forms: empty, body text, or an ApiError.
 * Static factories pick the form; parse handles success streams, and parseError turns error bodies
 * into ApiError values by checking several JSON layouts. hasBody and isOk read the abstract
 * getBody and getError, so an error response has no body and a body response has no error.
 */
package app.http;

import app.core.IoUtils;
import app.core.StringUtils;
import app.json.JsonException;
import app.json.JsonObject;
import app.json.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Locale;

public abstract class RestResponse {
	private final int statusCode;

	protected RestResponse(int statusCode) {
		this.statusCode = statusCode;
	}

	public static RestResponse parse(int statusCode, InputStream stream) throws IOException {
		// A 204 or a missing stream gives an empty response; otherwise the stream is read as
		// UTF-8, closed and trimmed, so a body of only whitespace also ends up empty.
		return (stream == null || statusCode == 204)
			? new EmptyResponse(statusCode) : fromBody(statusCode, IoUtils.readString(stream, StringUtils.UTF8, true).trim());
	}

	public JsonReader getBodyReader() {
		String s = getBody();
		// Returns null rather than a reader when there is no body text.
		return StringUtils.isEmpty(s) ? null : new JsonReader(new StringReader(s));
	}

	public int getStatusCode() {
		return statusCode;
	}

	public boolean hasBody() {
		return getBody() != null;
	}

	public boolean isOk() {
		return getError() == null;
	}

	@Override
	public String toString() {
		return hasBody()
			? (isOk() ? "Ok" : "Error: " + getError().message)
			: "No Content";
	}

	/**
	 * Detects whether API sent some error message. Handles errors, which come in different API responses
	 */
	public static RestResponse parseError(int statusCode, InputStream stream) throws IOException {
		// A missing stream yields UNEXPECTED_ERROR with a fixed message instead of an exception.
		if (stream == null) {
			return new ErrorResponse(statusCode, ErrorCode.UNEXPECTED_ERROR, "error with empty body");
		}
		try {
			String body = IoUtils.readString(stream, StringUtils.UTF8, true);
			// The body is not trimmed here, so only a truly empty string takes this branch.
			if (StringUtils.isEmpty(body)) {
				return new ErrorResponse(statusCode, ErrorCode.UNEXPECTED_ERROR, "no message");
			}
			JsonObject json = new JsonObject(body);
			// Layouts are checked in this order: a top-level "code" wins over "detail", which wins
			// over an "error" object.
			if (json.has("code")) {
				return new ErrorResponse(statusCode, json);
			} else if (json.has("detail")) {
				return new ErrorResponse(statusCode, ErrorCode.UNEXPECTED_ERROR, json.getString("detail"));
			} else if (json.has("error")) {
				JsonObject error = json.getJsonObject("error");
				// All three keys are needed; an "error" object missing any of them gives
				// UNEXPECTED_ERROR with no message.
				if (error.has("code") && error.has("message") && error.has("extra")) {
					int code = error.getInt("code");
					String message = error.getString("message");
					String extra = error.getString("extra");

					// The number passes through ErrorCode.fromCode, so a code with no constant
					// becomes UNEXPECTED_ERROR.
					ApiError apiError = new ApiError(code, message, extra);
					return new ErrorResponse(statusCode, apiError);
				}
				return new ErrorResponse(statusCode, ErrorCode.UNEXPECTED_ERROR, null);
			} else {
				return new ErrorResponse(statusCode, ErrorCode.UNEXPECTED_ERROR, null);
			}
		} catch (JsonException ex) {
			// Malformed JSON surfaces as IOException, the same type as a read failure, so callers
			// handle one exception type.
			throw new IOException("Invalid JSON object", ex);
		}
	}

	/**
	 * Create proper response from given http status and body.
	 * Body could be empty.
	 * When body is not present, will be constructed {@link EmptyResponse}.
	 *
	 * @param statusCode http status code
	 * @param body       response body
	 * @return response
	 */
	public static RestResponse fromBody(int statusCode, String body) {
		return StringUtils.isEmpty(body) ? new EmptyResponse(statusCode) : new BodyResponse(statusCode, body);
	}

	public static RestResponse fromError(int statusCode, ApiError e) {
		return new ErrorResponse(statusCode, e);
	}

	public abstract ApiError getError();

	public abstract String getBody();

	private static class EmptyResponse extends RestResponse {
		EmptyResponse(int statusCode) {
			super(statusCode);
		}

		@Override
		public String getBody() {
			return null;
		}

		@Override
		public ApiError getError() {
			return null;
		}
	}

	private static class ErrorResponse extends RestResponse {
		private final ApiError error;

		ErrorResponse(int statusCode, ApiError e) {
			super(statusCode);
			this.error = e;
		}

		@Override
		public String getBody() {
			return null;
		}

		@Override
		public ApiError getError() {
			return error;
		}

		@Override
		public String toString() {
			// For example status 404 with INTERNAL_ERROR and no message or extra prints "HTTP 404:
			// { result: Internal error (1) }".
			return String.format(Locale.US, "HTTP %d: %s",
				getStatusCode(), error);
		}

		ErrorResponse(int statusCode, JsonObject body) {
			// The top-level "param" field becomes the error's extra value.
			this(statusCode, new ApiError(
				body.getInt("code"),
				body.getString("message"),
				body.optString("param")));
		}

		ErrorResponse(int statusCode, ErrorCode code, String message) {
			this(statusCode, new ApiError(code, message, null));
		}
	}

	private static class BodyResponse extends RestResponse {
		private final String body;

		BodyResponse(int statusCode, String body) {
			super(statusCode);
			this.body = body;
		}

		@Override
		public String getBody() {
			return body;
		}

		@Override
		public ApiError getError() {
			return null;
		}
	}
}
