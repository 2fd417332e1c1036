package com.garvivel.kids.medias.photo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import a.m.b.c_2;

import com.garvivel.android.ui.RetainFragment;
import com.garvivel.kids.DrawableResources;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.data.provider.schema.PhotoDao;
import com.garvivel.kids.settings.list.ProgressListFragment;

import java.util.List;

/**
 * Base fragment representing a list of the albums of the device.
 */
public abstract class BaseAlbumListFragment extends ProgressListFragment implements a.m.a.a_2.a_3<List<AlbumItem>> {
    protected b.b.a.c.e_2 imageLoader;

    /**
     * Implementation of the album list loader which knows how to find albums stored in the local photo provider.
     */
    static class AlbumListLoader extends b.b.a.i.a.a_2<AlbumItem> {
        /**
         * Passed to PhotoDao.getAlbums; AlbumListFragment sets it to false.
         */
        private boolean includeEmpty;

        protected AlbumListLoader(Context context, boolean empty) {
            super(context);
            includeEmpty = empty;
        }

        @Override
        public List<AlbumItem> A() {
            return new PhotoDao(g()).getAlbums(includeEmpty);
        }
    }

    @Override
    public void Y() {
        // Loads here only if the permission is already granted; otherwise the permission result
        // starts the loader.
        super.Y();
        // Load the albums when the storage permission is granted
        if (a.f.a.b_2.a(g(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            u().a(0, null, this);
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        // Set adapter for this ListView for displaying content and initial empty state
        a(new AlbumItemAdapter(g(), LayoutIds.album_list_item, imageLoader));
        // The progress view stays up until the loader delivers albums.
        setContentShown(false);

        setEmptyViewContent(
                DrawableResources.ic_nophoto,
                StringResources.settings_photo_list_empty_title,
                StringResources.settings_photo_list_empty_message
        );

        // Request code 0 is the only one the permission result handler accepts.
        b.b.a.g.b_2.a(g(),
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new String[]{A().getString(StringResources.external_storage_rationnale)},
                0
        );
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        RetainFragment retainFragment = RetainFragment.obtain(s());
        // The image loader is kept in a RetainFragment, so recreated fragments reuse it; a new one
        // is created only if none is stored.
        imageLoader = retainFragment.loader;
        if (imageLoader == null) {
            imageLoader = new b.b.a.c.e_2(g(), 0);
            retainFragment.loader = imageLoader;
        }
    }

    @Override
    public void a(c_2<List<AlbumItem>> loader, List<AlbumItem> data) {
        ((AlbumItemAdapter) getListAdapter()).setItems(data);
        setContentShown(true);
    }

    @Override
    public void a(c_2<List<AlbumItem>> loader) {
        ((AlbumItemAdapter) getListAdapter()).setItems(null);
    }

    /*
     * In order to show the photo albums, we need the external storage read permission. This callback is called
     * when the user has either accepted of denied the request.
     */
    @Override
    public void a(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored.
        if (requestCode != 0)
            return;

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            u().a(0, null, this);
        } else {
            // A denied or cancelled request, which gives empty grantResults, finishes the host
            // activity.
            g().finish();
        }
    }
}
