/*
 * Turns an HTTP response into a RestResponse: 2xx replies are parsed as data, and other replies
 * only when they have a body whose Content-Type MediaTypesKt.isJsonString accepts. Any other
 * failure makes handle throw an IOException naming the status code and message, and handle never
 * asks for Retry or Abort.
 */
package app.http;

import app.core.MediaTypesKt;

import java.io.IOException;
import java.io.InputStream;

public class RestResponseHandler implements ResponseHandler<RestResponse> {
	/**
	 * The handler holds no state, so one shared instance can be reused.
	 */
	public static final RestResponseHandler INSTANCE = new RestResponseHandler();

	@Override
	public Result<RestResponse> handle(HttpResponse response) throws IOException {
		RestResponse r = parseResponse(response);
		if (r == null) {
			throw new IOException("HTTP error: " + response.getStatusCode() + " / " + response.getMessage());
		}

		return Result.of(r);
	}

	protected RestResponse parseResponse(HttpResponse response) throws IOException {
		if (response.isSuccessful()) {
			return RestResponse.parse(response.getStatusCode(), response.getBodyStream());
		} else {
			InputStream body = response.getBodyStream();
			if (body != null) {
				String contentType = response.getHeader("Content-Type");
				if (MediaTypesKt.isJsonString(contentType)) {
					RestResponse r = RestResponse.parseError(response.getStatusCode(), body);
					WebUtils.LOGGER.warn("Rest error: {}", r);
					return r;
				}
			}
			// A null here makes handle throw instead of returning a result.
			return null;
		}
	}
}
