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
		if (res != null && res.isOk() && res.hasBody()) {
			// If the body is not a JSON object, or its errors can't be read, a warning is logged and
			// the original response is returned unchanged.
			try {
				JsonObject o = new JsonObject(res.getBody());
				if (o.has("errors")) {
					JsonObject err = o.getJsonArray("errors").getJsonObject(0);
					ApiError apiError = new ApiError(err.getInt("code"), err.optString("message"), err.optString("extra"));
					return RestResponse.fromError(200, apiError);
				}
			} catch (JsonException e) {
				//assume this is modern request
				WebUtils.LOGGER.warn("failed to parse error. Assume this is a modern request", e);
			}
		}

		return res;
	}
}
