package com.garvivel.kids.medias.photo;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import image.loader.ThumbnailLoader;

import com.garvivel.android.ui.RetainFragment;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.ViewIds;

/**
 * Base implementation for a fragment that shows albums or photo items in a {@code GridView}.
 *
 * @param <T> the type of data to be loaded by the fragment.
 * @param <A> the implementation of a {@code ListAdapter} used to display the content in the grid.
 */
public abstract class AbstractPhotoGridFragment<T, A extends ListAdapter> extends Fragment implements LoaderManager.LoaderCallbacks<T>, AdapterView.OnItemClickListener {
    protected A adapter;
    protected ThumbnailLoader imageLoader;

    protected View gridContainer;
    protected View progressView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.photo_grid, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
        GridView gridView = getView().findViewById(ViewIds.gridView);

        // The grid shows the layout's empty view when it has no items.
        View emptyView = getView().findViewById(android.R.id.empty);
        gridView.setEmptyView(emptyView);
        gridView.setOnItemClickListener(this);
        // Columns are configured before the adapter is attached.
        configureGrid(gridView);

        // AlbumMasterFragment's createAdapter reads imageLoader, which onCreate() sets, so onCreate()
        // must have run before this line.
        adapter = createAdapter();
        gridView.setAdapter(adapter);

        // setContentShown uses gridContainer and progressView, so both are looked up before the
        // first call.
        gridContainer = getView().findViewById(ViewIds.gridContainer);
        progressView = getView().findViewById(android.R.id.progress);
        // Start out with a progress indicator.
        setContentShown(false);

        // Start the loader that will provide the data to be displayed.
        startLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RetainFragment retainFragment = RetainFragment.obtain(getFragmentManager());
        // Shared through a RetainFragment so recreated fragments reuse one image loader.
        imageLoader = retainFragment.loader;
        if (imageLoader == null) {
            imageLoader = new ThumbnailLoader(getActivity(), 0);
            retainFragment.loader = imageLoader;
        }

        // Asks for the storage permission with request code 0 when it is missing; the scan in
        // AlbumMasterFragment checks the permission itself.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0
            );
        }
    }

    /**
     * Exactly one of the progress view and the grid container is visible at a time.
     */
    protected void setContentShown(boolean gridShown) {
        if (gridShown) {
            progressView.setVisibility(View.GONE);
            gridContainer.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.VISIBLE);
            gridContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Create the {@code A} that is responsible for all display part.
     *
     * @return a {@code A} implementation.
     */
    protected abstract A createAdapter();

    /**
     * Should do any necessary configuration on the given grid (such as the number of columns).
     *
     * @param gridView the {@code GridView} that will display the adapter's data.
     */
    protected abstract void configureGrid(GridView gridView);

    /**
     * Called once at the end of onActivityCreated(Bundle), after the adapter and views are ready.
     */
    protected abstract void startLoading();
}
