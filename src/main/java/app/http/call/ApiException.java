/*
 * A checked error raised when an API call's result cannot be produced.
 */
package app.http.call;

public class ApiException extends  Exception {
  public ApiException(String message) {
    super(message);
  }

  public ApiException(Throwable cause) {
    super(cause);
  }
}
