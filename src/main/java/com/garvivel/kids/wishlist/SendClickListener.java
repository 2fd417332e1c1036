/*
 * Handles the send button of a wish-list cell. It pushes the package stored in the button's tag
 * through SyncService.pushWishList, then plays that cell's envelope animation.
 */
package com.garvivel.kids.wishlist;

import android.content.Context;
import android.view.View;

import com.garvivel.kids.cloud.SyncService;

class SendClickListener implements View.OnClickListener {

    final Context context;
    final WishListAdapter adapter;
    final WishListAdapter.WishListItemHolder holder;

    SendClickListener(WishListAdapter adapter, Context context, WishListAdapter.WishListItemHolder holder) {
        this.adapter = adapter;
        this.context = context;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // WishListAdapter.bindView rewrites this tag on every bind, so it names the package the
        // recycled cell currently shows.
        SyncService.pushWishList(this.context, (String) v.getTag());
        adapter.playEnvelopeAnimation(this.holder);
    }
}
