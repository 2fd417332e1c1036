/*
 * REST consumer that writes each error response to the error log after the base class has handled
 * it.
 */
package com.garvivel.kids.webservice;

import app.http.ApiError;
import app.logging.Logger;
import app.rest.RestConsumer;

public abstract class LoggingRequestFragment extends RestConsumer {

    @Override
    protected void onErrorResponse(ApiError error) {
        super.onErrorResponse(error);
        Logger.error("Request returned error: %s", error);
    }
}
