/*
 * Hosts the phone dialer screen by inflating the pager layout and filling it with
 * CallPagerAdapter. createIntent builds the in-package intent that opens it.
 */
package com.garvivel.kids.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.QuitAwareActivity;
import com.garvivel.kids.ViewIds;

public class CallableContactActivity extends QuitAwareActivity {

    public static String callAction = "com.garvivel.phone.action.CALL";

    /**
     * Setting the package keeps the custom action within this app. CLEAR_TOP reuses an existing
     * instance in the task by closing the activities above it.
     */
    public static Intent createIntent(Context context) {
        return new Intent(callAction)
                .setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.callable_contact);
        ViewPager viewPager = findViewById(ViewIds.pager);
        viewPager.setAdapter(new CallPagerAdapter(getApplicationContext(), getSupportFragmentManager()));
    }
}
