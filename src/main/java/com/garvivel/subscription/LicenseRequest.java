/*
 * Request fragment that carries the license PUT for BaseSubscriptionActivity. On success it feeds
 * the response body to the status parser, clears the license-shown marker and calls
 * provisionLicense(false), which PremiumDialogActivity overrides to close itself.
 */
package com.garvivel.subscription;

import androidx.fragment.app.FragmentActivity;

import app.http.RestResponse;
import app.logging.Logger;

import com.garvivel.kids.webservice.RequestFragment;
import com.garvivel.kids.webservice.StatusRequestService;

import java.io.IOException;

class LicenseRequest extends RequestFragment {
    final BaseSubscriptionActivity owner;

    LicenseRequest(BaseSubscriptionActivity aActivity, FragmentActivity aFragmentManager, int aTitleId, int aMessageId) {
        super(aFragmentManager, aTitleId, aMessageId);
        owner = aActivity;
    }

    @Override
    protected void onSuccess(RestResponse response) {
        Logger.warn("Use license - response: %s", response.getStatusCode());
        try {
            StatusRequestService.parseStatus(owner, response.getBodyReader(), false);
        }
        catch (IOException e) {
            Logger.debug(e, "failed to parse status");
        }
        // Reset whether or not parsing succeeded; case 4 of PremiumDialogActivity sets it back to
        // true when it shows.
        owner.settings.setBoolean("license.available.shown", false);
        owner.provisionLicense(false);
    }
}
