package com.garvivel.android.ui;

import a.j.a.C;
import a.j.a.o;

import android.os.Bundle;

import image.loader.IconLoader;
import image.loader.ThumbnailLoader;

/**
 * A Fragment that caches modifiable data relative to UI.
 */
public class RetainFragment extends a.j.a.h_2 {

    /**
     * Public fields, shared by every caller that obtains the fragment with the same tag.
     */
    public IconLoader releasable;
    public ThumbnailLoader loader;

    public static RetainFragment obtain(o fm) {
        return obtain(fm, "RetainFragment");
    }

    public static RetainFragment obtain(o fm, String tag) {
        // Looks up the tag before adding, so once the fragment is added, later calls return the
        // same instance.
        RetainFragment fragment = (RetainFragment) fm.a(tag);
        if (fragment == null) {
            fragment = new RetainFragment();
            C tx = fm.a();
            tx.a(fragment, tag);
            tx.a();
        }

        return fragment;
    }

    @Override
    public void T() {
        super.T();
        //  Releases the loader if one is set
        if (loader != null) {
            // Only the loader's disk cache is cleared here; releasable is left as is.
            loader.clearDiskCache();
        }
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);

        //  Retain this instance
        i(true);
    }

}
