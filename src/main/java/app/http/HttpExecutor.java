/*
 * Sends one HttpRequest and converts its response through a ResponseHandler.
 */
package app.http;

import java.io.IOException;

public interface HttpExecutor {
	<Response> Response execute(HttpRequest request, ResponseHandler<Response> res) throws IOException;
}
