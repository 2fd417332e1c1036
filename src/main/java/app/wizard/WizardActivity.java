package app.wizard;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.monitor.PreferenceStore;
import app.resource.ids.ViewIds;

import com.garvivel.android.ui.MessageDialog;
import com.garvivel.android.ui.UiHelper;

/**
 * A wizard: the pages that its selector gives, one at a time. Next asks the page for its result
 * (WizardFragment.StepResult); back returns to the page before, and out of the first page cancels
 * (onCancel). Past the last page, whichever it is, the wizard hands the state store's values to
 * createSteps and, once both stores are emptied, ends (onFinished). The state store (preferences
 * "name.state") holds what the pages stored during this run; the data store (preferences "name")
 * what they sent on; both are emptied at the end.
 */
public abstract class WizardActivity<F extends WizardFragment> extends AppCompatActivity {
    private final String name;
    private final PageSelector<F> pages;
    private PreferenceStore stateStore;
    private PreferenceStore dataStore;
    private ProgressDialog progress;

    protected WizardActivity(String name, PageSelector<F> pages) {
        this.name = name;
        this.pages = pages;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(ViewIds.container);
        setContentView(container);
        if (savedInstanceState == null) {
            showPage(pages.nextPage(null, getStateStore()), false);
        }
    }

    /** Called when the user leaves the first page backwards. */
    protected abstract void onCancel();

    /** Called past the last page with the values of the state store. */
    protected abstract void createSteps(Bundle results);

    /** Called past the last page, after createSteps: the wizard is over. */
    protected abstract void onFinished();

    public PreferenceStore getStateStore() {
        if (stateStore == null) {
            stateStore = new PreferenceStore(getSharedPreferences(name + ".state", MODE_PRIVATE));
        }
        return stateStore;
    }

    public PreferenceStore getDataStore() {
        if (dataStore == null) {
            dataStore = new PreferenceStore(getSharedPreferences(name, MODE_PRIVATE));
        }
        return dataStore;
    }

    @SuppressWarnings("unchecked")
    private F currentPage() {
        return (F) getSupportFragmentManager().findFragmentById(ViewIds.container);
    }

    private void showPage(F page, boolean addToBackStack) {
        if (addToBackStack) {
            getSupportFragmentManager().beginTransaction().replace(ViewIds.container, page).addToBackStack(null).commit();
        } else {
            getSupportFragmentManager().beginTransaction().add(ViewIds.container, page).commit();
        }
    }

    /** The "next" buttons of the pages (android:onClick) and their fields' done action. */
    public void onNextPressed(View button) {
        final F page = currentPage();
        page.onSaveState(getStateStore());
        final WizardFragment.StepResult result = page.onStepResult(true);
        if (result == WizardFragment.StepResult.OK) {
            goToNextStep();
        } else if (result.later) {
            dismissProgress();
            progress = ProgressDialog.show(this, getString(result.titleRes), getString(result.messageRes), true);
        } else if (result.messageRes != 0) {
            showMessage(MessageDialog.create(getResources(), result.titleRes, result.messageRes));
        }
    }

    @Override
    public void onBackPressed() {
        final F page = currentPage();
        page.onSaveState(getStateStore());
        if (page.onStepResult(false) != WizardFragment.StepResult.OK) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            onCancel();
        }
    }

    /** The pages ask for permissions through the wizard: the answer goes to the page shown. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        currentPage().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** Moves to the next page, or past the last one ends the wizard. */
    public void goToNextStep() {
        dismissProgress();
        final F next = pages.nextPage(currentPage(), getStateStore());
        if (next != null) {
            showPage(next, true);
        } else {
            createSteps(getStateStore().toBundle());
            getStateStore().clear();
            getDataStore().clear();
            onFinished();
        }
    }

    public void showMessage(DialogFragment message) {
        dismissProgress();
        message.show(getSupportFragmentManager(), "wizard.message");
    }

    private void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    public TextView.OnEditorActionListener getEditorActionListener() {
        return (view, actionId, event) -> {
            if (UiHelper.isImeDoneAction(actionId, event)) {
                onNextPressed(view);
                return true;
            }
            return false;
        };
    }
}
