/*
 * Specializes Call for RestResponse, always parsing with RestResponseHandler.INSTANCE and handling
 * through a ResultHandler that separates success from server errors.
 */
package app.http.call;

import app.http.ErrorCode;
import app.http.HttpRequest;
import app.http.RestResponse;
import app.http.RestResponseHandler;

public class ResultCall<ResultTy> extends Call<RestResponse, ResultTy> {
  public static abstract class   ResultHandler<ResultTy> implements  ResponseHandler<RestResponse, ResultTy>  {
    /**
     * Both branches throw: DUID_NOT_REGISTRED maps to its own subclass and any other error to a
     * plain ApiException carrying the error text.
     */
    protected void throwError(RestResponse response) throws ApiException {
      if (response.getError().code == ErrorCode.DUID_NOT_REGISTRED) {
        throw new DuidNotRegisteredException();
      } else {
        throw new ApiException("Server returned error: " + response.getError());
      }
    }

    protected abstract ResultTy onSuccess(RestResponse response) throws ApiException;

    @Override
    public final ResultTy handle(RestResponse response) throws ApiException {
      if (response.isOk()) {
        return onSuccess(response);
      } else {
        throwError(response);
        return null;
      }
    }
  };

  public ResultCall(HttpRequest request, ResultHandler<ResultTy> handler) {
    super(request, RestResponseHandler.INSTANCE, handler);
  }
}
