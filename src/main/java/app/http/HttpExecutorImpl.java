/*
 * Sends HttpRequest objects over HttpURLConnection against a base URI, with optional timeouts and
 * proxy. execute opens a new connection per attempt, writes headers and body, follows 301, 302 and
 * 307 itself up to eight times, and hands any other response to the ResponseHandler. A Retry
 * status from the handler restarts at the original URI, at most three times, while Abort gives
 * null. Each connection is closed as soon as the handler returns, so handlers must read the body
 * inside handle.
 */
package app.http;

import app.core.BuildInfo;
import app.core.StringUtils;

import com.google.common.collect.Multimap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.util.Map;

public class HttpExecutorImpl implements app.http.HttpExecutor {
	private final static Logger LOG = LoggerFactory.getLogger(BuildInfo.packagePrefix + "webclient");
	
	private final int connectTimeout;
	private final int readTimeout;
	private final URI baseUri;
	private final Proxy proxy;
	
	public HttpExecutorImpl(URI baseUri){
		// The -1 timeouts and null proxy are passed unchanged to WebUtils.openConnection.
		this(baseUri, -1, -1, null);
	}

	public HttpExecutorImpl(URI baseUri, int connectTimeout, int readTimeout, Proxy proxy){
		this.baseUri = baseUri;
		this.proxy = proxy;
		this.readTimeout = readTimeout;
		this.connectTimeout = connectTimeout;
	}

	/**
	 * The request path and query parameters are resolved against baseUri by WebUtils.resolveUri.
	 */
	protected URI buildUri(String path, Multimap<String, String> params){
		return WebUtils.resolveUri(baseUri, path, params);
	}

	@Override
	public <Response> Response execute(HttpRequest request, ResponseHandler<Response> responseHandler) throws IOException {
		final int MAX_RETRY_COUNT = 3;
		final int MAX_REDIRECT_COUNT = 8;

		URI uri = buildUri(request.getUrl(), request.getQueryParams());
		LOG.trace("Connecting to ({}): {}", request.getMethod(), uri);

		HttpURLConnection c;

		// every redirect response counts against the limit
		for (int retry = 0, ri = 0; ri < MAX_REDIRECT_COUNT; ) {
			// Each pass of the loop uses its own connection, closed in the finally block below.
			URLConnection uc = WebUtils.openConnection(uri.toURL(), connectTimeout, readTimeout, proxy);
			if (!(uc instanceof HttpURLConnection)) throw new IOException("Not an HTTP connection: " + uri);

			c = (HttpURLConnection) uc;
			try {
				for(Map.Entry<String, String> h: request.getHeaderEntries()) {
					c.addRequestProperty(h.getKey(), h.getValue());
				}
				// Host follows the current URI, so after a redirect to another host it names the
				// new host.
				c.setRequestProperty("Host", uri.getHost());
				c.setRequestMethod(request.getMethod().name());

				byte[] body = null;
				HttpRequest.RequestBody requestBody = request.getBody();
				if (requestBody != null) {
					body = requestBody.getContent();
				}
				if (body != null && body.length > 0) {
					c.setDoOutput(true);
					// Automatic redirects are turned off when a body is sent, so redirects for
					// these requests reach the redirect branch below.
					c.setInstanceFollowRedirects(false);

					c.addRequestProperty("Content-Type", requestBody.getContentType());
					// Fixed-length mode streams exactly body.length bytes instead of buffering the
					// whole body to work out Content-Length.
					c.setFixedLengthStreamingMode(body.length);
					OutputStream out = c.getOutputStream();
					out.write(body);
					out.flush();
					out.close();
				} else {
					c.setRequestProperty("Content-Length", "0");
					// Requests without a body let HttpURLConnection follow redirects itself,
					// though any 301, 302 or 307 it still returns is handled below.
					c.setInstanceFollowRedirects(true);
				}

				c.connect();

				final int responseCode = c.getResponseCode();
				if (isRedirect(responseCode)) { //redirect
					String location = c.getHeaderField("Location");
					// With no Location header the same URI is requested again, and that attempt
					// still counts against the redirect limit.
					if (!StringUtils.isEmpty(location)) {
						try {
							URI locUri = new URI(location);
							if (!locUri.isAbsolute()) {
								// A relative location such as "/login" resolves against the
								// current URI.
								locUri = uri.resolve(locUri);
							}
							uri = locUri;
						} catch (URISyntaxException ex) {
							throw new IOException("Invalid Http Location", ex);
						}
					}
					ri++;
					continue;
				}

				// The handler must finish reading the body here, because the finally block closes
				// the connection as soon as this pass ends.
				ResponseHandler.Result<Response> result = responseHandler.handle(new HttpResponseImpl(c, responseCode, c.getResponseMessage()));

				switch (result.status) {
					case Abort:
						return null;
					case Ok:
						return result.value;
					case Retry:
						// retry starts at 0, so three Retry results are honoured and the fourth
						// returns null, for at most four handler calls.
						if (retry >= MAX_RETRY_COUNT) {
							return null;
						}
						// Retry goes back to the original URI, dropping any redirect target, and
						// does not use up the redirect count.
						uri = buildUri(request.getUrl(), request.getQueryParams());
						retry++;
						break;
				}
			} finally {
				closeConnection(c);
			}
		}

		throw new ProtocolException("Too many redirect: " + (MAX_REDIRECT_COUNT + 1));
	}

	private static void closeConnection(HttpURLConnection c) {
		if (c == null) {
			return;
		}
		try {
			// The input stream is closed, or the error stream if getting the input stream fails,
			// before disconnecting; any failure here is swallowed so closing never replaces the
			// result or exception of execute.
			InputStream is = c.getInputStream();
			if (is != null) {
				is.close();
			}
		} catch (Exception ex) {
			try {
				InputStream is = c.getErrorStream();
				if (is != null) {
					is.close();
				}
			} catch (Exception ignored) {}
		}
		c.disconnect();
	}
	

	private boolean isRedirect(int code) {
		// 303 and 308 are not treated as redirects here and go to the handler like any other
		// status.
		return code == 301 || code == 302 || code == 307;
	}

	private static class HttpResponseImpl implements ResponseHandler.HttpResponse {
		private final HttpURLConnection connection;
		private final int status;
		private final String message;

		private HttpResponseImpl(HttpURLConnection c, int status, String message){
			this.connection = c;
			this.status = status;
			this.message = message;
		}

		@Override
		public String getMessage() {
			return message;
		}

		@Override
		public InputStream getBodyStream() {
			try {
				// A 204 has no body, so null is returned without touching the stream.
				return (getStatusCode() != HttpURLConnection.HTTP_NO_CONTENT)
					? connection.getInputStream()
					: null;
			} catch (IOException ex) {
				// HttpURLConnection throws from getInputStream for error statuses (400 and up), so
				// the body comes from the error stream, which can itself be null.
				return connection.getErrorStream();
			}
		}

		@Override
		public String getHeader(String name) {
			return connection.getHeaderField(name);
		}

		@Override
		public boolean isSuccessful() {
			return ResponseUtils.isSuccessful(this);
		}

		@Override
		public int getStatusCode() {
			return status;
		}
	}
}
