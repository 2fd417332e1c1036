package base.common.android.auth;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.resource.ids.StringIds;

/**
 * The parent's passcode gate. It shows the dialog given to the constructor; the activity ends with
 * RESULT_OK once checkPassword accepts the typed code, and with RESULT_CANCELED when the dialog is
 * cancelled. A refused code is cleared for another try.
 */
public abstract class BaseAuthActivity extends AppCompatActivity {
    private final Class<? extends AuthDialog> dialogClass;

    protected BaseAuthActivity(Class<? extends AuthDialog> dialogClass) {
        this.dialogClass = dialogClass;
    }

    public abstract boolean checkPassword(String password);

    /** "Forgot code": sends the code to the parent's address. */
    public abstract void showAuthDialog(String email);

    public abstract String getPasswordHint();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            try {
                dialogClass.newInstance().show(getSupportFragmentManager(), "auth");
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Called by the dialog with the code it was given; false when the code is refused. */
    boolean onCodeEntered(String code) {
        if (checkPassword(code)) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        Toast.makeText(this, StringIds.pwd_auth_error, Toast.LENGTH_SHORT).show();
        return false;
    }
}
