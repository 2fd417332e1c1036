/*
 * Binds wish-list cursor rows into grid cells that show an icon, a title, and either a send button
 * or a status text, and plays the envelope animation when a wish is sent. newView builds a
 * WishListItemHolder, stores it as the view tag and attaches a SendClickListener. bindView fills
 * the holder for each row. playEnvelopeAnimation builds the animator chain once per holder and
 * reuses it, with the three Envelope listeners changing views between stages. Since cells are
 * recycled, bindView resets the animation state when a cell switches to another package.
 */
package com.garvivel.kids.wishlist;

import androidx.core.content.ContextCompat;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.monitor.PackageUtils;
import image.loader.IconLoader;

import com.garvivel.kids.Color2;
import com.garvivel.kids.DrawableResources;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.ViewIds;
import com.garvivel.kids.data.provider.KidsContract.WishlistTable.WishlistColumns;

public class WishListAdapter extends CursorAdapter {

    private IconLoader imageLoader;
    private WishListBaseActivity activity;

    public WishListAdapter(WishListBaseActivity activity, IconLoader imageLoader) {
        // Starts without a cursor; the activities supply rows later through changeCursor from
        // their loader callbacks.
        super(activity, null, false);
        this.activity = activity;
        this.imageLoader = imageLoader;
    }

    /**
     * Per-cell cache of child views, which also owns that cell's envelope animation once built.
     */
    static class WishListItemHolder {
        ImageView icon;
        TextView title;
        Button sendButton;
        TextView statusText;

        /**
         * Null until the first send in this cell; resetItemState relies on that null check.
         */
        AnimatorSet animation;

        ImageView envelopeBack;
        ImageView envelopeFront;

        private WishListItemHolder() {}
    }

    /**
     * Plays five stages in order. moveScale shrinks the icon to half, then EnvelopeOpenListener
     * sets the open envelope. moveUp shifts the icon along Y. frameCycle steps the closing frames
     * over 100 ms. slideLeftEnvelop moves the front by the icon width after a 100 ms delay, then
     * EnvelopeSlideListener restores the icon. alphaIn fades the icon and status text back in
     * after 200 ms.
     */
    final void playEnvelopeAnimation(WishListItemHolder holder) {
        holder.envelopeBack.setImageResource(DrawableResources.envelope_open);
        holder.envelopeBack.setVisibility(View.VISIBLE);
        // hide the status text
        holder.statusText.setAlpha(0.0f);

        if(holder.animation == null) {
            // The width is read only when the chain is first built, so later sends reuse these
            // offsets; for width 100 the pivot is 50, moveUp goes to 40 and the slide to 100.
            final int width = holder.icon.getWidth();
            // setup the animation on the icon
            holder.icon.setPivotX(width / 2);
            holder.icon.setPivotY(0);
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0.5f);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0.5f);
            ObjectAnimator moveScale = ObjectAnimator.ofPropertyValuesHolder(holder.icon, pvhX, pvhY);
            moveScale.setInterpolator(new AccelerateInterpolator());

            moveScale.addListener(new EnvelopeOpenListener(this, holder));

            // Integer math to 40% of the width: 100 gives 40 and 95 gives 38.
            ObjectAnimator moveUp = ObjectAnimator.ofFloat(holder.icon, "translationY", width * 4 / 10);

            ValueAnimator frameCycle = ValueAnimator.ofInt(0, 4);
            frameCycle.setDuration(100);
            frameCycle.setInterpolator(new LinearInterpolator());
            frameCycle.addUpdateListener(new EnvelopeFrameListener(this, holder));

            ObjectAnimator slideLeftEnvelop = ObjectAnimator.ofFloat(holder.envelopeFront, "translationX", width);
            slideLeftEnvelop.setInterpolator(new AccelerateInterpolator(2.0f));
            slideLeftEnvelop.setStartDelay(100);

            slideLeftEnvelop.addListener(new EnvelopeSlideListener(this, holder));

            ObjectAnimator iconAlphaIn = ObjectAnimator.ofFloat(holder.icon, "alpha", 1.0f);
            ObjectAnimator buttonAlphaIn = ObjectAnimator.ofFloat(holder.statusText, "alpha", 1.0f);
            AnimatorSet alphaIn = new AnimatorSet();
            alphaIn.playTogether(iconAlphaIn, buttonAlphaIn);
            alphaIn.setDuration(100);
            alphaIn.setStartDelay(200);

            // playSequentially starts each animator after the previous one ends, so the start
            // delays above add to that wait.
            holder.animation = new AnimatorSet();
            holder.animation.playSequentially(moveScale, moveUp, frameCycle, slideLeftEnvelop, alphaIn);
        }

        // Restarting reuses the same animators; the listeners and the statusText alpha reset above
        // bring the views back to each stage's start.
        holder.animation.start();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The holder was attached in newView, so every view passed here carries one.
        WishListItemHolder holder = (WishListItemHolder) view.getTag();

        holder.title.setText(cursor.getString(WishlistColumns.TITLE.ordinal()));

        int visStatusText;
        String packageName = cursor.getString(WishlistColumns.PACKAGE_NAME.ordinal());
        final int servState = cursor.getInt(WishlistColumns.STATE.ordinal());
        // An installed package shows the installed status whatever the server state says.
        if(PackageUtils.isPackageInstalled(context, packageName)) {
            visStatusText = 0;
            holder.statusText.setText(StringResources.wishlist_button_installed);
            holder.statusText.setTextColor(ContextCompat.getColor(this.activity, Color2.wishlist_button_installed));
        } else if(servState == 0) {
            visStatusText = 1;
        } else {
            visStatusText = 0;
            holder.statusText.setTextColor(ContextCompat.getColor(this.activity, Color2.wishlist_button_requested));
            // All nonzero states use the requested colour; 1, 2 and 3 choose the requested,
            // cancelled and sending text.
            switch (servState) {
                case 1:
                    holder.statusText.setText(StringResources.wishlist_button_requested);
                    break;
                case 2:
                    holder.statusText.setText(StringResources.wishlist_button_cancelled);
                    break;
                case 3:
                    holder.statusText.setText(StringResources.wishlist_button_sending);
                    break;
            }
        }

        // When the button shows, the status text is INVISIBLE rather than GONE, so it keeps its
        // layout space.
        holder.sendButton.setVisibility(visStatusText != 0 ? View.VISIBLE : View.GONE);
        holder.statusText.setVisibility(visStatusText != 0 ? View.INVISIBLE : View.VISIBLE);
        // A new cell has no tag, so its first bind always resets; a rebind for the same package
        // leaves any running animation alone.
        boolean reset = !packageName.equals(holder.sendButton.getTag());
        holder.sendButton.setTag(packageName);

        String icon = cursor.getString(WishlistColumns.ICON_URL.ordinal());
        this.imageLoader.display(icon, 0, holder.icon);

        // Runs after the new tag and icon are set, so a cell recycled from another package does
        // not show that package's envelope state.
        if(reset) {
            resetItemState(holder);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.wish_list_item, parent, false);
        WishListItemHolder holder = new WishListItemHolder();
        holder.icon = (ImageView) view.findViewById(android.R.id.icon);
        holder.title = (TextView) view.findViewById(android.R.id.title);
        holder.sendButton = (Button) view.findViewById(android.R.id.button1);
        holder.statusText = (TextView) view.findViewById(android.R.id.text1);

        holder.envelopeBack = (ImageView) view.findViewById(ViewIds.envelope_bg);
        holder.envelopeFront = (ImageView) view.findViewById(ViewIds.envelope_fg);

        view.setTag(holder);

        holder.sendButton.setOnClickListener(new SendClickListener(this, context, holder));

        return view;
    }

    /**
     * Cancels the cell's envelope animation and puts the icon and envelope views back to their
     * resting state. It does nothing if no animation was ever built, because then none of these
     * properties were changed.
     */
    private void resetItemState(WishListItemHolder holder) {
        if(holder.animation != null) {
            holder.animation.cancel();

            holder.icon.setScaleX(1.0f);
            holder.icon.setScaleY(1.0f);
            holder.icon.setTranslationY(0);

            holder.icon.setAlpha(1.0f);
            holder.statusText.setAlpha(1.0f);

            holder.envelopeBack.setVisibility(View.GONE);
            holder.envelopeFront.setVisibility(View.GONE);
        }
    }
}
