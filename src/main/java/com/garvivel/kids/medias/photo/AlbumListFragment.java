package com.garvivel.kids.medias.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.loader.content.Loader;

import com.garvivel.kids.SettingsActivity;

import java.util.List;

/**
 * A fragment representing a list of albums; the selected album is handed to the host activity.
 */
public class AlbumListFragment extends BaseAlbumListFragment {
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        AlbumItem item = (AlbumItem) l.getItemAtPosition(position);

        // The chosen album is written into the host's intent extras before the photo grid panel is
        // shown.
        Intent data = getActivity().getIntent();
        data.putExtra("bucket.id", item.bucketId);
        data.putExtra("bucket.name", item.bucketName);

        ((SettingsActivity) getActivity()).showGridPanel();
    }

    @Override
    public Loader<List<AlbumItem>> onCreateLoader(int id, Bundle args) {
        // The albums of the device's media store, for the parent to choose from.
        return new AlbumListLoader(getActivity(), false);
    }
}
