package app.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class PhoneMonitorTest {

    @Test
    public void reportsARingingCallWithItsNumberThenItsEnd() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        List<PhoneMonitor.Call> calls = new ArrayList<>();
        PhoneMonitor.CallListener listener = new PhoneMonitor.CallListener() {
            @Override public void onCallRinging(PhoneMonitor.Call call) { events.add("ringing"); calls.add(call); }
            @Override public void onCallOffhook(PhoneMonitor.Call call) { events.add("offhook"); }
            @Override public void onCallIdle(PhoneMonitor.Call call) { events.add("idle"); }
        };
        PhoneMonitor.instance = null;
        PhoneMonitor monitor = PhoneMonitor.getInstance(context);
        monitor.addListener(listener);
        monitor.addListener(listener);

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "06 12 34 56 78");
        PhoneMonitor.Call call = calls.get(0);
        assertEquals("+33612345678", call.number);
        assertEquals(PhoneMonitor.CallDirection.Incoming, call.direction);

        // the shadow hands on no number past ringing; the platform does, with READ_CALL_LOG
        monitor.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, "06 12 34 56 78");
        monitor.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "06 12 34 56 78");
        assertEquals(List.of("ringing", "offhook", "idle"), events);
        assertTrue(call.endTime >= call.startTime && call.startTime > 0);

        monitor.removeListener(listener);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "0612345678");
        assertEquals(3, events.size());
    }
}
