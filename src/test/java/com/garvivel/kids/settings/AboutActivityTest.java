package com.garvivel.kids.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.kids.MainLooper;
import com.garvivel.kids.StringResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The version the package declares, then a link that asks for the parent's code first. */
    @Test
    public void showsTheVersionAndOpensLinksBehindThePasscode() throws Exception {
        ProviderPreferences settings = new ProviderPreferences(app);
        settings.setGlobalEnabled(true);
        FragmentActivity about = (FragmentActivity) MainLooper.buildActivity(AboutActivity.createIntent(app)).setup().get();

        // the layout's fragment: its list takes the fragment's id
        ListView list = (ListView) about.getSupportFragmentManager().getFragments().get(0).getView();
        ListAdapter adapter = list.getAdapter();
        TextView version = adapter.getView(1, null, list).findViewById(android.R.id.text2);
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, version.getText().toString());

        int terms = 3; // after the name, version and build lines
        list.performItemClick(adapter.getView(terms, null, list), terms, terms);
        ShadowActivity shadow = shadowOf(about);
        ShadowActivity.IntentForResult auth = shadow.getNextStartedActivityForResult();
        assertEquals("com.garvivel.action.AUTH", auth.intent.getAction());

        shadow.receiveResult(auth.intent, Activity.RESULT_OK, null);
        Intent link = shadow.getNextStartedActivity();
        assertEquals(app.getString(StringResources.link_cgu_address), link.getDataString());
        // protection is off while the parent is authenticated
        assertFalse(settings.isGlobalEnabled());
    }
}
