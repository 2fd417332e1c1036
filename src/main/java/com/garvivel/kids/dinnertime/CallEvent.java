/*
 * Immutable call-state record that can only be built through its three static factories:
 * START_CALL with a caller-supplied answered flag, END_CALL with a caller-supplied incoming flag,
 * and OFF_HOOK with both flags false. The private constructors keep the field combinations limited
 * to these three shapes.
 */
package com.garvivel.kids.dinnertime;

public class CallEvent {

    enum CallEventType {
        START_CALL,
        END_CALL,
        OFF_HOOK
    }

    private final CallEventType state;
    private final boolean incoming;
    private final boolean answered;

    /**
     * The two-argument form leaves answered false; endCall and offHook both go through it.
     */
    private CallEvent(CallEventType state, boolean incoming) {
        this.state = state;
        this.incoming = incoming;
        this.answered = false;
    }

    private CallEvent(CallEventType state, boolean incoming, boolean answered) {
        this.state = state;
        this.incoming = incoming;
        this.answered = answered;
    }

    static CallEvent endCall(boolean incoming) {
        return new CallEvent(CallEventType.END_CALL, incoming);
    }

    /**
     * Start events always have incoming set to false, whatever the caller passes.
     */
    static CallEvent startCall(boolean answered) {
        return new CallEvent(CallEventType.START_CALL, false, answered);
    }

    static CallEvent offHook() {
        return new CallEvent(CallEventType.OFF_HOOK, false);
    }

    public CallEventType getState() {
        return state;
    }

    public boolean isAnswered() {
        return answered;
    }
}
