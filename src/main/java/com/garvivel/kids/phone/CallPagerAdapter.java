/*
 * Backs the phone screen's ViewPager with a single page, creating a fresh DialerFragment whenever
 * the pager asks for an item.
 */
package com.garvivel.kids.phone;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class CallPagerAdapter extends FragmentStatePagerAdapter {

    public CallPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        return new DialerFragment();
    }

    @Override
    public int getCount() {
        return 1;
    }
}
