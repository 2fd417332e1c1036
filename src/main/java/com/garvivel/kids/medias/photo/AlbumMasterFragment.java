package com.garvivel.kids.medias.photo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.loader.content.Loader;

import com.garvivel.kids.Color2;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.data.provider.schema.PhotoDao;

import app.rest.ListLoader;

import java.util.List;

/**
 * Fragment that deals with the grid view of photo albums stored on the device. Each item that is
 * selected will trigger the loading of the appropriate photo grid.
 */
public class AlbumMasterFragment extends AbstractPhotoGridFragment<List<AlbumItem>, AlbumItemAdapter> {
    /**
     * Selections from the loader callback go through this handler, so showBucket's transaction
     * runs in a later message, not inside that callback.
     */
    private final Handler bucketHandler = new AlbumMessageHandler(this);

    /**
     * Implementation of the albums list loader, i.e. the ability to retrieve through a loader a list of all
     * available albums in the system.
     */
    private static class AlbumGridLoader extends ListLoader<AlbumItem> {

        protected AlbumGridLoader(Context context) {
            super(context);
        }

        @Override
        public List<AlbumItem> loadInBackground() {
            // The albums shared in the kids' table.
            return new PhotoDao(getContext()).getAlbums(true);
        }
    }

    /**
     * Background task cleaning up the photos of the provider; the albums are reloaded when it reports a change.
     */
    private class PhotoScanTask extends AsyncTask<Void, Void, Boolean> {
        private final Context context;

        private PhotoScanTask(Context context) {
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            PhotoDao dao = new PhotoDao(context);
            return dao.removeDeletedPhotos();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Albums are reloaded only when removeDeletedPhotos reports a change and the fragment
            // is still added, with the same loader id 0 as startLoading.
            if (success && isAdded())
                getLoaderManager().restartLoader(0, null, AlbumMasterFragment.this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The album background is only used in landscape mode.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            getView().setBackgroundResource(0);
        else
            getView().setBackgroundResource(Color2.album_background);

        // The cleanup scan runs only when the storage permission is already granted.
        if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            new PhotoScanTask(getActivity()).execute();
        }
    }

    @Override
    protected void startLoading() {
        getLoaderManager().initLoader(0, null, this);
    }

    public void reloadAlbums() {
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<List<AlbumItem>> onCreateLoader(int id, Bundle args) {
        return new AlbumGridLoader(getActivity());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlbumItem item = (AlbumItem) parent.getItemAtPosition(position);
        selectBucket(item.bucketId, item.bucketName);
    }

    @Override
    protected AlbumItemAdapter createAdapter() {
        return new AlbumItemAdapter(getActivity(), LayoutIds.album_grid_item, imageLoader);
    }

    @Override
    protected void configureGrid(GridView grid) {
        // Portrait shows two columns; landscape shows a single column.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            grid.setNumColumns(2);
        else
            grid.setNumColumns(1);
    }

    @Override
    public void onLoadFinished(Loader<List<AlbumItem>> loader, List<AlbumItem> items) {
        AlbumBrowserActivity browser = (AlbumBrowserActivity) getActivity();
        if (browser == null)
            return;

        // With no albums, the empty state is shown and the adapter keeps its previous items.
        if (items.isEmpty())
            browser.setEmptyState(true);
        else {
            // With one album, back never returns to the album list.
            if (items.size() == 1)
                browser.markSingleAlbum();

            // In single pane, a lone album is opened directly; the grid gets no items and keeps
            // its progress state.
            if (items.size() == 1 && !browser.isTwoPane())
                postBucketSelection(items.get(0).bucketId, items.get(0).bucketName);
            else {
                adapter.setItems(items);
                setContentShown(true);
                // In two panes, the first album is opened when none is selected yet.
                if (browser.isTwoPane() && !browser.hasBucket())
                    postBucketSelection(items.get(0).bucketId, items.get(0).bucketName);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<List<AlbumItem>> loader) {
        // Nothing to do.
    }

    /**
     * Posts the selection of the given bucket through the message handler.
     *
     * @param bucketId   the bucket identifier
     * @param bucketName the bucket name
     */
    private void postBucketSelection(String bucketId, String bucketName) {
        Bundle args = new Bundle();
        args.putString("bucket.id", bucketId);
        args.putString("bucket.name", bucketName);

        Message message = new Message();
        message.setData(args);
        bucketHandler.sendMessage(message);
    }

    /**
     * Shows the given bucket in the host activity of this fragment.
     *
     * @param bucketId   the identifier of the bucket to display.
     * @param bucketName the name of the bucket to display.
     */
    void selectBucket(String bucketId, String bucketName) {
        AlbumBrowserActivity activity = (AlbumBrowserActivity) getActivity();
        // Assumes the host is an AlbumBrowserActivity.
        activity.showBucket(bucketId, bucketName);
    }
}
