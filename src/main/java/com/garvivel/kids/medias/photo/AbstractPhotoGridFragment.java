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

import com.garvivel.android.ui.RetainFragment;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.ViewIds;

/**
 * Base implementation for a fragment that shows albums or photo items in a {@code GridView}.
 *
 * @param <T> the type of data to be loaded by the fragment.
 * @param <A> the implementation of a {@code ListAdapter} used to display the content in the grid.
 */
public abstract class AbstractPhotoGridFragment<T, A extends ListAdapter> extends a.j.a.h_2 implements a.m.a.a_2.a_3<T>, AdapterView.OnItemClickListener {
    protected A adapter;
    protected b.b.a.c.e_2 imageLoader;

    protected View gridContainer;
    protected View progressView;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.photo_grid, container, false);
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);

        f(true);
        GridView gridView = G().findViewById(ViewIds.gridView);

        // The grid shows the layout's empty view when it has no items.
        View emptyView = G().findViewById(android.R.id.empty);
        gridView.setEmptyView(emptyView);
        gridView.setOnItemClickListener(this);
        // Columns are configured before the adapter is attached.
        configureGrid(gridView);

        // AlbumMasterFragment's createAdapter reads imageLoader, which d() sets, so d() must have
        // run before this line.
        adapter = createAdapter();
        gridView.setAdapter(adapter);

        // setContentShown uses gridContainer and progressView, so both are looked up before the
        // first call.
        gridContainer = G().findViewById(ViewIds.gridContainer);
        progressView = G().findViewById(android.R.id.progress);
        // Start out with a progress indicator.
        setContentShown(false);

        // Start the loader that will provide the data to be displayed.
        startLoading();
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        RetainFragment retainFragment = RetainFragment.obtain(s());
        // Shared through a RetainFragment so recreated fragments reuse one image loader.
        imageLoader = retainFragment.loader;
        if (imageLoader == null) {
            imageLoader = new b.b.a.c.e_2(g(), 0);
            retainFragment.loader = imageLoader;
        }

        // Asks for the storage permission with request code 0 when it is missing; the scan in
        // AlbumMasterFragment checks the permission itself.
        if (a.f.a.b_2.a(g(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    g(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0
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
     * Called once at the end of b(Bundle), after the adapter and views are ready.
     */
    protected abstract void startLoading();
}
