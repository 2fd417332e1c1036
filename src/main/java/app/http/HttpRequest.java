/*
 * Describes an outgoing HTTP request before it is sent: its URL, method, headers, query parameters
 * and an optional body. Headers and query parameters are multimaps, so a key may repeat: setHeader
 * replaces a key's values and addHeader appends one. The body comes either from a single setBody
 * call with raw bytes or from addBodyParam calls, which lazily create a JSON or form body
 * according to the BodyType fixed at construction. Those bodies collect parameters until
 * getContent first encodes them and caches the bytes; after that, more parameters are refused.
 */
package app.http;

import app.core.StringUtils;
import app.json.stream.JsonWriter;
import app.net.form.FormBuilder;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.Map;

public final class HttpRequest {
  /**
   * Chooses how parameters added through addBodyParam are encoded: a JSON object or a form built
   * by FormBuilder.
   */
  public enum BodyType {
    JSON, URLENCODED
  }

  /**
   * Each constant records whether it allows a body: only PUT and POST do. The flag is only
   * reported through isBodyAllowed and is not checked anywhere in this class.
   */
  public enum Method {
    GET(false),
    PUT(true),
    POST(true),
    DELETE(false);
    private final boolean bodyAllowed;

    private Method(boolean bodyAllowed) {
      this.bodyAllowed = bodyAllowed;
    }

    public boolean isBodyAllowed() {
      return bodyAllowed;
    }
  }

  /**
   * The default addParam rejects parameters, so a body type that does not override it can only
   * carry prebuilt bytes.
   */
  public static abstract class  RequestBody {
    protected  void addParam(String key, String value) {
      throw new IllegalArgumentException("Cannot use 'body parameters' with raw body");
    }

    public abstract byte[] getContent() throws IOException;

    public abstract String getContentType() throws IOException;
  }

  /**
   * Stays null until setBody or the first addBodyParam call, and is never replaced after that.
   */
  private  RequestBody body;

  private final Multimap<String, String> headers = ArrayListMultimap.create();

  private final String url;
  /**
   * Stays null until the first addQueryParam call, so getQueryParams returns null when no
   * parameter was added.
   */
  private Multimap<String, String> queryParams;

  public Multimap<String, String> getQueryParams() {
    return queryParams;
  }

  private final Method method;
  private final BodyType bodyType;

  public HttpRequest(String url, Method method) {
    this(url, method, BodyType.JSON);
  }

  public static HttpRequest delete(String url) {
    return new HttpRequest(url, Method.DELETE);
  }

  public static HttpRequest get(String url) {
    return new HttpRequest(url, Method.GET);
  }

  public static HttpRequest post(String url) {
    return new HttpRequest(url, Method.POST);
  }

  public static HttpRequest put(String url) {
    return new HttpRequest(url, Method.PUT);
  }

  public HttpRequest(String url, HttpRequest.Method method,  BodyType bodyType) {
    this.url = url;
    this.method = method;
    this.bodyType = bodyType;
    // Every request starts with a single Accept value; calling setHeader("Accept", null) removes
    // it.
    setHeader("Accept", "application/json");
  }

  public RequestBody getBody() {
    return body;
  }

  public Collection<Map.Entry<String, String>> getHeaderEntries() {
    return headers.entries();
  }

  /**
   * Falls back to POST when a body exists and GET otherwise, but only if the method passed to the
   * constructor was null.
   */
  public  Method getMethod() {
    Method result = method;
    if (result == null) {
      if (body != null) {
        result = Method.POST;
      } else {
        result = Method.GET;
      }
    }
    return result;
  }

  public void setHeader(String key, String value) {
    // Dropping all existing values first means that a null value simply deletes the header.
    headers.removeAll(key);
    if (value != null) {
      headers.put(key, value);
    }
  }

  public void setBody(byte[] bytes, String mimeType) {
    // This check also fires after addBodyParam, because that call has already created a body.
    if (body != null) {
      throw new IllegalStateException("Body already set.");
    }
    body = new ByteRequestBody(this, bytes, mimeType);
  }


  public void addHeader(String key, String value) {
    headers.put(key, value);
  }

  public void addQueryParam(String key, String value) {
    if (queryParams == null) {
      queryParams = ArrayListMultimap.create();
    }
    queryParams.put(key, value);
  }

  /**
   * Arguments are read as alternating keys and values; for example ("a", "1", "b", "2") adds a=1
   * and b=2. An odd count is rejected before anything is added.
   */
  public void addQueryParams(String... params) {
    if (params.length % 2 != 0) {
      throw new IllegalArgumentException("Params must contains key/value pairs");
    }
    for (int i = 0; i < params.length; i += 2) {
      addQueryParam(params[i], params[i + 1]);
    }
  }



  public String getUrl() {
    return url;
  }

  /**
   * Caches the encoded bytes on the first getContent call. From then on, addParam throws, so the
   * content that was sent cannot go stale.
   */
  private abstract static class  BaseBody extends  RequestBody {
    private final Multimap<String, Object>  params = ArrayListMultimap.create();
    private byte[] content;

    protected abstract byte[] encode(Multimap<String, Object> params) throws IOException;
    @Override
    public byte[] getContent() throws IOException {
      if (content == null) {
        content = encode(params);
      }
      return content;
    }

    @Override
    protected void addParam(String key, String value) {
      if (content != null) {
       throw new IllegalStateException("Body already finalized.");
      }
      this.params.put(key, value);
    }
  }

  /**
   * Encodes each key as an object member. A key with one value gets a scalar and a key with
   * several values gets an array.
   */
  private static class  JsonBody extends  BaseBody {

    private void writeValue(JsonWriter writer, Object val) throws IOException {
      if (val == null) {
        writer.nullValue();
      } else if (val instanceof Number) {
        writer.value((Number) val);
      } else if (val instanceof String) {
        writer.value((String) val);
      } else if (val instanceof Boolean) {
        writer.value(((Boolean) val).booleanValue());
      } else {
        // Only null, numbers, strings and booleans can be written; any other object type fails
        // encoding with an IOException.
        throw new IOException("Unsupported json object: " + val);
      }
    }

    @Override
    protected byte[] encode(Multimap<String, Object> params) throws IOException {
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      JsonWriter jsonWriter = new JsonWriter(new OutputStreamWriter(outputStream, StringUtils.UTF8));
      jsonWriter.beginObject();
      for (Map.Entry<String, Collection<Object>>  entry : params.asMap().entrySet()) {
        jsonWriter.name(entry.getKey());
        if (entry.getValue() == null) {
          jsonWriter.nullValue();
          continue;
        }
        // For example, a→["1"] and b→["x","y"] encode as {"a":"1","b":["x","y"]}. The values are
        // strings because addParam only accepts strings.
        if (entry.getValue().size() == 1) {
          for (Object val : entry.getValue()) {
            writeValue(jsonWriter, val);
          }
        } else {
          jsonWriter.beginArray();
          for (Object val : entry.getValue()) {
            writeValue(jsonWriter, val);
          }
          jsonWriter.endArray();
        }
      }
      jsonWriter.endObject();
      // Closing flushes the OutputStreamWriter into the byte stream. Without it, buffered
      // characters could be missing from toByteArray.
      jsonWriter.close();
      return outputStream.toByteArray();
    }

    @Override
    public String getContentType() {
      return "application/json";
    }
  }

  /**
   * The content type is only known after FormBuilder has built the form, so encode stores it as a
   * side effect.
   */
  private static class  FormBody extends  BaseBody {
    private String encodedForm;

    @Override
    protected byte[] encode(Multimap<String, Object> params) {
      FormBuilder builder = FormBuilder.Factory.create(false);
      for (Map.Entry<String, Object> entry : params.entries()) {
        String value;
        // A null value is sent as an empty field instead of being skipped, so the key still
        // appears.
        if (entry.getValue() == null) {
          value = "";
        } else {
          value = String.valueOf(entry.getValue());
        }
        builder.addField(entry.getKey(), value);
      }
      byte[] result = builder.build();
      encodedForm = builder.contentType();
      return result;
    }

    @Override
    public String getContentType() throws IOException {
      if (encodedForm == null) {
        // getContent runs encode, which fills encodedForm. This also caches the bytes and blocks
        // later parameters.
        getContent();
      }
      return encodedForm;
    }
  }

  /**
   * Creates the body on first use from bodyType and returns the existing body on every later call,
   * including one set by setBody.
   */
  private  RequestBody createBody() {
    if (body == null) {
      switch (bodyType) {
        case JSON: body = new JsonBody(); break;
        case URLENCODED: body = new FormBody(); break;
        default: break;
      }
    }
    return body;
  }

  /**
   * Same pairing rule as addQueryParams: an odd count throws before any parameter is added.
   */
  public void addBodyParams(String... params) {
    if (params.length % 2 != 0) {
      throw new IllegalArgumentException("Params must contains key/value pairs");
    }
    for (int i = 0; i < params.length; i += 2) {
      addBodyParam(params[i], params[i + 1]);
    }
  }

  public void addBodyParam(String key, String value) {
    createBody().addParam(key, value);
  }
}
