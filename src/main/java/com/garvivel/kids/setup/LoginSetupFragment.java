/*
 * Wizard step that takes a password, stores a bcrypt hash of it in the state store and, when that
 * hash differs from the data-store value, starts a background login task and makes the wizard
 * wait. A password already held in the state store under credential.password is picked up in
 * onViewCreated and submitted without typing. onAttach handles coming back after a successful
 * login by clearing its flag and the contact email and stepping the wizard back. onDestroy cancels
 * any running login task.
 */
package com.garvivel.kids.setup;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.core.PasswordHasher;
import app.monitor.PreferenceStore;
import app.wizard.WizardFragment;

import com.garvivel.android.ui.UiHelper;
import com.garvivel.kids.R;

public class LoginSetupFragment extends WizardFragment {
    /**
     * Password read from the state store in onViewCreated; getResult uses it when the password
     * field is empty.
     */
    private String savedPassword;
    /**
     * The login task currently running, if any; onDestroy cancels it and clears this field.
     */
    private AsyncTask<?, ?, ?> loginTask;


    // Compares the value in the state store with the one in the data store.
    private boolean isValueChanged(String key) {
        final PreferenceStore store = getDataStore();
        final String oldValue = getStateStore().getString(key, null);
        // An empty or missing old value counts as changed only if the data store holds a non-empty
        // value; for example, null against an empty string gives false.
        if (TextUtils.isEmpty(oldValue)) {
            return !TextUtils.isEmpty(store.getString(key, null));
        } else {
            return !oldValue.equals(store.getString(key, null));
        }
    }

    @Override
    protected void onLoadState(PreferenceStore preferenceStore) {

    }

    @Override
    public void onSaveState(PreferenceStore preferenceStore) {
    }

    @Override
    public void onDestroy() {
        if (loginTask != null) {
            loginTask.cancel(true);
            loginTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The success flag is removed before going back, so a later attach does not step back
        // again.
        if (getStateStore().contains("setup.login.success")) {
            getStateStore().remove("setup.login.success");
            getDataStore().remove("setup.contact.email");

            getWizard().onBackPressed();
        }
    }

    @Override
    public StepResult getResult() {
        String password = readText(R.id.password, true);
        // With neither a typed nor a saved password, the step returns the missing-password message
        // instead of OK.
        if (TextUtils.isEmpty(password) && TextUtils.isEmpty(savedPassword)) {
            return resultOf(R.string.setup_login_password_missing_title, R.string.setup_login_password_missing_message);
        }
        if (!TextUtils.isEmpty(password)) {
            // The bcrypt cost is 6, i.e. 2^6 = 64 rounds. Only the hash is stored; the plain
            // password is not.
            getStateStore().putString("encrypted.password", PasswordHasher.hashPassword(PasswordHasher.HashAlgorithm.BCRYPT, password, 6));
        } else {
            // With the field empty, the saved password is hashed and also becomes the password the
            // login task uses.
            getStateStore().putString("encrypted.password", PasswordHasher.hashPassword(PasswordHasher.HashAlgorithm.BCRYPT, savedPassword, 6));
            password = savedPassword;
        }

        UiHelper.hideKeyboard(getActivity());

        // When the new hash differs, the login task gets the state store and the wizard shows a
        // wait message instead of moving on; when it is unchanged, no task starts and the step
        // passes at once.
        if (isValueChanged("encrypted.password")) {
            loginTask = new LoginTask(this, password).execute(getStateStore());
            return StepResult.laterWithMessage(R.string.setup_login_progress, R.string.progress_wait);
        }

        return StepResult.OK;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.setup_login, container, false);
        getStateStore().putBoolean("first.try.to.setup", false);
        ((EditText) v.findViewById(R.id.password)).setOnEditorActionListener(getWizard().getEditorActionListener());
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String password = getStateStore().getString("credential.password", null);
        // A saved password that the email step stored is reused, and next is pressed
        // automatically so the user is not asked again.
        if (!TextUtils.isEmpty(password)) {
            savedPassword = password;
            getWizard().onNextPressed(findView(R.id.btn_next));
        }
    }
}
