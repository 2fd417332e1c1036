/*
 * Shows the unlock screen for a running break: a title, icon and disable message chosen by break
 * type, plus a password field. On resume and pause it posts ResumeEvent and PauseEvent on the app
 * EventBus. DinnerTimeService answers by hiding its overlay while this screen is in front and
 * resuming the break once it leaves. A password accepted by KidsAuthActivity.checkPassword stops
 * the service, sends an authenticated DELETE to the dinnertime web service through DisableRequest,
 * and closes the screen.
 */
package com.garvivel.kids.dinnertime;

import androidx.fragment.app.FragmentActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.monitor.ResourceText;
import app.http.HttpRequest;
import app.http.RestResponse;
import app.logging.Logger;

import com.google.common.eventbus.EventBus;
import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.DrawableResources;
import com.garvivel.kids.KidsApplication;
import com.garvivel.kids.KidsAuthActivity;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.ViewIds;
import com.garvivel.kids.WebActivity;
import com.garvivel.kids.webservice.RequestFragment;
import com.garvivel.kids.webservice.WebServiceHelper;

public class DinnerTimeSettings extends FragmentActivity {

    /**
     * One error line serves both the empty-password and the wrong-password messages.
     */
    TextView errorView;
    private EventBus eventBus;

    @Override
    public void onBackPressed() {
        // Only finishes; the onPause that follows posts PauseEvent so the service can bring the
        // break back.
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.dinner_time_unlock);

        // Lets this screen appear above the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        errorView = (TextView) findViewById(ViewIds.tv_pwd_error);
        final TextView etPassword = (TextView) findViewById(ViewIds.et_password);
        final TextView blockerMessage = (TextView) findViewById(ViewIds.tv_message);
        final TextView forgotPwd = (TextView) findViewById(ViewIds.forgot_password);
        bindBreakHeader((TextView) findViewById(ViewIds.tv_dinner_time_label), (ImageView) findViewById(ViewIds.iv_dinner_time_icon));

        etPassword.setOnEditorActionListener(new SettingsEditorActionListener(this));
        etPassword.addTextChangedListener(new SettingsTextWatcher(this));

        setDisableMessage(blockerMessage);

        forgotPwd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Intent intent = new Intent(DinnerTimeSettings.this, WebActivity.class);
                intent.putExtra("url", getString(StringResources.password_message_forgot));
                startActivity(intent);
            }
        });

        // Assigned last in onCreate; onResume and onPause always come after onCreate, so their
        // posts see it set.
        eventBus = KidsApplication.getInstance().getEventBus();

    }

    @Override
    protected void onPause() {
        eventBus.post(new PauseEvent());
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventBus.post(new ResumeEvent());
    }

    /**
     * Public with one View parameter, the shape a layout android:onClick attribute needs; the
     * boolean result is dropped.
     */
    public void onValidatePassword(final View v) {
        validatePassword();
    }

    /**
     * Same type mapping as DinnerTimeService.updateBreakTitle: 3 uses the stored custom message,
     * and unknown types fall back to dinner.
     */
    private void bindBreakHeader(final TextView labelView, final ImageView iconView) {

        final ProviderPreferences settingsStore = new ProviderPreferences(this);
        final int type = settingsStore.getDinnerTimeType();

        String msg;
        int iconId;

        switch (type) {
            case 1:
                msg = getString(StringResources.break_bed_time_title);
                iconId = DrawableResources.ic_atable_audodo_big;
                break;
            case 0:
                msg = getString(StringResources.break_dinner_time_title);
                iconId = DrawableResources.ic_atable_atable_big;
                break;
            case 2:
                msg = getString(StringResources.break_work_time_title);
                iconId = DrawableResources.ic_atable_auboulot_big;
                break;
            case 3:
                msg = settingsStore.getDinnerTimeMessage();
                iconId = DrawableResources.ic_atable_faisunepause;
                break;
            default:
                msg = getString(StringResources.break_dinner_time_title);
                iconId = DrawableResources.ic_atable_atable_big;
                break;

        }


        setHeader(labelView, iconView, msg, iconId);
    }

    private void setHeader(final TextView labelView, final ImageView iconView, final String msg, final int iconId) {
        if (iconView != null) {
            iconView.setImageResource(iconId);
        }

        if (labelView != null) {
            labelView.setText(msg);
        }
    }

    /**
     * RequestFragment showing the disabling progress text. A success response is ignored and a
     * failure is only logged, so the local break is stopped whether or not the server call
     * succeeds.
     */
    private static class DisableRequest extends RequestFragment {

        protected DisableRequest(final DinnerTimeSettings activity) {
            super(activity, StringResources.dinner_time_disabling, StringResources.progress_wait);
        }

        @Override
        protected void onResponse(final RestResponse r) {
        }

        @Override
        protected void onError(final ResourceText error) {
            Logger.e("Dinnertime request failed.");
        }

        @Override
        public void sendRequest(final HttpRequest request) {
            // A null request stands for the default one built below: a DELETE on dinnertime
            // carrying the auth header.
            if (request == null) {
                super.sendRequest(buildDisableRequest(getActivityContext()));
            } else {
                super.sendRequest(request);
            }
        }

        protected void submitDisable() {
            sendRequest(null);
        }

        protected static HttpRequest buildDisableRequest(final Context context) {
            final HttpRequest request = HttpRequest.delete("dinnertime");
            WebServiceHelper.addAuthHeader(context, request);
            return request;
        }

    }

    /**
     * Returns false and shows an error for an empty or wrong password. On success it first stops
     * the service, then fires the disable request and finishes, returning true.
     */
    final boolean validatePassword() {

        final TextView etPassword = (TextView) findViewById(ViewIds.et_password);
        final CharSequence text = etPassword.getText();
        if (TextUtils.isEmpty(text)) {
            if (errorView != null) {
                errorView.setText(StringResources.blocker_empty_pwd);
                errorView.setVisibility(View.VISIBLE);
            }

            return false;
        } else if (!KidsAuthActivity.checkPassword(new ProviderPreferences(this), text.toString())) {
            if (errorView != null) {
                errorView.setText(StringResources.blocker_incorrect_pwd);
                errorView.setVisibility(View.VISIBLE);
            }

            return false;
        } else {
            DinnerTimeService.stopBreakService(this);
            new DisableRequest(this).submitDisable();
            finish();
            return true;
        }
    }

    /**
     * Unlike the header, type 3 and unknown types share the default text, which is formatted with
     * the stored custom message.
     */
    private void setDisableMessage(final TextView messageView) {

        final ProviderPreferences settingsStore = new ProviderPreferences(this);
        final int type = settingsStore.getDinnerTimeType();

        String text;

        switch (type) {
            case 0:
                text = getString(StringResources.break_disable_dinner_time);
                break;
            case 1:
                text = getString(StringResources.break_disable_bed_time);
                break;
            case 2:
                text = getString(StringResources.break_disable_work_time);
                break;
            default:
                text = getString(StringResources.break_disable_default, settingsStore.getDinnerTimeMessage());
                break;

        }

        if (messageView != null) {
            messageView.setText(text);
        }
    }

    public static class ResumeEvent {

    }

    public static class PauseEvent {

    }
}
