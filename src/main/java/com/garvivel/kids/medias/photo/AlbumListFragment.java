package com.garvivel.kids.medias.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import a.m.b.c_2;

import com.garvivel.kids.MasterDetailActivity;

import java.util.List;

/**
 * A fragment representing a list of albums; the selected album is handed to the host activity.
 */
public class AlbumListFragment extends BaseAlbumListFragment {
    @Override
    public void a(ListView l, View v, int position, long id) {
        AlbumItem item = (AlbumItem) l.getItemAtPosition(position);

        // The chosen album is written into the host's intent extras before the detail panel is
        // hidden.
        Intent data = g().getIntent();
        data.putExtra("bucket.id", item.bucketId);
        data.putExtra("bucket.name", item.bucketName);

        ((MasterDetailActivity) g()).hideDetailPanel();
    }

    @Override
    public c_2<List<AlbumItem>> onCreateLoader(int id, Bundle args) {
        // Empty albums are excluded from this list.
        return new AlbumListLoader(g(), false);
    }
}
