package app.rest;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import java.util.List;

/**
 * Loads a list in the background and keeps it: a restart delivers the kept list, and loads again
 * only when there is none, the content changed or the subclass asks for it.
 */
public abstract class ListLoader<T> extends AsyncTaskLoader<List<T>> {
    private List<T> list;

    public ListLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(List<T> data) {
        if (isReset()) {
            return;
        }
        list = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        onLoadStarted();
        if (list != null) {
            deliverResult(list);
        }
        if (list == null | takeContentChanged() | shouldForceLoad()) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        list = null;
        onLoadReset();
    }

    /** Called each time loading starts. */
    protected void onLoadStarted() {
    }

    /** Called when the loader is reset. */
    protected void onLoadReset() {
    }

    /** True to load again even when a list is kept. */
    protected boolean shouldForceLoad() {
        return false;
    }
}
