/*
 * Loads bitmaps asynchronously into ImageViews and keeps an in-memory LRU cache; subclasses supply
 * processBitmap, which runs off the UI thread. display shows cache hits at once. Otherwise it puts
 * an AsyncDrawable showing the placeholder into the view, which holds a weak reference to the
 * worker task, so later calls can find, compare and cancel the task bound to that view. A finished
 * task sets its bitmap only if the view still points to that same task.
 */
package image.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.LruCache;
import android.util.Pair;
import android.widget.ImageView;

import app.logging.Logger;

import java.lang.ref.WeakReference;

public abstract class ImageLoader<T>
{
    /**
     * Fade-in length in milliseconds, used only when there is no placeholder.
     */
    protected int fadeDuration;
    /**
     * Subclasses set errorBitmap and placeholder; both stay null unless a subclass assigns them.
     */
    protected Bitmap errorBitmap;
    protected Bitmap placeholder;

    protected final Context context;
    protected final LruCache<Object, Bitmap> memoryCache;

    /**
     * Constructor
     * @param context context
     */
    protected ImageLoader(Context context) {
        this.context = context;

        // maxMemory is the heap limit in bytes, so a 268435456-byte heap gives a cache of 33554432
        // bytes, one eighth.
        final int maxMemory = (int)Runtime.getRuntime().maxMemory();
        memoryCache = new BitmapLruCache(this, maxMemory / 8);

        fadeDuration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    protected void startLoad(T data, int rotation, ImageView imageView) {
        final BitmapWorkerTask task = new BitmapWorkerTask(imageView);
        // The drawable links the view to its task, so cancelPotentialWork and onPostExecute can
        // tell which task owns the view; with a null placeholder it shows no bitmap.
        final AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), placeholder, task);
        imageView.setImageDrawable(asyncDrawable);

        try {
            // The shared thread pool lets several loads run in parallel, and the pair carries data
            // and rotation into doInBackground. A rejected start is only logged, which leaves the
            // placeholder showing.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Pair<T, Integer>(data, rotation));
        }
        catch (Exception e) {
            Logger.debug(e, "Error executing BitmapWorkerTask");
        }
    }

    public void addBitmapToCache(T data, Bitmap bitmap)
    {
        // An existing entry is kept, and a null bitmap is never stored, since LruCache rejects
        // null values.
        if (getBitmapFromCache(data) == null)
        {
            if(bitmap != null) {
                memoryCache.put(data, bitmap);
            }
        }
    }

    public Bitmap getBitmapFromCache(T data) {
        return memoryCache.get(data);
    }

    protected abstract Bitmap processBitmap(T data, int rotation);

    public final void display(T data, int orientation, ImageView imageView)
    {
        final Bitmap bitmap = getBitmapFromCache(data);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        else if (cancelPotentialWork(data, imageView)) {
            startLoad(data, orientation, imageView);
        }
    }

    private class BitmapWorkerTask extends AsyncTask<Pair<T, Integer>, Void, Bitmap>
    {
        /**
         * Weak so that a pending task does not keep a discarded view alive.
         */
        private final WeakReference<ImageView> imageViewReference;
        /**
         * Set only once doInBackground starts, so a task still queued has null data when
         * cancelPotentialWork reads it.
         */
        private T data;

        private BitmapWorkerTask(ImageView imageView) {
            imageViewReference = new WeakReference<ImageView>(imageView);
        }

        @SafeVarargs
        @Override
        protected final Bitmap doInBackground(Pair<T, Integer>... params)
        {
            data = params[0].first;
            // Runs on a pool thread; processBitmap may return null, which onPostExecute then
            // ignores.
            return processBitmap(data, params[0].second);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            // A cancelled task's result is dropped, so a superseded load never overwrites the
            // view.
            if(isCancelled()) {
                bitmap = null;
            }

            if (bitmap != null)
            {
                ImageView imageView = imageViewReference.get();
                ImageLoader<?>.BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
                // The view may have been recycled for other data; only the task that its current
                // AsyncDrawable points to may set the bitmap.
                if (this == bitmapWorkerTask && imageView != null)
                {
                    imageView.setImageBitmap(bitmap);

                    // With a placeholder the swap is immediate; without one the view fades in from
                    // transparent.
                    if (placeholder == null)
                    {
                        //Apply fade
                        imageView.setAlpha(0f);
                        imageView.animate().alpha(1).setDuration(fadeDuration);
                    }
                }
            }
        }
    }

    private static class AsyncDrawable extends BitmapDrawable
    {
        /**
         * Weak so the drawable does not keep a finished or cancelled task reachable.
         */
        private final WeakReference<ImageLoader<?>.BitmapWorkerTask> bitmapWorkerTaskReference;

        private AsyncDrawable(Resources resources, Bitmap bitmap, ImageLoader<?>.BitmapWorkerTask bitmapWorkerTask) {
            super(resources, bitmap);
            bitmapWorkerTaskReference = new WeakReference<ImageLoader<?>.BitmapWorkerTask>(bitmapWorkerTask);
        }

        public ImageLoader<?>.BitmapWorkerTask getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
        }
    }

    private static ImageLoader<?>.BitmapWorkerTask getBitmapWorkerTask(ImageView imageView)
    {
        // Returns null for a null view, for a drawable that is not an AsyncDrawable, or when the
        // task has been collected.
        if (imageView != null)
        {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable)
            {
                final AsyncDrawable asyncDrawable = (AsyncDrawable)drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }

        return null;
    }

    private boolean cancelPotentialWork(T data, ImageView imageView)
    {
        final ImageLoader<?>.BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null)
        {
            // Data is compared by identity with ==: two equal boxed keys, such as two Long objects
            // for one id, count as the same work only if they are the same object.
            if (bitmapWorkerTask.data == data)
            {
                // The same work is already in progress.
                return false;
            }
            else
            {
                // Cancel previous task
                bitmapWorkerTask.cancel(true);
            }
        }

        // No task associated with the ImageView, or an existing task was cancelled.
        return true;
    }

}
