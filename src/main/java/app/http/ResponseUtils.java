/*
 * Tells whether a status is in the 2xx range by integer division: 204/100 gives 2, 302/100 gives
 * 3.
 */
package app.http;

public final class ResponseUtils {
	public static boolean isSuccessful(ResponseHandler.HttpResponse response) {
		return response.getStatusCode() / 100 == 2;
	}
}
