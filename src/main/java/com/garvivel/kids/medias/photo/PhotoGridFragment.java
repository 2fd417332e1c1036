package com.garvivel.kids.medias.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.garvivel.kids.DrawableResources;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.OtherIds;
import com.garvivel.kids.SettingsActivity;
import com.garvivel.kids.ViewIds;
import com.garvivel.kids.data.provider.KidsContract.PhotosTable;
import com.garvivel.kids.data.provider.KidsContract.PhotosTable.PhotoColumns;
import com.garvivel.kids.data.provider.schema.PhotoDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The photos of one album, the bucket named by the host's "bucket.id" and "bucket.name" extras. In
 * the settings: the device's photos, a tap shares one with the kids or takes it back. In the kids'
 * browser: the shared ones, a tap opens the viewer.
 */
public class PhotoGridFragment extends AbstractPhotoGridFragment<Cursor, PhotoGridFragment.PhotoAdapter> {
    private String bucketId;
    private String bucketName;
    private PhotoDao dao;
    /** The media store ids of this bucket that the kids table holds; null in the kids' browser. */
    private Set<Long> shared;

    public void loadPhotos(String bucketId, String bucketName) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected PhotoAdapter createAdapter() {
        dao = new PhotoDao(getActivity());
        return new PhotoAdapter(getActivity());
    }

    @Override
    protected void configureGrid(GridView gridView) {
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setColumnWidth(getResources().getDimensionPixelSize(android.R.dimen.thumbnail_width));
    }

    @Override
    protected void startLoading() {
        loadPhotos(getActivity().getIntent().getStringExtra("bucket.id"), getActivity().getIntent().getStringExtra("bucket.name"));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // the viewer's order, so that a position is the same photo there
        if (!(getActivity() instanceof SettingsActivity))
            return new CursorLoader(getActivity(), PhotosTable.CONTENT_URI,
                    new String[] { PhotoColumns.PHOTO_ID.getColumnName() + " AS _id", PhotoColumns.PATH.getColumnName(),
                            PhotoColumns.DATE_TAKEN.getColumnName(), PhotoColumns.ORIENTATION.getColumnName() },
                    PhotoColumns.BUCKET_ID.getColumnName() + "=?", new String[] { bucketId },
                    PhotoColumns.DATE_TAKEN.getColumnName() + " DESC, " + PhotoColumns.PHOTO_ID.getColumnName() + " DESC");
        return new CursorLoader(getActivity(), Media.EXTERNAL_CONTENT_URI,
                new String[] { Media._ID, Media.DATA, Media.DATE_TAKEN, Media.ORIENTATION },
                Media.BUCKET_ID + "=?", new String[] { bucketId }, Media.DATE_TAKEN + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (getActivity() instanceof SettingsActivity)
            shared = new HashSet<>(dao.getPhotosInBucket(bucketId).keySet());
        adapter.swapCursor(data);
        setContentShown(true);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (shared == null) {
            startActivityForResult(new Intent(getActivity(), PhotoDetailActivity.class).putExtra("bucket.id", bucketId)
                    .putExtra("position", position)
                    .putExtra("wallpaper.selection", getActivity().getIntent().getBooleanExtra("wallpaper.selection", false)), 0);
            return;
        }
        Cursor cursor = (Cursor) adapter.getItem(position);
        if (shared.remove(id)) {
            dao.deletePhoto(id);
        } else {
            dao.insertPhoto(toPhoto(cursor), bucketId, bucketName);
            shared.add(id);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_FIRST_USER) {
            // the viewer removed a photo
            ((AlbumBrowserActivity) getActivity()).refreshMasterList();
            getLoaderManager().restartLoader(0, null, this);
        } else if (resultCode == Activity.RESULT_OK) {
            // the chosen wallpaper: the browser answers whoever asked for it
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (getActivity() instanceof SettingsActivity)
            inflater.inflate(OtherIds.chooser, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.menu_all) {
            List<PhotoInfo> photos = new ArrayList<>();
            Cursor cursor = adapter.getCursor();
            for (int i = 0; cursor != null && cursor.moveToPosition(i); i++) {
                if (shared.add(cursor.getLong(0)))
                    photos.add(toPhoto(cursor));
            }
            dao.insertPhotos(photos, bucketId, bucketName);
        } else if (item.getItemId() == ViewIds.menu_none) {
            dao.deleteBucket(bucketId);
            shared.clear();
        } else {
            return super.onOptionsItemSelected(item);
        }
        adapter.notifyDataSetChanged();
        return true;
    }

    private static PhotoInfo toPhoto(Cursor cursor) {
        return new PhotoInfo(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getInt(3));
    }

    /** A thumbnail a photo; in the settings, ticked while the kids table holds it. */
    class PhotoAdapter extends CursorAdapter {
        PhotoAdapter(Context context) {
            super(context, null, false);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(LayoutIds.photo_grid_item, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            imageLoader.display(cursor.getLong(0), cursor.getInt(3), (ImageView) view.findViewById(ViewIds.image));
            ImageView check = view.findViewById(ViewIds.check);
            check.setVisibility(shared == null ? View.GONE : View.VISIBLE);
            if (shared != null)
                check.setImageResource(shared.contains(cursor.getLong(0)) ? DrawableResources.ic_gallery_check : DrawableResources.ic_gallery_box);
        }
    }
}
