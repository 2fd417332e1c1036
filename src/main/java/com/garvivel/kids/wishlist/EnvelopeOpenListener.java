/*
 * Runs when the icon's scale-down animation ends and puts the envelope in its open state before
 * the closing frames start. The back gets envelope_bg1, and the front becomes visible with
 * envelope_fg at x offset 0.
 */
package com.garvivel.kids.wishlist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.garvivel.kids.DrawableResources;

class EnvelopeOpenListener extends AnimatorListenerAdapter {

    final WishListAdapter adapter;
    final WishListAdapter.WishListItemHolder holder;

    EnvelopeOpenListener(WishListAdapter adapter, WishListAdapter.WishListItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.holder.envelopeBack.setImageResource(DrawableResources.envelope_bg1);
        this.holder.envelopeFront.setImageResource(DrawableResources.envelope_fg);
        this.holder.envelopeFront.setVisibility(View.VISIBLE);
        // A previous run of slideLeftEnvelop leaves the front shifted by the icon width, so the
        // offset must go back to 0 before it is shown again.
        this.holder.envelopeFront.setTranslationX(0);
    }
}
