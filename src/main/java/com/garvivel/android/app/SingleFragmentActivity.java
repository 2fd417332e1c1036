package com.garvivel.android.app;

import a.j.a.C;
import a.j.a.h_2;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.o;

/**
 * Hosts a single fragment of fragmentClass under fragmentTag in the content area. Subclasses pass
 * both to the constructor.
 */
public abstract class SingleFragmentActivity extends o {

    private final Class<? extends h_2> fragmentClass;
    private final String fragmentTag;

    protected SingleFragmentActivity(Class<? extends h_2> fragmentType, String tag) {
        fragmentClass = fragmentType;
        fragmentTag = tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A finishing activity skips all of the setup below.
        if(isFinishing()) {
            return;
        }

        {
            // Show the Up button in the action bar.
            androidx.appcompat.app.a_2 actionBar = n();
            if (actionBar != null && androidx.core.app.h_2.a(this) != null) {
                actionBar.d(true);
            }
        }

        // The fragment is only created when the lookup for fragmentTag returns null.
        if (h().a(fragmentTag) == null) {
            final h_2 fragment = h_2.a(this, fragmentClass.getName());
            // Runs before the transaction, so a subclass can prepare the fragment before it is
            // added.
            onFragmentCreated(fragment);
            // Ok, create the transaction.
            final C transaction = h().a();
            transaction.a(android.R.id.content, fragment, fragmentTag);
            transaction.a();
        }
    }

    protected void onFragmentCreated(h_2 fragment) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is consumed here; every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            androidx.core.app.h_2.c(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
