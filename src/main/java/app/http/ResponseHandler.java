package app.http;

import java.io.IOException;
import java.io.InputStream;

/**
 * Turns a raw HTTP response into a Result. Its status tells the executor to return the value (Ok),
 * return null (Abort) or send the request again (Retry).
 */
public interface ResponseHandler<Response> {
	Result<Response> handle(HttpResponse response) throws IOException;

	class Result<Response> {
		public final Response value;
		public final Status status;

		private Result(Response value, Status s) {
			this.value = value;
			this.status = s;
		}

		/**
		 * Always yields Ok. The constructor is private, so the other statuses can only be built
		 * inside this class.
		 */
		public static <Response> Result<Response> of(Response value) {
			return new Result<Response>(value, Status.Ok);
		}

		public static enum Status {
			Ok,
			Abort,
			Retry
		}
	}

	interface HttpResponse {

		/**
		 * get the http status code
		 *
		 * @return status
		 */
		int getStatusCode();

		/**
		 * get the message of the response header (HTTP/1.1 200 OK)
		 *
		 * @return header message
		 */
		String getMessage();

		/**
		 * get the stream of the response body or null
		 */
		InputStream getBodyStream();

		/**
		 * return the http header from the response
		 *
		 * @param name http header name
		 */
		String getHeader(String name);

		/**
		 * Returns true if the http response in an HTTP/2xx
		 */
		boolean isSuccessful();
	}
}
