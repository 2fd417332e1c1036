package com.garvivel.kids.phone;

import a.j.a.B;

import android.content.Context;

/**
 * Always exactly one page, and each request creates a new DialerFragment.
 */
public class CallPagerAdapter extends B {

    public CallPagerAdapter(Context context, a.j.a.o fm) {
        super(fm);
    }

    @Override
    public a.j.a.h_2 b(int i) {
        return new DialerFragment();
    }

    @Override
    public int a() {
        return 1;
    }
}
