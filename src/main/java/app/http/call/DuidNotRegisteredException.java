/*
 * Reports that the server answered with the DUID_NOT_REGISTRED error code.
 */
package app.http.call;

public class DuidNotRegisteredException extends ApiException {
  public DuidNotRegisteredException() {
    super("DUID not registred");
  }
}
