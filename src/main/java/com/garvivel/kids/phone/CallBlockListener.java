/*
 * Ends calls that CallDialer rejects. Once register adds it to the application's shared phone
 * monitor, it checks the number and direction of each ringing or off-hook call and hangs up
 * whenever a BlockResult comes back. unregister removes it again, and idle events are ignored.
 */
package com.garvivel.kids.phone;

import android.content.Context;

import app.phone.PhoneMonitor;
import app.phone.PhoneUtils;

import com.garvivel.kids.KidsApplication;

public class CallBlockListener implements PhoneMonitor.CallListener {

    private final Context context;
    private final CallDialer dialer;

    public CallBlockListener(Context context) {
        this.context = context.getApplicationContext();
        this.dialer = new CallDialer(context);
    }

    public void register() {
        KidsApplication.getInstance().getPhoneMonitor().addListener(this);
    }

    public void unregister() {
        KidsApplication.getInstance().getPhoneMonitor().removeListener(this);
    }

    @Override
    public void onCallRinging(PhoneMonitor.Call call) {
        // A null result means the call is allowed; any enum value means it is ended.
        CallDialer.BlockResult result = dialer.checkNumber(call.number, call.direction);
        if (result != null) {
            PhoneUtils.endCall(context, true);
        }
    }

    @Override
    public void onCallOffhook(PhoneMonitor.Call call) {
        // Off-hook is checked too, which also covers outgoing calls, since those reach off-hook
        // without ringing.
        CallDialer.BlockResult result = dialer.checkNumber(call.number, call.direction);
        if (result != null) {
            PhoneUtils.endCall(context, true);
        }
    }

    @Override
    public void onCallIdle(PhoneMonitor.Call call) {
        // do nothing
    }

}
