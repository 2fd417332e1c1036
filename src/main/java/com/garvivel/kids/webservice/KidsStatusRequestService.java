/*
 * Status service variant that calls DesktopActivity.resetDevice when the error code is
 * DUID_NOT_REGISTRED.
 */
package com.garvivel.kids.webservice;

import app.http.ApiError;
import app.http.ErrorCode;

import com.garvivel.kids.desktop.DesktopActivity;

public class KidsStatusRequestService extends StatusRequestService {


    @Override
    protected void onError(ApiError error) {
        if (error.code == ErrorCode.DUID_NOT_REGISTRED) {
            DesktopActivity.resetDevice(this, true);
        }
    }
}
