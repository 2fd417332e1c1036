package app.http;

import app.json.JsonException;
import app.json.JsonObject;

import java.io.IOException;

/**
 * Looks for an "errors" array in a successful response and reports its first entry as an error
 * with status 200.
 */
public class ErrorParsingHandler extends RestResponseHandler {
	public static final ErrorParsingHandler INSTANCE2 = new ErrorParsingHandler();

	@Override
	protected RestResponse parseResponse(HttpResponse response) throws IOException {
		RestResponse res = super.parseResponse(response);
		if (res != null && res.isOk()) {
			Object body = res.getBody();
			if (body instanceof JsonObject) {
				JsonObject o = ((JsonObject)body);
				if (o.has("errors")) {
					try {
						// If parsing fails, a warning is logged and the original response is
						// returned unchanged.
						JsonObject err = o.getJsonArray("errors").getJsonObject(0);
						ApiError apiError = new ApiError(err.getInt("code"), err.optString("message"), err.optString("extra"));
						return RestResponse.fromError(200, apiError);
					} catch (JsonException e) {
						//assume this is modern request
						WebUtils.LOGGER.warn("failed to parse error. Assume this is a modern request", e);
					}
				}
			}
		}

		return res;
	}
}
