package com.garvivel.kids.medias.photo;

import androidx.viewpager.widget.ViewPager;

/**
 * Turning to another photo brings the hidden controls of PhotoDetailActivity back (the tick then
 * schedules their next hide).
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    private final PhotoDetailActivity activity;

    PageChangeListener(PhotoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (!activity.controlsVisible)
            activity.autoHideTick();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
