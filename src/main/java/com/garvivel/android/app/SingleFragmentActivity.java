package com.garvivel.android.app;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts a single fragment of fragmentClass under fragmentTag in the content area. Subclasses pass
 * both to the constructor.
 */
public abstract class SingleFragmentActivity extends AppCompatActivity {

    private final Class<? extends Fragment> fragmentClass;
    private final String fragmentTag;

    protected SingleFragmentActivity(Class<? extends Fragment> fragmentType, String tag) {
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
            androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            if (actionBar != null && androidx.core.app.NavUtils.getParentActivityName(this) != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        // The fragment is only created when the lookup for fragmentTag returns null.
        if (getSupportFragmentManager().findFragmentByTag(fragmentTag) == null) {
            final Fragment fragment = Fragment.instantiate(this, fragmentClass.getName());
            // Runs before the transaction, so a subclass can prepare the fragment before it is
            // added.
            onFragmentCreated(fragment);
            // Ok, create the transaction.
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, fragment, fragmentTag);
            transaction.commit();
        }
    }

    protected void onFragmentCreated(Fragment fragment) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is consumed here; every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            androidx.core.app.NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
