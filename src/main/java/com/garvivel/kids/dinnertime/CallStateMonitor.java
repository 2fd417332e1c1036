/*
 * Turns phone call callbacks into CallEvent posts on the shared EventBus, and keeps a flag saying
 * whether a call is in progress for DinnerTimeService to read.
 */
package com.garvivel.kids.dinnertime;

import app.phone.PhoneMonitor;

import com.google.common.eventbus.EventBus;

public class CallStateMonitor implements PhoneMonitor.CallListener {

    private boolean callActive;
    private EventBus eventBus;

    public CallStateMonitor(final EventBus bus) {
        eventBus = bus;
    }

    public boolean isCallActive() {
        return callActive;
    }

    @Override
    public void onCallOffhook(final PhoneMonitor.Call call) {
        callActive =  true;
        eventBus.post(CallEvent.offHook());
    }

    @Override
    public void onCallRinging(final PhoneMonitor.Call call) {
        callActive = true;
        eventBus.post(CallEvent.startCall(call.direction == PhoneMonitor.CallDirection.Incoming));
    }

    @Override
    public void onCallIdle(final PhoneMonitor.Call call) {
        // Read before it is cleared, so endCall reports true only if ringing or off-hook came
        // since the last idle.
        final boolean answered = callActive;
        callActive = false;
        eventBus.post(CallEvent.endCall(answered));
    }


}
