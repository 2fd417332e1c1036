/*
 * Pairs an HttpRequest with a parser, which turns the HTTP exchange into a response object, and a
 * handler, which turns that response into a result. The response is kept in a field between steps,
 * so fetchResponse must run before getResult; execute does both in order.
 */
package app.http.call;

import app.http.HttpExecutor;
import app.http.HttpRequest;

import java.io.IOException;

public class Call<ResponseTy, ResultTy> {

  public interface ResponseHandler<ResponseTy, Result> {
    Result handle(ResponseTy response) throws ApiException;
  }


  private final HttpRequest request;
  private ResponseTy response;
  private final ResponseHandler<ResponseTy, ResultTy> handler;
  private final app.http.ResponseHandler<ResponseTy> parser;

  public ResponseHandler<ResponseTy, ResultTy> getHandler() {
    return handler;
  }

  public app.http.ResponseHandler<ResponseTy> getParser() {
    return parser;
  }

  public HttpRequest getRequest() {
    return request;
  }


  public Call(HttpRequest request, app.http.ResponseHandler<ResponseTy> parser, ResponseHandler<ResponseTy, ResultTy> handler) {
    this.request = request;
    this.parser = parser;
    this.handler = handler;
  }

  /**
   * Uses the stored response, which is null if fetchResponse has not run, and each call runs the
   * handler again.
   */
  public ResultTy getResult() throws ApiException {
    return getHandler().handle(response);
  }

  public ResultTy execute(HttpExecutor executor) throws ApiException, IOException {
    fetchResponse(executor);
    return getResult();
  }

  public void fetchResponse(HttpExecutor executor) throws IOException {
    response =  executor.execute(getRequest(), getParser());
  }
}
