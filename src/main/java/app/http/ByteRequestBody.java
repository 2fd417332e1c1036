/*
 * Request body holding a byte array and its content type, and returning both exactly as passed in,
 * with no copying or encoding.
 */
package app.http;

/**
 * request body with byte array content
 */
class ByteRequestBody extends HttpRequest.RequestBody {
	final HttpRequest request;
	final byte[] bytes;
	final String contentType;

	ByteRequestBody(HttpRequest request, byte[] bytes, String contentType){
		this.request = request;
		this.bytes = bytes;
		this.contentType = contentType;
	}

	@Override
	public String getContentType() {
		return contentType;
	}

	@Override
	public byte[] getContent() {
		return bytes;
	}
}
