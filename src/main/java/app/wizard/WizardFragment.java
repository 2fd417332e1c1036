package app.wizard;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.monitor.PreferenceStore;
import app.resource.ids.StringIds;

import com.garvivel.android.ui.MessageDialog;

/**
 * A step of a {@link WizardActivity}. Next asks it for its result: OK moves on, an error stays on
 * the step with its message, "later" waits (with a progress message) for proceedToNext or
 * showMessageRes. Its fields are saved to the state store before that and loaded back when its
 * view is made again.
 */
public abstract class WizardFragment extends Fragment {

    public static final class StepResult {
        public static final StepResult OK = new StepResult(false, 0, 0);
        final boolean later;
        final int titleRes;
        final int messageRes;

        StepResult(boolean later, int titleRes, int messageRes) {
            this.later = later;
            this.titleRes = titleRes;
            this.messageRes = messageRes;
        }

        public static StepResult laterWithMessage(int titleRes, int messageRes) {
            return new StepResult(true, titleRes, messageRes);
        }

        public static StepResult genericError() {
            return new StepResult(false, StringIds.error_unexpected_title, StringIds.error_unexpected_message);
        }
    }

    public abstract StepResult getResult();

    protected abstract void onLoadState(PreferenceStore stateStore);

    public abstract void onSaveState(PreferenceStore stateStore);

    /** The result when the wizard leaves the step: moving back always may. */
    protected StepResult onStepResult(boolean moveForward) {
        return moveForward ? getResult() : StepResult.OK;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onLoadState(getStateStore());
    }

    public WizardActivity<?> getWizard() {
        return (WizardActivity<?>) getActivity();
    }

    public PreferenceStore getStateStore() {
        return getWizard().getStateStore();
    }

    public PreferenceStore getDataStore() {
        return getWizard().getDataStore();
    }

    public View findView(int id) {
        return getView() != null ? getView().findViewById(id) : null;
    }

    /** The text of a TextView, or null without one. */
    public String readText(int id, boolean trim) {
        final TextView view = (TextView) findView(id);
        if (view == null) {
            return null;
        }
        return trim ? view.getText().toString().trim() : view.getText().toString();
    }

    public void setText(int id, CharSequence text) {
        final TextView view = (TextView) findView(id);
        if (view != null) {
            view.setText(text);
        }
    }

    public void saveText(PreferenceStore store, int id, String key) {
        store.putString(key, readText(id, true));
    }

    public void loadText(PreferenceStore store, int id, String key) {
        setText(id, store.getString(key, null));
    }

    public StepResult resultOf(int titleRes, int messageRes) {
        return new StepResult(false, titleRes, messageRes);
    }

    /** A "later" result is over: the wizard moves on. */
    public void proceedToNext() {
        getWizard().goToNextStep();
    }

    /** A "later" result is over: the wizard stays on the step with this message. */
    public void showMessageRes(int titleRes, int messageRes) {
        getWizard().showMessage(MessageDialog.create(getResources(), titleRes, messageRes));
    }
}
