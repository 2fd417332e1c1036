/*
 * Drives the frame-by-frame envelope closing step of a wish-list cell. A ValueAnimator counting
 * from 0 to 4 calls onAnimationUpdate, and each new integer frame swaps drawables on the holder's
 * envelope back and front views. On the last frame the icon is also hidden. It shares the cell
 * holder with EnvelopeOpenListener, which sets the envelope images before this step, and
 * EnvelopeSlideListener, which hides the front after it.
 */
package com.garvivel.kids.wishlist;

import android.animation.ValueAnimator;
import android.view.View;

import com.garvivel.kids.DrawableResources;

class EnvelopeFrameListener  implements ValueAnimator.AnimatorUpdateListener {

    final WishListAdapter adapter;
    final WishListAdapter.WishListItemHolder holder;
    /**
     * Starts at -1 so the first update, frame 0, always counts as a change; the animator can
     * report the same integer on several consecutive updates.
     */
    private int lastFrame;

    EnvelopeFrameListener(WishListAdapter adapter, WishListAdapter.WishListItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
        this.lastFrame = -1;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int frame = (int) animation.getAnimatedValue();
        // Each image swap happens once per step, not on every repeated update of the same frame.
        if(frame != this.lastFrame) {
            switch(frame) {
                case 1:
                    this.holder.envelopeBack.setImageResource(DrawableResources.envelope_bg3);
                    break;
                case 2:
                    this.holder.envelopeBack.setVisibility(View.GONE);
                    this.holder.envelopeFront.setImageResource(DrawableResources.envelope_closed1);
                    break;
                case 3:
                    this.holder.envelopeBack.setVisibility(View.GONE);
                    this.holder.envelopeFront.setImageResource(DrawableResources.envelope_closed2);
                    break;
                case 0:
                    this.holder.envelopeBack.setImageResource(DrawableResources.envelope_bg2);
                    break;
                case 4:
                    // The icon goes fully transparent here; the alphaIn animator in
                    // WishListAdapter fades it back to 1 at the end of the sequence.
                    this.holder.icon.setAlpha(0.0f);
                    this.holder.envelopeBack.setVisibility(View.GONE);
                    this.holder.envelopeFront.setImageResource(DrawableResources.envelope_closed3);
                    break;
            }
        }
        this.lastFrame = frame;
    }
}
