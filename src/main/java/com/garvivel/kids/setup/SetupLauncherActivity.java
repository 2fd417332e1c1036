package com.garvivel.kids.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garvivel.android.app.DefaultLauncher;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.ViewIds;

/**
 * The end of the setup while another app is the default home screen: its button opens that app's
 * details, where its defaults are cleared. Once it no longer is, the home screen opens, and the
 * system asks which one to keep.
 */
public class SetupLauncherActivity extends Activity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.setup_launcher);
        findViewById(ViewIds.btn_next).setOnClickListener(new OpenLauncherSettingsListener(this));
    }

    @Override protected void onResume() {
        super.onResume();
        if (DefaultLauncher.getStatus(this) != DefaultLauncher.Status.OTHER) {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
