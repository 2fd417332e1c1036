/*
 * Delivers a bucket selection posted by AlbumMasterFragment later, on the handler's thread,
 * reading the bucket id and name from the message data and passing them to selectBucket.
 */
package com.garvivel.kids.medias.photo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class AlbumMessageHandler extends Handler {
    final AlbumMasterFragment albumFragment;

    AlbumMessageHandler(AlbumMasterFragment fragment) {
        this.albumFragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        // Dropped when getActivity() is null or finishing, since selectBucket would use it.
        if (albumFragment.getActivity() == null || albumFragment.getActivity().isFinishing())
            return;

        // Keys match those written by postBucketSelection.
        Bundle argument = message.getData();
        albumFragment.selectBucket(argument.getString("bucket.id"), argument.getString("bucket.name"));
    }
}
