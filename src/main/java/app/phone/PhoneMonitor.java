/*
 * Tracks phone calls from Android call-state callbacks and reports each ring, answer and hang-up
 * to registered listeners. A single process-wide instance registers itself with TelephonyManager
 * and keeps the calls in progress in a map keyed by the reported number. When the phone goes idle,
 * it ends every tracked call. A listener may supply a Handler to get its callbacks on that
 * Handler's thread; without one, it is called on the thread that delivers the state change.
 */
package app.phone;

import android.content.Context;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.logging.Logger;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PhoneMonitor extends PhoneStateListener {
    /**
     * Pairs a listener with an optional Handler. With a handler, each callback is posted to the
     * handler's thread; otherwise it runs synchronously on the caller's thread.
     */
    final static private class ListenerEntry {
        public final CallListener listener;
        public final Handler handler;

        private ListenerEntry(CallListener listener, Handler handler) {
            this.listener = listener;
            this.handler = handler;
        }

        public void notifyIdle(final Call call) {
            if (handler != null) {
                handler.post(() -> {
                    listener.onCallIdle(call);
                });
            } else {
                listener.onCallIdle(call);
            }
        }

        public void notifyOffhook(final Call call) {
            if (handler != null) {
                handler.post(() -> {
                    listener.onCallOffhook(call);
                });
            } else {
                listener.onCallOffhook(call);
            }
        }

        public void notifyRinging(final Call call) {
            if (handler != null) {
                handler.post(() -> {
                    listener.onCallRinging(call);
                });
            } else {
                listener.onCallRinging(call);
            }
        }
    }

    public static final class Call {
        public final String number;
        public final CallDirection direction;
        /**
         * Times are milliseconds since the epoch. startTime stays 0 until the call goes off-hook,
         * and endTime is set on idle only for calls that started, so a missed call keeps both at
         * 0.
         */
        long startTime;
        long endTime;

        public Call(String number, CallDirection direction) {
            // Numbers of 4 characters or fewer are stored unchanged. For longer ones a thrown
            // NumberParseException also leaves the input unchanged. The region comes from the default locale.
            if (number.length() > 4) {
                try {
                    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                    PhoneNumber pn = phoneUtil.parse(number, Locale.getDefault().getCountry());
                    if (phoneUtil.isValidNumber(pn)) {
                        pn.getCountryCode();
                        number = phoneUtil.format(pn, PhoneNumberFormat.E164);
                    }
                } catch (NumberParseException e) {
                    // skip parse error
                }
            }

            this.number = number;
            this.direction = direction;
        }
    }

    public static enum CallDirection {
        Incoming,
        Outgoing
    }

    public static interface CallListener {
        void onCallRinging(Call call);

        void onCallOffhook(Call call);

        void onCallIdle(Call call);
    }

    private final List<ListenerEntry> listeners = new ArrayList<>();
    private final Map<String, Call> calls = new HashMap<>();
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    static PhoneMonitor instance;

    private PhoneMonitor(Context context) {
        final Context appContext = context.getApplicationContext();

        Logger.warn("PhoneMonitor: register receiver");
        TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // Without a TelephonyManager nothing is registered, so no callbacks ever arrive.
            tm.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Updates without a number are ignored entirely, so they never change the tracked calls.
        if (incomingNumber == null) return;

        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                this.handleIdle(incomingNumber);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                this.handleOffhook(incomingNumber);
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                this.handleRinging(incomingNumber);
                break;
            default:
                Logger.warn("PhoneState: %s (%s)", state, incomingNumber);
                break;
        }
    }

    public static PhoneMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (PhoneMonitor.class) {
                if (instance == null) {
                    // Only the first context passed in is used; later calls return the existing
                    // instance whatever their context.
                    instance = new PhoneMonitor(context);
                }
            }
        }

        return instance;
    }

    /**
     * A ring for a number that is already tracked replaces its entry with a fresh incoming call.
     */
    private void handleRinging(String number) {
        Logger.warn("PhoneState: ringing (%s)", number);

        Call call = calls.get(number);
        if (call != null) {
            Logger.error("inconsistent phone state: existing call ringing");
            calls.remove(number);
        }

        call = new Call(number, CallDirection.Incoming);
        calls.put(number, call);

        for (ListenerEntry entry : listeners) {
            entry.notifyRinging(call);
        }
    }

    /**
     * Going off-hook with no ringing entry means the call was dialled out, so it is recorded as
     * outgoing. For example, a ring for a number followed by off-hook reuses the incoming entry
     * and stamps its start time. Listeners get onCallOffhook only on this first off-hook.
     */
    private void handleOffhook(String number) {
        Logger.warn("PhoneState: offhook (%s)", number);

        Call call = calls.get(number);
        if (call == null) {
            call = new Call(number, CallDirection.Outgoing);
            calls.put(number, call);
        }

        if (call.startTime == 0L) {
            call.startTime = System.currentTimeMillis();

            for (ListenerEntry entry : listeners) {
                entry.notifyOffhook(call);
            }
        } else {
            Logger.error("inconsistent state: offhook call twice");
        }
    }

    /**
     * Idle ends every tracked call, not only the one for the given number, and then empties the
     * map. Each listener gets onCallIdle once per call.
     */
    private void handleIdle(String number) {
        Logger.warn("PhoneState: Idle (%s)", number);

        long endTime = System.currentTimeMillis();
        for (Call call : calls.values()) {
            if (call.startTime != 0) {
                // update call end time
                call.endTime = endTime;
            }

            for (ListenerEntry entry : listeners) {
                entry.notifyIdle(call);
            }
        }

        // reset state
        calls.clear();
    }

    public void addListener(CallListener listener) {
        addListener(listener, null);
    }

    /**
     * Listeners are compared with equals. Adding one that is already present keeps the first entry
     * and its handler, and the new handler is ignored.
     */
    public synchronized void addListener(CallListener listener, Handler handler) {
        // skip listeners that are already registered
        for (ListenerEntry entry : listeners) {
            if (Objects.equal(entry.listener, listener))
                return;
        }

        ListenerEntry entry = new ListenerEntry(listener, handler);
        listeners.add(entry);
    }

    public synchronized void removeListener(CallListener listener) {
        for (ListenerEntry entry : listeners) {
            if (Objects.equal(entry.listener, listener)) {
                listeners.remove(entry);
                // The loop stops right after removing, because continuing a for-each over a
                // modified ArrayList would throw ConcurrentModificationException.
                break;
            }
        }
    }
}
