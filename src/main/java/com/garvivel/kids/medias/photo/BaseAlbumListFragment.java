package com.garvivel.kids.medias.photo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.permission.PermissionUtil;
import app.rest.ListLoader;
import image.loader.ThumbnailLoader;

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
public abstract class BaseAlbumListFragment extends ProgressListFragment implements LoaderManager.LoaderCallbacks<List<AlbumItem>> {
    protected ThumbnailLoader imageLoader;

    /**
     * Implementation of the album list loader which knows how to find albums stored in the local photo provider.
     */
    static class AlbumListLoader extends ListLoader<AlbumItem> {
        /**
         * Passed to PhotoDao.getAlbums; AlbumListFragment sets it to false.
         */
        private boolean fromKidsTable;

        protected AlbumListLoader(Context context, boolean fromKidsTable) {
            super(context);
            this.fromKidsTable = fromKidsTable;
        }

        @Override
        public List<AlbumItem> loadInBackground() {
            return new PhotoDao(getContext()).getAlbums(fromKidsTable);
        }
    }

    @Override
    public void onResume() {
        // Loads here only if the permission is already granted; otherwise the permission result
        // starts the loader.
        super.onResume();
        // Load the albums when the storage permission is granted
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set adapter for this ListView for displaying content and initial empty state
        setListAdapter(new AlbumItemAdapter(getActivity(), LayoutIds.album_list_item, imageLoader));
        // The progress view stays up until the loader delivers albums.
        setListShown(false);

        setEmptyViewContent(
                DrawableResources.ic_nophoto,
                StringResources.settings_photo_list_empty_title,
                StringResources.settings_photo_list_empty_message
        );

        // Request code 0 is the only one the permission result handler accepts.
        PermissionUtil.requestPermissions(getActivity(),
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new String[]{getResources().getString(StringResources.external_storage_rationnale)},
                0
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RetainFragment retainFragment = RetainFragment.obtain(getFragmentManager());
        // The image loader is kept in a RetainFragment, so recreated fragments reuse it; a new one
        // is created only if none is stored.
        imageLoader = retainFragment.loader;
        if (imageLoader == null) {
            imageLoader = new ThumbnailLoader(getActivity(), 0);
            retainFragment.loader = imageLoader;
        }
    }

    @Override
    public void onLoadFinished(Loader<List<AlbumItem>> loader, List<AlbumItem> data) {
        ((AlbumItemAdapter) getListAdapter()).setItems(data);
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<List<AlbumItem>> loader) {
        ((AlbumItemAdapter) getListAdapter()).setItems(null);
    }

    /*
     * In order to show the photo albums, we need the external storage read permission. This callback is called
     * when the user has either accepted of denied the request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored.
        if (requestCode != 0)
            return;

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getLoaderManager().initLoader(0, null, this);
        } else {
            // A denied or cancelled request, which gives empty grantResults, finishes the host
            // activity.
            getActivity().finish();
        }
    }
}
