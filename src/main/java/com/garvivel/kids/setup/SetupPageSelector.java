package com.garvivel.kids.setup;

import android.os.Build;

import app.monitor.PreferenceStore;
import app.wizard.PageSelector;
import app.wizard.WizardFragment;

import com.garvivel.subscription.setup.ActivationFragment;
import com.garvivel.subscription.setup.EmailFragment;

/**
 * The pages of the setup: the passcode (sent with the registration), the parent's e-mail, then
 * the account password when the registration asks for it (200) or the activation while the
 * e-mail waits for its validation (202; 201 needs neither), the allowed apps, and the
 * accessibility and overlay permissions when they are still needed.
 */
public class SetupPageSelector implements PageSelector<WizardFragment> {
    @Override
    public WizardFragment nextPage(WizardFragment current, PreferenceStore stateStore) {
        if (current == null) {
            return new PasscodeSetupFragment();
        } else if (current instanceof PasscodeSetupFragment) {
            return new EmailFragment();
        } else if (current instanceof EmailFragment && stateStore.getBoolean("setup.password.required", false)) {
            return new LoginSetupFragment();
        } else if (current instanceof EmailFragment && stateStore.contains("setup.token")) {
            return new ActivationFragment();
        } else if (current instanceof EmailFragment || current instanceof LoginSetupFragment || current instanceof ActivationFragment) {
            return new ApplicationsSetupFragment();
        } else if (current instanceof ApplicationsSetupFragment && stateStore.getBoolean("setup.accessibility", false)) {
            return new AccessibilitySetupFragment();
        } else if (!(current instanceof OverlayPermissionFragment) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !stateStore.getBoolean("setup.overlay", false)) {
            return new OverlayPermissionFragment();
        }
        return null;
    }
}
