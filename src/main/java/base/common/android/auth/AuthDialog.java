package base.common.android.auth;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.auth.AuthIntents;
import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

import com.garvivel.android.ui.EditCode;
import com.garvivel.android.ui.EditCodeKeyboard;

/**
 * The passcode dialog of a BaseAuthActivity: the title and message that the auth intent names,
 * the code typed on its keypad, and "forgot code" with the parent's address as hint.
 */
public class AuthDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final BaseAuthActivity activity = (BaseAuthActivity) getActivity();
        final View view = inflater.inflate(LayoutIds.auth_dialog, container, false);
        final int title = activity.getIntent().getIntExtra(AuthIntents.EXTRA_TITLE, 0);
        if (title != 0)
            getDialog().setTitle(title);
        final int message = activity.getIntent().getIntExtra(AuthIntents.EXTRA_MESSAGE, 0);
        if (message != 0)
            ((TextView) view.findViewById(android.R.id.message)).setText(message);

        final EditCode code = (EditCode) view.findViewById(ViewIds.pin);
        ((EditCodeKeyboard) view.findViewById(ViewIds.keyboard)).setEditCode(code);
        code.setOnEnterCodeListener(entered -> {
            if (!activity.onCodeEntered(code.getCodeString()))
                code.clearDigits();
        });

        final String hint = activity.getPasswordHint();
        final TextView forgot = (TextView) view.findViewById(ViewIds.forgot_password);
        forgot.setVisibility(hint == null || hint.isEmpty() ? View.GONE : View.VISIBLE);
        forgot.setOnClickListener(v -> activity.showAuthDialog(hint));
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (getActivity() != null)
            getActivity().finish();
    }
}
