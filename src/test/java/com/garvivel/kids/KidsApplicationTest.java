package com.garvivel.kids;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.garvivel.GarvivelAppKids;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KidsApplicationTest {

    /** The manifest's Application: the singleton and the new.duid.set receiver. */
    @Test
    public void startsAsAndroidStartsIt() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(GarvivelAppKids.class, app.getClass());
        assertSame(app, KidsApplication.getInstance());
        assertNotNull(KidsApplication.getTracker());

        // a new device id starts the installed-apps monitor
        assertNull(KidsApplication.getMonitorService());
        ProviderPreferences settings = new ProviderPreferences(app);
        settings.setGlobalDuid("duid-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(KidsApplication.getMonitorService());
    }
}
