/*
 * Wallpaper picker screen. A loader builds the gallery list: an add entry at position 0, then
 * embedded or folder images, provider entries, online thumbnails and the current system wallpaper.
 * Selecting an item starts a background decode of a preview sized to the preview view. The select
 * button either writes a type 3 item's drawable to its path in a background task or copies a
 * downloaded file out of the cache, then stores the path under background_path and closes the
 * screen. A web request for the online list updates the DAO and, on success, restarts the loader.
 * The loaders set onlineEnabled, and the retry button reads it to choose between fetching and
 * decoding.
 */
package com.garvivel.kids.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.monitor.IconConverter;
import app.monitor.ResourceText;
import app.rest.ListLoader;
import image.loader.IconLoader;
import app.core.Alignment;
import app.core.Bounds;
import app.core.ScaleType;
import app.http.HttpRequest;
import app.http.RestResponse;
import app.logging.Logger;

import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.ui.RetainFragment;
import com.garvivel.android.ui.UiHelper;
import com.garvivel.kids.ArrayIds;
import com.garvivel.kids.DrawableResources;
import com.garvivel.kids.IntentHelper;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.QuitAwareActivity;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.ViewIds;
import com.garvivel.kids.data.provider.schema.WallpaperDao;
import com.garvivel.kids.webservice.LoggingRequestFragment;
import com.garvivel.kids.webservice.WebServiceHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WallpaperActivity extends QuitAwareActivity implements AdapterView.OnItemSelectedListener, LoaderManager.LoaderCallbacks<List<WallpaperItem>> {

    /**
     * Written by the loaders on their background thread; it is true only when the provider
     * appended no items to the list.
     */
    boolean onlineEnabled;
    /**
     * Kept in a retained fragment so the same instance outlives recreation of the activity; the
     * adapter and the preview task share it.
     */
    protected IconLoader downloader;
    /**
     * Raw resource ids from the embedded wallpaper array, indexed by an item's embedded index; an
     * entry that is not a resource is stored as 0.
     */
    public int[] embeddedIds;
    /**
     * Drawable ids for the online thumbnails; the adapter also uses this length to decide whether
     * an item index has a bundled thumbnail.
     */
    public int[] onlineThumbIds;
    private ImageView previewImage;
    private ProgressBar progressBar;
    private View errorView;
    protected WallpaperDao wallpaperProvider;
    private Button selectButton;
    private WallpaperAdapter adapter;
    Gallery gallery;
    /**
     * The preview decode in flight; each new selection cancels an unfinished one before replacing
     * it.
     */
    private LoadBitmapTask loadTask;
    /**
     * Pending write of a type 3 item; another press of the select button cancels it first.
     */
    private SaveWallpaperTask saveTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.wallpaper);
        IntentHelper.configureActionBarStatic(this, DrawableResources.ic_acbar_wallpaper_padding, StringResources.wallpaper_app_name, true, false);
        RetainFragment retainFragment = RetainFragment.obtain(getSupportFragmentManager());
        // Reuses the loader held by the retained fragment; a new one is created and stored there
        // only when none exists yet.
        downloader = retainFragment.releasable;
        if (downloader == null) {
            downloader = new IconLoader(this);
            retainFragment.releasable = downloader;
        }
        wallpaperProvider = new WallpaperDao(this);
        previewImage = (ImageView) findViewById(ViewIds.preview);
        progressBar = (ProgressBar) findViewById(android.R.id.progress);
        errorView = findViewById(ViewIds.error);
        selectButton = (Button) findViewById(ViewIds.select);
        gallery = (Gallery) findViewById(ViewIds.gallery);
        adapter = new WallpaperAdapter(this, downloader);
        setUpListeners();
        // Retry button inside the error view; see RetryClickListener.
        errorView.findViewById(android.R.id.button1).setOnClickListener(new RetryClickListener(this));
        // Ids are copied out before recycle(), because a recycled TypedArray can no longer be
        // read.
        TypedArray embeddedIcons = getResources().obtainTypedArray(ArrayIds.wallpaper_embedded);
        embeddedIds = new int[embeddedIcons.length()];
        for (int i = 0; i < embeddedIcons.length(); i++) {
            embeddedIds[i] = embeddedIcons.getResourceId(i, 0);
        }
        embeddedIcons.recycle();
        TypedArray downloadIcons = getResources().obtainTypedArray(ArrayIds.wallpaper_online_thumbs);
        onlineThumbIds = new int[downloadIcons.length()];
        for (int i = 0; i < downloadIcons.length(); i++) {
            onlineThumbIds[i] = downloadIcons.getResourceId(i, 0);
        }
        downloadIcons.recycle();
        // Loader 0 builds the gallery list; the web callback later restarts the same id to rebuild
        // it.
        getSupportLoaderManager().initLoader(0, null, this);
        // Only on a fresh start: after recreation the loader still has its data, so the network
        // request is not repeated.
        if (savedInstanceState == null) {
            fetchOnlineWallpapers();
        }
    }

    private void setUpListeners() {
        ProviderPreferences preferences = new ProviderPreferences(this);
        gallery.setAdapter(adapter);
        // Selection callbacks fire only once a fling settles, so a fast scroll does not start a
        // decode for every item it passes.
        gallery.setCallbackDuringFling(false);
        gallery.setOnItemClickListener((adapterView, view, position, l) -> {
            // Position 0 is the add entry; tapping it opens the photo list in selection mode with
            // request code 1, which onActivityResult handles.
            if (position == 0) {
                Intent intent = new Intent("com.garvivel.photo.SHOW_LIST").setPackage(getPackageName());
                intent.putExtra("wallpaper.selection", true);
                startActivityForResult(intent, 1);
            }
        });
        gallery.setOnItemSelectedListener(this);
        selectButton.setOnClickListener(view -> {
            if (saveTask != null) {
                saveTask.cancel(true);
            }
            // Position 0 (the add entry) and -1 (no selection) fall through and do nothing.
            int wallPositionCurrently = gallery.getSelectedItemPosition();
            if (wallPositionCurrently > 0) {
                if (loadTask != null) {
                    // Stops the preview decode so it does not compete with the save.
                    loadTask.cancelLoad();
                }
                WallpaperItem item = adapter.getItem(wallPositionCurrently);
                int type = item.getType();
                // Type 3 items carry their image as a drawable, so the image is written to disk
                // asynchronously and that task closes the screen itself.
                if (type == 3) {
                    saveTask = new SaveWallpaperTask();
                    saveTask.execute(item);
                } else if (!item.isFixed) {
                    File dest = new File(item.path);
                    if (downloader.cacheFile(item.fileName, dest)) {
                        item.isFixed = true;
                        wallpaperProvider.markWallpaperUsed(item.key);
                    }
                }
                // Only fixed items of a type other than 3 are applied here; SaveWallpaperTask
                // applies type 3 items.
                if (type != 3 && item.isFixed) {
                    preferences.setString("background_path", item.path);
                    UiHelper.makeToast(getApplicationContext(), StringResources.wallpaper_toast).show();
                    finish();
                }
            }
        });
    }

    public static Intent createIntent(Context context) {
        // Intent scoped to this package, so only this app's wallpaper screen can resolve it.
        return new Intent("com.garvivel.action.WALLPAPER").setPackage(context.getPackageName());
    }

    /**
     * Opens the raw resource and delegates the decoding; the finally block closes the stream
     * whether decoding succeeds or not, while decodeScaled only reads from it.
     */
    public static BitmapDrawable decodeResource(Context context, int resId, int width, int height, int inSampleSize) {
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(resId);
            return decodeStream(context, is, width, height, inSampleSize);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.warn(e, "Error closing stream");
                }
            }
        }
    }

    /**
     * Wraps inSampleSize in fresh options; a value above 1 makes the decoder shrink each side of
     * the decoded region by about that factor.
     */
    public static BitmapDrawable decodeStream(Context context, InputStream is, int width, int height, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        return decodeScaled(context, is, width, height, options);
    }

    // Decodes the centered region of the image that has the aspect ratio of the requested size.
    public static BitmapDrawable decodeScaled(Context context, InputStream is, int width, int height, BitmapFactory.Options options) {
        BitmapRegionDecoder regionDec;
        BitmapDrawable bitmapDrawable;
        try {
            regionDec = BitmapRegionDecoder.newInstance(is, true);
            // dstr starts as the requested size; after fit against the full image size srcr, it is
            // the rectangle that gets decoded.
            Bounds dstr = new Bounds(0, 0, width, height);
            Bounds srcr = new Bounds(0, 0, (float) regionDec.getWidth(), (float) regionDec.getHeight());
            dstr.fit(srcr, ScaleType.ProportionallyFit, Alignment.Center);
            // Edges and sizes are rounded separately: a left of 250.4 and a width of 299.6 become
            // a left of 250 and a right of 550.
            int left = Math.round(dstr.left);
            int top = Math.round(dstr.top);
            Rect rect = new Rect(left, top, left + Math.round(dstr.width), top + Math.round(dstr.height));
            Bitmap bitmap = regionDec.decodeRegion(rect, options);
            bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException | OutOfMemoryError e) {
            Logger.debug(e, "Error loading wallpaper image");
            bitmapDrawable = null;
        }
        return bitmapDrawable;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo picker reported success, so this screen closes too.
        if (requestCode != 1) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public Loader<List<WallpaperItem>> onCreateLoader(int id, Bundle args) {
        // Uses the folder-based loader when the device model string equals "model", and the
        // embedded-resource loader otherwise.
        return Build.MODEL.equals("model") ? new LocalWallpaperLoader(this) : new EmbeddedWallpaperLoader(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the preview decode so it does not post to views that are going away.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 only hides the select button and leaves the current preview as it is.
        if (position == 0) {
            selectButton.setVisibility(View.GONE);
        } else {
            WallpaperItem item = adapter.getItem(position);
            // An item with neither a path nor a thumbnail has nothing to decode, so the error view
            // shows at once.
            if (item.path != null || item.thumbnail != null) {
                // If the item is already available, the preview and button show while the new
                // image decodes. Otherwise the progress bar shows, and the task is told to switch
                // views when it finishes.
                boolean available = item.isAvailable(downloader);
                if (available) {
                    showPreview();
                } else {
                    showProgress();
                }
                // Cancels an unfinished decode so that an earlier, slower one cannot overwrite the
                // preview of the newer selection.
                if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                    loadTask.cancelLoad();
                }
                loadTask = new LoadBitmapTask(!available);
                loadTask.execute(item);
            } else {
                showError();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Sends an authenticated GET for the wallpapers list; WallpaperSyncCallback stores the
     * response and restarts loader 0.
     */
    final void fetchOnlineWallpapers() {
        HttpRequest request = HttpRequest.get("wallpapers");
        WebServiceHelper.addAuthHeader(this, request);
        WebServiceHelper.executeRequest(this, request, new WallpaperSyncCallback(this));
    }

    @Override
    public void onLoaderReset(Loader<List<WallpaperItem>> loader) {
        // The adapter turns null into an empty list, so the gallery shows no cells.
        adapter.setItems(null);
    }

    @Override
    public void onLoadFinished(Loader<List<WallpaperItem>> loader, List<WallpaperItem> data) {
        // With no selection or with the add entry selected, this moves to position 1, whose
        // selection callback starts a preview. Otherwise it runs the preview again for the current
        // item, whose data may have changed.
        adapter.setItems(data);
        int currentPosition = gallery.getSelectedItemPosition();
        if (currentPosition < 1) {
            gallery.setSelection(1, true);
        } else {
            onItemSelected(null, null, currentPosition, 0);
        }
    }

    /**
     * showError, showPreview and showProgress each make exactly one of the preview, progress bar
     * and error view visible; the select button shows only together with the preview.
     */
    private void showError() {
        previewImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        selectButton.setVisibility(View.GONE);
    }

    private void showPreview() {
        previewImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        selectButton.setVisibility(View.VISIBLE);
    }

    private void showProgress() {
        previewImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        selectButton.setVisibility(View.GONE);
    }

    /**
     * Builds the list from the embedded resource array. It runs on a background thread and writes
     * activity.onlineEnabled from there.
     */
    private static class EmbeddedWallpaperLoader extends ListLoader<WallpaperItem> {
        WallpaperActivity activity;

        private EmbeddedWallpaperLoader(WallpaperActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public List<WallpaperItem> loadInBackground() {
            List<WallpaperItem> items = new ArrayList<>();
            // Index 100 with the add selector becomes gallery position 0, which the click and
            // selection handlers treat as the add entry.
            items.add(new WallpaperItem(100, ContextCompat.getDrawable(getContext(), DrawableResources.ic_wall_add_selector), true));
            for (int i = 0; i < activity.embeddedIds.length; i++) {
                // The 92 by 92 size only sets the box passed to Bounds.fit; the decoded size comes
                // from the fitted region reduced by inSampleSize 12.
                items.add(new WallpaperItem(i, WallpaperActivity.decodeResource(getContext(), activity.embeddedIds[i], 92, 92, 12), true));
            }
            activity.wallpaperProvider.getWallpapers(items);
            // If the provider appended nothing, the list is still the add entry plus the embedded
            // items, and the online thumbnails are appended instead; with 5 embedded ids the size
            // must be 6.
            if (items.size() == 1 + activity.embeddedIds.length) {
                activity.onlineEnabled = true;
                for (int i = 0; i < activity.onlineThumbIds.length; i++) {
                    items.add(new WallpaperItem(i, ContextCompat.getDrawable(getContext(), activity.onlineThumbIds[i]), false));
                }
            } else {
                activity.onlineEnabled = false;
            }
            // The system wallpaper entry takes the next index, which equals the list size before
            // it is added.
            int index = items.size();
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
            // The static wallpaper drawable is read only when no live wallpaper is set; a
            // SecurityException leaves the entry out.
            if (wallpaperManager.getWallpaperInfo() == null) {
                try {
                    Drawable previousWallpaper = wallpaperManager.getDrawable();
                    if (previousWallpaper != null) {
                        items.add(new WallpaperItem(activity, index, previousWallpaper, previousWallpaper));
                    }
                } catch (SecurityException ignored) {
                }
            }
            return items;
        }
    }

    /**
     * Builds the list from the image files in a folder, and the first time it sees an image it
     * writes a 92 by 92 PNG thumbnail into a thumbs subfolder. It returns null when the folder
     * cannot be listed, and the adapter turns that into an empty list.
     */
    private static class LocalWallpaperLoader extends ListLoader<WallpaperItem> {
        WallpaperActivity activity;

        private LocalWallpaperLoader(WallpaperActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public List<WallpaperItem> loadInBackground() {
            List<WallpaperItem> items = new ArrayList<>();
            File localWallpaperFolder = new File("/path");
            File[] files = localWallpaperFolder.listFiles();
            items.add(new WallpaperItem(100, ContextCompat.getDrawable(getContext(), DrawableResources.ic_wall_add_selector), true));
            if (files != null) {
                File localImgThumbsFolder = new File("/path/thumbs/");
                if (!localImgThumbsFolder.exists()) {
                    localImgThumbsFolder.mkdir();
                }
                int wallpaperIndex = 0;
                for (File wallpaperFile : files) {
                    if (!wallpaperFile.isDirectory()) {
                        File localImgThumbFile;
                        String name = wallpaperFile.getName();
                        int cursorIndex;
                        // The suffix goes before the last dot: photo.jpg becomes photo_thumb.jpg,
                        // and img, which has no dot, becomes img_thumb.
                        if (name.contains(".")) {
                            cursorIndex = name.lastIndexOf('.');
                        } else {
                            cursorIndex = name.length();
                        }
                        String thumbName = name.substring(0, cursorIndex) + "_thumb" + name.substring(cursorIndex);
                        localImgThumbFile = new File(localImgThumbsFolder.getAbsolutePath() + "/" + thumbName);
                        // An existing thumbnail file is reused without decoding the original
                        // image.
                        if (!localImgThumbFile.exists()) {
                            Bitmap origImg = BitmapFactory.decodeFile(wallpaperFile.getAbsolutePath());
                            // Files the decoder cannot read are skipped and use up no index.
                            if (origImg == null) {
                                continue;
                            }
                            Bitmap thumbImg = ThumbnailUtils.extractThumbnail(origImg, 92, 92);
                            FileOutputStream fos;
                            try {
                                localImgThumbFile.createNewFile();
                                fos = new FileOutputStream(localImgThumbFile);
                                thumbImg.compress(Bitmap.CompressFormat.PNG, 90, fos);
                                fos.flush();
                                fos.close();
                            } catch (FileNotFoundException e) {
                                Logger.debug(e, "File not found exception: ");
                            } catch (IOException e) {
                                Logger.debug("IOException: ");
                            } finally {
                                // Both bitmaps are recycled even when writing fails, and the item
                                // is still added with the thumbnail path.
                                origImg.recycle();
                                thumbImg.recycle();
                            }
                        }
                        items.add(new WallpaperItem(wallpaperIndex++, localImgThumbFile.getAbsolutePath(), wallpaperFile.getAbsolutePath(), true));
                    }
                }
                // The count is taken after the folder items are added, so online thumbnails are
                // appended only when the provider adds nothing.
                int countBeforeProvider = items.size();
                activity.wallpaperProvider.getWallpapers(items);
                if (items.size() == countBeforeProvider) {
                    activity.onlineEnabled = true;
                    for (int i = 0; i < activity.onlineThumbIds.length; i++) {
                        items.add(new WallpaperItem(i, ContextCompat.getDrawable(getContext(), activity.onlineThumbIds[i]), false));
                    }
                } else {
                    activity.onlineEnabled = false;
                }
                return items;
            } else {
                return null;
            }
        }
    }

    /**
     * Decodes the selected item's full image at the preview's size on a background thread. It is
     * constructed on the UI thread, which captures the preview's current width and height.
     */
    private class LoadBitmapTask extends AsyncTask<WallpaperItem, Void, Drawable> {

        private int width;
        private int height;
        private boolean showPreviewOnLoad;
        private BitmapFactory.Options options;

        @Override
        protected Drawable doInBackground(WallpaperItem... params) {
            WallpaperItem item = params[0];
            // Type 3 items already hold their image as the thumbnail drawable, so nothing is
            // decoded.
            if (item.getType() == 3) {
                return item.thumbnail;
            } else {
                InputStream is = null;
                try {
                    // Sources are tried in order: the embedded raw resource, then the saved file
                    // if the item is fixed and the file exists, then the download cache by file
                    // name.
                    if (item.hasEmbeddedIndex()) {
                        is = getResources().openRawResource(embeddedIds[item.embeddedIndex]);
                    } else {
                        if (item.isFixed) {
                            File tmpFile = new File(item.path);
                            if (tmpFile.exists()) {
                                is = new FileInputStream(tmpFile);
                            }
                        }
                        if (is == null && item.fileName != null) {
                            is = downloader.getInputStream(item.fileName);
                        }
                    }
                    if (is != null) {
                        return WallpaperActivity.decodeScaled(WallpaperActivity.this, is, width, height, options);
                    }
                } catch (FileNotFoundException e) {
                    Logger.debug(e, "Wallpaper file not found: %s", item.path);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            Logger.warn(e, "Error closing stream");
                        }
                    }
                }
                // No usable source, or a missing file, yields null, which onPostExecute treats as
                // a failure.
                return null;
            }
        }

        private LoadBitmapTask(boolean showPreviewOnLoad) {
            // A preview that has not been laid out yet reports 0 for both sizes.
            this.width = previewImage.getWidth();
            this.height = previewImage.getHeight();
            this.options = new BitmapFactory.Options();
            // A sample size of 1 decodes the region at full resolution.
            this.options.inSampleSize = 1;
            this.showPreviewOnLoad = showPreviewOnLoad;
        }

        @Override
        protected void onPostExecute(Drawable result) {
            // Shows a non-null result; the other branch recycles the bitmap of a non-null result
            // when the task reports being cancelled, and a null result has nothing to recycle.
            if (result != null && !isCancelled()) {
                previewImage.setImageDrawable(result);
            } else if (result instanceof BitmapDrawable) {
                ((BitmapDrawable) result).getBitmap().recycle();
            }
            // Only tasks started for an unavailable item switch the views. On success the gallery
            // is refreshed, so each cell checks its download badge again.
            if (showPreviewOnLoad) {
                if (result == null) {
                    showError();
                } else {
                    showPreview();
                    adapter.notifyDataSetChanged();
                }
            }
        }

        public void cancelLoad() {
            // Cancels with interruption; AsyncTask then calls onCancelled instead of
            // onPostExecute.
            super.cancel(true);
        }
    }

    /**
     * Writes a type 3 item's drawable as a PNG to its path, stores the path under background_path
     * and broadcasts wallpaper.has.changed. The progress bar shows while it runs.
     */
    private class SaveWallpaperTask extends AsyncTask<WallpaperItem, Void, Void> {
        @Override
        protected Void doInBackground(WallpaperItem... params) {
            WallpaperItem item = params[0];
            File tmpFile = new File(item.path);
            try {
                if (!tmpFile.exists()) {
                    tmpFile.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(tmpFile);
                // PNG is lossless, so the quality value 90 has no effect on the output.
                IconConverter.toBitmap(item.thumbnail).compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
                // The preference and the broadcast run only after the file is written; an
                // IOException skips both.
                new ProviderPreferences(WallpaperActivity.this).setString("background_path", item.path);
                LocalBroadcastManager.getInstance(WallpaperActivity.this).sendBroadcast(new Intent("wallpaper.has.changed"));
            } catch (IOException e) {
                Logger.debug(e, "Exception setting wallpaper");
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void resultCode) {
            super.onPostExecute(resultCode);
            // Runs only when the task was not cancelled.
            progressBar.setVisibility(View.GONE);
            UiHelper.makeToast(getApplicationContext(), StringResources.wallpaper_toast).show();
            finish();
        }
    }

    /**
     * Keeps the activity directly. A good response is written to the DAO, and success restarts
     * loader 0 so the gallery is rebuilt; errors are not displayed.
     */
    private static class WallpaperSyncCallback extends LoggingRequestFragment {

        private WallpaperActivity activity;

        protected WallpaperSyncCallback(WallpaperActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void displayError(ResourceText error) {
        }

        @Override
        protected void onSuccess(RestResponse response) {
            LoaderManager.getInstance(activity).restartLoader(0, null, activity);
        }

        @Override
        public void onResponseReceived(RestResponse response) {
            // Only a non-null OK response updates the stored wallpapers.
            if (response != null && response.isOk()) {
                activity.wallpaperProvider.updateWallpapers(response.getBody());
            }
        }

        @Override
        public String getBody(HttpRequest request) {
            // Supplies an empty JSON array as the body text for the request.
            return "[]";
        }
    }
}
