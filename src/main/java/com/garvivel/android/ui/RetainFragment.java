/*
 * Headless fragment kept across configuration changes that holds an icon loader and a thumbnail
 * loader for UI code. obtain finds it by tag in a FragmentManager or adds a new one. onDestroy
 * closes the icon loader's disk cache once the fragment is finally destroyed.
 */
package com.garvivel.android.ui;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;

import image.loader.IconLoader;
import image.loader.ThumbnailLoader;

/**
 * A Fragment that caches modifiable data relative to UI.
 */
public class RetainFragment extends androidx.fragment.app.Fragment {

    public IconLoader releasable;
    public ThumbnailLoader loader;

    public static RetainFragment obtain(FragmentManager fm) {
        return obtain(fm, "RetainFragment");
    }

    public static RetainFragment obtain(FragmentManager fm, String tag) {
        // commit only schedules the transaction, so findFragmentByTag sees a newly added fragment
        // only after that transaction has run.
        RetainFragment fragment = (RetainFragment) fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new RetainFragment();
            FragmentTransaction tx = fm.beginTransaction();
            tx.add(fragment, tag);
            tx.commit();
        }

        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //  Releases the loader if one is set
        if (releasable != null) {
            // Because the instance is retained, this runs when the host finally finishes, not on
            // each rotation.
            releasable.closeDiskCache();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //  Retain this instance
        setRetainInstance(true);
    }

}
