package com.garvivel.kids.setup;

import androidx.fragment.app.FragmentActivity;

import app.monitor.ResourceText;
import app.rest.RestConsumer;
import app.wizard.WizardFragment;

import com.garvivel.android.ui.MessageDialog;

/**
 * Receives the answer of a setup step's request for that step; an error stays on the step with
 * its message.
 */
public abstract class SetupBaseFragment<F extends WizardFragment> extends RestConsumer {
    private final F fragment;

    protected SetupBaseFragment(F fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    public F getFragment() {
        return fragment;
    }

    /** The wizard's activity. */
    public FragmentActivity getActivity() {
        return (FragmentActivity) context;
    }

    @Override
    protected void displayError(ResourceText error) {
        fragment.getWizard().showMessage(MessageDialog.create(error.getSecondaryText(context.getResources()), error.getPrimaryText(context.getResources())));
    }
}
