/*
 * Watches telephony call state on behalf of EmergencyCallDialog and dismisses the dialog once the
 * phone returns to idle; other states are ignored. dismissAllowingStateLoss lets the dismissal go
 * through even if the host has already saved its state.
 */
package com.garvivel.kids.phone;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {

    final EmergencyCallDialog dialog;

    CallStateListener(EmergencyCallDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                // no call is active
                dialog.dismissAllowingStateLoss();
                break;

        }
    }
}
