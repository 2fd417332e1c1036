/*
 * Shows the photos of one bucket as full-screen pages. onCreate shows a progress view and starts a
 * CursorLoader over the photos table, filtered by the intent's "bucket.id". onLoadFinished then
 * hands the cursor to PhotoPagerAdapter, which builds one fragment per row. In normal mode a lower
 * bar offers wallpaper and remove actions through ConfirmationDialog, whose answer arrives in
 * onResult, while hideHandler and autoHideTick slide the bar out and back in. In
 * wallpaper-selection mode the bar is replaced by a single confirm button, and a deletion is
 * reported to the caller as RESULT_REMOVED.
 */
package com.garvivel.kids.medias.photo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.viewpager.widget.ViewPager;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.ui.ConfirmationDialog;
import com.garvivel.android.ui.UiHelper;
import com.garvivel.kids.AnimResources;
import com.garvivel.kids.DrawableResources;
import com.garvivel.kids.IntentHelper;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.QuitAwareActivity;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.ViewIds;
import com.garvivel.kids.data.provider.KidsContract;
import com.garvivel.kids.data.provider.KidsContract.PhotosTable.PhotoColumns;
import com.garvivel.kids.data.provider.schema.PhotoDao;

/**
 * A full-screen activity showing the photos of a bucket, whose lower bar of controls
 * is hidden after a delay and shown again on user interaction.
 */
public class PhotoDetailActivity extends QuitAwareActivity implements LoaderManager.LoaderCallbacks<Cursor>, ConfirmationDialog.ResultCallback {
    /**
     * Sent back when a photo was deleted; its value 1 differs from RESULT_OK (-1) and
     * RESULT_CANCELED (0).
     */
    private static final int RESULT_REMOVED = 1;

    /**
     * The number of milliseconds to wait before hiding the controls.
     */
    private static final int AUTO_HIDE_DELAY_MILLIS = 4000;

    /**
     * Request codes given to ConfirmationDialog and matched again in onResult.
     */
    private static final int REQUEST_CONFIRM_WALLPAPER = 0;
    private static final int REQUEST_CONFIRM_REMOVE = 1;

    private ViewPager pager;
    private PhotoPagerAdapter pagerAdapter;
    private View progressView;
    /**
     * wallpaperButton and removeButton are looked up only outside wallpaper mode and stay null in
     * it.
     */
    private View lowerBar, wallpaperButton, removeButton;

    /**
     * controlsVisible starts true in onCreate; hideCount is set to 1 with the first delayed
     * message and raised each time autoHideTick queues another.
     */
    boolean controlsVisible;
    int hideCount;

    /**
     * positionRestored keeps the intent's start position from being applied more than once;
     * photoRemoved survives recreation through the saved state.
     */
    private boolean positionRestored, wallpaperMode, photoRemoved;

    Handler hideHandler = new HideHandler(this);

    /**
     * Only animates the bar out and disables its buttons; the bar's visibility is left unchanged.
     * autoHideTick reaches it only outside wallpaper mode, where both buttons exist.
     */
    final void hideControls() {
        controlsVisible = false;
        Animation anim = AnimationUtils.loadAnimation(this, AnimResources.slide_out_bottom);
        lowerBar.startAnimation(anim);
        wallpaperButton.setClickable(false);
        removeButton.setClickable(false);
    }

    /**
     * Stores the file path of the page currently shown under "background_path"; with no cursor
     * loaded, getPath yields null.
     */
    private void setAsWallpaper() {
        ProviderPreferences preferences = new ProviderPreferences(this);
        preferences.setString("background_path", pagerAdapter.getPath(pager.getCurrentItem()));
        UiHelper.makeToast(this, StringResources.wallpaper_toast).show();
    }

    private void showControls() {
        controlsVisible = true;
        Animation anim = AnimationUtils.loadAnimation(this, AnimResources.slide_in_bottom);
        lowerBar.startAnimation(anim);
        wallpaperButton.setClickable(true);
        removeButton.setClickable(true);
    }

    /**
     * The result has to be set before super.onBackPressed(), which normally finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (photoRemoved)
            setResult(RESULT_REMOVED);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentHelper.makeFullscreen(this);

        setContentView(LayoutIds.app_photo_detail);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(ViewIds.pager);
        pager.setAdapter(pagerAdapter);
        progressView = findViewById(android.R.id.progress);
        // The progress view stays up until a load with rows arrives.
        setContentVisible(false);

        lowerBar = findViewById(ViewIds.lower_bar);
        controlsVisible = true;
        wallpaperMode = getIntent().getBooleanExtra("wallpaper.selection", false);
        if (wallpaperMode) {
            lowerBar.setVisibility(View.GONE);
            View confirmButton = findViewById(ViewIds.confirm_wallpaper);
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setOnClickListener(view -> {
                setAsWallpaper();
                setResult(RESULT_OK);
                finish();
            });
        } else {
            // Queues the first auto-hide message AUTO_HIDE_DELAY_MILLIS after start; wallpaper
            // mode never queues one.
            hideCount = 1;
            hideHandler.sendEmptyMessageDelayed(0, AUTO_HIDE_DELAY_MILLIS);
            pager.setOnPageChangeListener(new PageChangeListener(this));
            wallpaperButton = findViewById(ViewIds.wallpaper);
            wallpaperButton.setOnClickListener(view ->
                    ConfirmationDialog.newInstance(
                            getResources(), StringResources.photo_dialog_wallpaper,
                            DrawableResources.ic_gallery_addwall,
                            true, REQUEST_CONFIRM_WALLPAPER
                    ).show(getSupportFragmentManager(), "wallpaper"));
            removeButton = findViewById(ViewIds.remove);
            removeButton.setOnClickListener(view -> ConfirmationDialog.newInstance(
                    getResources(), StringResources.photo_dialog_delete,
                    DrawableResources.ic_gallery_delete,
                    true, REQUEST_CONFIRM_REMOVE).show(getSupportFragmentManager(), "remove"));

        }
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // PhotoPagerAdapter relies on this column order, reading the photo id at index 1, the path
        // at 2 and the orientation at 3.
        String[] projection = new String[]{
                "_id",
                PhotoColumns.PHOTO_ID.getColumnName(),
                PhotoColumns.PATH.getColumnName(),
                PhotoColumns.ORIENTATION.getColumnName()
        };

        // Only rows whose bucket id equals the intent's "bucket.id" extra are selected; the
        // "position" extra indexes into this sorted result.
        String[] selectionValue = new String[]{getIntent().getStringExtra("bucket.id")};

        // We sort each bucket by descending date taken, then by descending photo id.
        return new CursorLoader(this, KidsContract.PhotosTable.CONTENT_URI, projection, PhotoColumns.BUCKET_ID.getColumnName() + "=?", selectionValue,
                PhotoColumns.DATE_TAKEN.getColumnName() + " DESC, " + PhotoColumns.PHOTO_ID.getColumnName() + " DESC");

    }

    @Override
    protected void onRestoreInstanceState(Bundle icicle) {
        super.onRestoreInstanceState(icicle);
        photoRemoved = icicle.getBoolean("photo.removed");
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("photo.removed", photoRemoved);
    }

    /**
     * Visible controls are hidden and nothing new is queued; hidden controls are shown, hideCount
     * goes up and another message is queued AUTO_HIDE_DELAY_MILLIS later. Wallpaper mode ignores
     * ticks, since its buttons are null.
     */
    public void autoHideTick() {
        if (wallpaperMode)
            return;

        if (controlsVisible)
            hideControls();
        else {
            showControls();
            hideCount++;
            hideHandler.sendEmptyMessageDelayed(0, AUTO_HIDE_DELAY_MILLIS);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor newData) {
        // A bucket with no rows closes the screen, first reporting RESULT_REMOVED when a photo was
        // deleted here.
        if (newData.getCount() == 0) {
            if (photoRemoved)
                setResult(RESULT_REMOVED);
            finish();
            return;
        }

        pagerAdapter.swapCursor(newData);

        // Only the first load moves to the intent's position, e.g. position 3 opens on the fourth
        // photo of the sorted bucket; later loads keep whatever page the pager shows.
        if (!positionRestored) {
            // Without a position, the first photo is shown.
            int position = getIntent().getIntExtra("position", 0);

            pager.setCurrentItem(position);

            positionRestored = true;
        }
        setContentVisible(true);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Closes the current cursor; getCount then falls back to the single placeholder page.
        pagerAdapter.swapCursor(null);
    }

    @Override
    public void onResult(int requestCode, int resultCode) {
        // A dialog not confirmed with RESULT_OK changes nothing.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case REQUEST_CONFIRM_REMOVE:
                PhotoDao dao = new PhotoDao(this);
                // The photo id comes from column 1 of the current page's row, or is 0 when no
                // cursor is loaded.
                long photoId = pagerAdapter.getPhotoId(pager.getCurrentItem());
                dao.deletePhoto(photoId);
                photoRemoved = true;
                break;

            case REQUEST_CONFIRM_WALLPAPER:
                setAsWallpaper();
                break;
        }
    }

    private void setContentVisible(boolean visible) {
        if (visible) {
            pager.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        } else {
            pager.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Implementation of the ViewPager adapter bridging a {@code Cursor} and the data displayed (image + orientation).
     */
    public static class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        private Cursor cursor;

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The previous cursor is always closed on a swap, so it must not be read afterwards; a
         * null swap skips notifyDataSetChanged.
         */
        public void swapCursor(Cursor newCursor) {
            if (cursor != null)
                cursor.close();
            this.cursor = newCursor;
            if (newCursor != null) {
                notifyDataSetChanged();
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Without a cursor, the page is built from photo id 0, a null path and orientation 0.
            long photoId = 0;
            int orientation = 0;
            String path = null;
            if (cursor != null) {
                // getItem, getPath and getPhotoId share this cursor, so each moves to its own
                // position before reading.
                cursor.moveToPosition(position);
                photoId = cursor.getLong(1);
                path = cursor.getString(2);
                orientation = cursor.getInt(3);
            }
            return PhotoFragmentFactory.create(photoId, path, orientation);
        }

        public String getPath(int position) {
            String path = null;
            if (cursor != null) {
                cursor.moveToPosition(position);
                path = cursor.getString(2);
            }
            return path;
        }

        public long getPhotoId(int position) {
            long photoId = 0;
            if (cursor != null) {
                cursor.moveToPosition(position);
                photoId = cursor.getLong(1);
            }
            return photoId;
        }

        @Override
        public int getCount() {
            // Without a cursor the count is 1, matching the placeholder page built by getItem(position).
            return cursor == null ? 1 : cursor.getCount();
        }

        @Override
        public int getItemPosition(Object object) {
            // Force new View creation on each data change.
            return POSITION_NONE;
        }
    }
}
