/*
 * Title-less overlay with a single hang-up button, shown while an emergency call is placed. While
 * its view exists, it listens to telephony call state through CallStateListener, which dismisses
 * it once the phone is idle. The button ends the call and dismisses the dialog itself.
 * onCreateView starts the listener and onDestroyView stops it, so the subscription lasts as long
 * as the view.
 */
package com.garvivel.kids.phone;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.phone.PhoneUtils;

import com.garvivel.kids.LayoutIds;

public class EmergencyCallDialog extends DialogFragment {

    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;

    public static EmergencyCallDialog newInstance() {
        return new EmergencyCallDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (telephonyManager != null
                && phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window background is made transparent, so only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(LayoutIds.alert_phone_call, container);

        telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // If no telephony service is returned, the dialog has no automatic dismissal and relies on
        // its button.
        if (telephonyManager != null) {
            phoneStateListener = new CallStateListener(EmergencyCallDialog.this);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        view.findViewById(android.R.id.button1).setOnClickListener(v -> {
            PhoneUtils.endCall(getActivity(), true);
            dismiss();
        });
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the title area, and theme 0 keeps the default theme for that
        // style.
        setStyle(STYLE_NO_TITLE, 0);
    }

}
