/*
 * Runs when the envelope front has finished sliding out. It restores the icon to full scale and
 * zero Y offset, undoing moveScale and moveUp, and hides the front so only the icon remains for
 * the fade-in.
 */
package com.garvivel.kids.wishlist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class EnvelopeSlideListener extends AnimatorListenerAdapter {

    final WishListAdapter adapter;
    final WishListAdapter.WishListItemHolder holder;

    EnvelopeSlideListener(WishListAdapter adapter, WishListAdapter.WishListItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.holder.icon.setScaleX(1.0f);
        this.holder.icon.setScaleY(1.0f);
        this.holder.icon.setTranslationY(0);
        this.holder.envelopeFront.setVisibility(View.GONE);
    }
}
