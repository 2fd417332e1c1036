/*
 * Sends a passcode reminder request to the web service on behalf of a FragmentActivity.
 * sendPasscode builds an authenticated GET request to "code", cancels any request still running,
 * and starts a new ForgotPasscodeTask with progress texts. When the task succeeds, a dialog
 * reports the email address. cancelTask does nothing when no task is held.
 */
package com.garvivel.kids.passcode;

import androidx.fragment.app.FragmentActivity;

import app.http.HttpRequest;
import app.http.RestResponse;

import com.garvivel.android.ui.MessageDialog;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.webservice.RequestFragment;
import com.garvivel.kids.webservice.WebServiceHelper;

public class ForgotPasscodeSender
{
    private ForgotPasscodeTask task;
    private FragmentActivity activity;

    public ForgotPasscodeSender(FragmentActivity fragmentActivity)
    {
        activity = fragmentActivity;
    }

    public void sendPasscode(String mail)
    {
        HttpRequest httpRequest = HttpRequest.get("code");
        WebServiceHelper.addAuthHeader(activity, httpRequest);
        // Cancelling first keeps at most one request in flight, so a repeated tap replaces the
        // earlier request.
        cancelTask();
        task = new ForgotPasscodeTask(StringResources.progress_sending_forgot, StringResources.progress_wait, mail);
        task.sendRequest(httpRequest);
    }

    public void cancelTask()
    {
        if (task != null)
        {
            task.cancelRequest();
            task = null;
        }
    }

    private class ForgotPasscodeTask extends RequestFragment
    {
        private final String email;

        protected ForgotPasscodeTask(int infoStringId, int progressStringId, String mail)
        {
            super(ForgotPasscodeSender.this.activity, infoStringId, progressStringId);
            email = mail;
        }

        @Override protected void onSuccess(RestResponse restResponse)
        {
            // The message includes the address passed to sendPasscode. The dialog is shown with
            // the fragment tag "passcode.sent".
            MessageDialog.create(null, activity.getString(StringResources.forgot_send, email)).show(activity.getSupportFragmentManager(), "passcode.sent");
        }
    }
}
