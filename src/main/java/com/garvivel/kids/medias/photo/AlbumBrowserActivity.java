package com.garvivel.kids.medias.photo;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;

import com.garvivel.kids.AnimResources;
import com.garvivel.kids.DrawableResources;
import com.garvivel.kids.IntentHelper;
import com.garvivel.kids.KidsApplication;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.QuitAwareActivity;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.ViewIds;
import com.garvivel.kids.settings.SettingsActivity;

/**
 * An activity representing a list of albums. On small screens, this activity uses a simple grid of albums.
 * On bigger screens, it switches to a two-pane layout. The photos of the album selected in that grid are shown in a
 * fragment on the right part.
 */
public class AlbumBrowserActivity extends QuitAwareActivity {
    /**
     * Kept in a field so showAlbumList can put the same instance back and onActivityResult can
     * reload it.
     */
    private AlbumMasterFragment masterFragment;
    /**
     * Decided once in onCreate from the layout: true only when a details view exists and is
     * visible.
     */
    private boolean twoPane;
    private boolean singleAlbum;
    /**
     * A null bucketId means no album is open; onBackPressed, hasBucket and onSaveInstanceState all
     * rely on this.
     */
    private String bucketId;
    private String bucketName;

    /**
     * Leaves the current bucket and shows the album list again.
     */
    private void showAlbumList() {
        // Clearing the id makes hasBucket false and lets a later showBucket for the same bucket
        // run instead of being skipped.
        bucketId = null;
        bucketName = null;
        ActionBar ab = getSupportActionBar();
        setActionBarTitle(ab, getString(StringResources.photo_app_name));
        ab.setIcon(DrawableResources.ic_acbar_gallery_padding);
        ab.setHomeButtonEnabled(false);
        ab.setDisplayHomeAsUpEnabled(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(
                AnimResources.slide_in_left, AnimResources.slide_out_right
        );
        // Uses the same "fragment.master" tag that onCreate looks up after recreation.
        transaction.replace(ViewIds.master, masterFragment, "fragment.master");
        transaction.commit();
    }

    /**
     * Switches to the "empty state" of the browser, that is when no photos are available.
     *
     * @param empty {@code true} when the empty state is wanted, {@code false} when the normal state is wanted.
     */
    public void setEmptyState(boolean empty) {
        findViewById(ViewIds.master).setVisibility(empty ? View.GONE : View.VISIBLE);
        // The details area is only touched in two-pane mode; in one pane it is absent or hidden.
        if (twoPane)
            findViewById(ViewIds.details).setVisibility(empty ? View.GONE : View.VISIBLE);

        final View emptyView = findViewById(ViewIds.album_empty);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            // The listener is only attached when entering the empty state; button1 is looked up
            // inside album_empty.
            Button addButton = emptyView.findViewById(android.R.id.button1);
            addButton.setOnClickListener(v -> {
                // Locked before opening settings; the request-0 branch of onActivityResult unlocks
                // it again.
                KidsApplication.getInstance().setLocked(true);
                Intent intent = SettingsActivity.createIntent(this);
                intent.putExtra("panel.id", ViewIds.btn_photo);
                // Request code 0 is the one handled in onActivityResult.
                startActivityForResult(intent, 0);
            });
        }
    }

    /**
     * Loads the fragment showing photos of the given bucket. If two panes are used, just focus on that bucket
     * in the details area. Otherwise replace the currently shown fragment.
     *
     * @param bucketId   the identifier of the bucket to display
     * @param bucketName the name of the bucket to display.
     */
    public void showBucket(String bucketId, String bucketName) {
        // Reselecting the open bucket does nothing; a null id is never skipped, so
        // showBucket(null, null) from onCreate always goes through.
        if (bucketId != null && bucketId.equals(this.bucketId))
            return;

        this.bucketId = bucketId;
        this.bucketName = bucketName;

        // Only a single-pane browser with several albums retitles the action bar to the bucket,
        // since only then does back return to the album list.
        if (!twoPane && !singleAlbum) {
            ActionBar ab = getSupportActionBar();
            setActionBarTitle(ab, bucketName);
            ab.setIcon(0);
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        FragmentManager manager = getSupportFragmentManager();
        PhotoGridFragment fragment = (PhotoGridFragment) manager.findFragmentByTag("fragment.photos");
        if (fragment == null)
            fragment = new PhotoGridFragment();

        /*
         * If the fragment already sits in the target container, it only has to load the new bucket.
         * Otherwise it is put in that container with a transaction.
         */
        int containerId = fragment.getId();
        // Two panes put the photo grid beside the albums; one pane puts it in place of the album
        // grid.
        int targetId = twoPane ? ViewIds.details : ViewIds.master;
        if (containerId == targetId) {
            fragment.loadPhotos(bucketId, bucketName);
        } else {
            FragmentTransaction transaction = manager.beginTransaction();

            /*
             * If the fragment is already present in the FragmentManager (albeit elsewhere
             * in the screen), it is removed first.
             */
            if (containerId != 0) {
                transaction.remove(fragment);
                transaction.commit();
                // The removal has to complete before the same instance is placed in another
                // container by a new transaction.
                manager.executePendingTransactions();  // execute pending transactions and update the fragment state.

                transaction = manager.beginTransaction();
            } else if (twoPane) {
                // Don't bother about animations for the details page.
                transaction.setTransition(0);
            } else {
                // slide new content from right.
                transaction.setCustomAnimations(AnimResources.slide_in_right, AnimResources.slide_out_left);
            }
            transaction.replace(targetId, fragment, "fragment.photos");
            transaction.commit();

            // The bucket is also recorded in the activity's intent extras, under the keys used by
            // onSaveInstanceState.
            Intent intent = getIntent();
            intent.putExtra("bucket.id", bucketId);
            intent.putExtra("bucket.name", bucketName);
        }
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        // Request 0 only comes from the settings button shown in the empty state.
        switch (request) {
            case 0:
                // returning from the settings panel
                KidsApplication app = KidsApplication.getInstance();
                app.setLocked(false);
                app.setPremium(false);
                setEmptyState(false);
                masterFragment.reloadAlbums();
                break;

            default:
                super.onActivityResult(request, result, data);
        }
    }

    @Override
    public void onBackPressed() {
        /*
         * In two-pane mode, with no album selected or with a single album,
         * just finish as normal. Otherwise go back one level to reveal the album list.
         */
        if (twoPane || bucketId == null || singleAlbum)
            super.onBackPressed();
        else
            showAlbumList();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IntentHelper.configureActionBarStatic(this, DrawableResources.ic_acbar_gallery_padding, StringResources.photo_app_name, true, false);
        IntentHelper.makeFullscreen(this);

        setContentView(LayoutIds.app_photo_album);
        View details = findViewById(ViewIds.details);
        // A layout without a visible details view gives single-pane behaviour everywhere.
        twoPane = details != null && details.getVisibility() == View.VISIBLE;

        FragmentManager manager = getSupportFragmentManager();
        masterFragment = (AlbumMasterFragment) manager.findFragmentByTag("fragment.master");
        // After recreation the master fragment is found by its tag, so a new one is added only on
        // first creation.
        if (masterFragment == null) {
            masterFragment = new AlbumMasterFragment();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(ViewIds.master, masterFragment, "fragment.master");
            transaction.commit();
        }

        if (bundle != null) {
            // Restores the values written by onSaveInstanceState; with no saved bucket id, no
            // photo grid is shown.
            singleAlbum = bundle.getBoolean("single.album");
            String bucketId = bundle.getString("bucket.id");
            if (bucketId != null)
                showBucket(bucketId, bundle.getString("bucket.name"));
        } else {
            if (twoPane) {
                // Two-pane first launch shows the photo fragment with no bucket; the master's
                // loader then posts the first album because hasBucket is false.
                showBucket(null, null);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button behaves exactly like back, including returning to the album list.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("bucket.id", bucketId);
        bundle.putString("bucket.name", bucketName);
        bundle.putBoolean("single.album", singleAlbum);
    }

    /**
     * Tells if this activity currently handles a bucket.
     *
     * @return {@code true} if a bucket is being shown; {@code false} otherwise
     */
    public boolean hasBucket() {
        return bucketId != null;
    }

    /**
     * Tells if this overall activity is shown across two panes or one.
     *
     * @return {@code true} if the activity is displayed across two panes; {@code false} otherwise.
     */
    public boolean isTwoPane() {
        return twoPane;
    }

    /**
     * Request the master list to refresh itself.
     */
    public void refreshMasterList() {
        if (twoPane)
            masterFragment.reloadAlbums();
    }

    /**
     * Marks that only one album is available, so that going back does not reveal the album list.
     */
    public void markSingleAlbum() {
        this.singleAlbum = true;
    }

    private void setActionBarTitle(ActionBar ab, String title) {
        // An existing SpannableStringBuilder title is edited in place and set again instead of
        // being swapped for a plain string.
        CharSequence current = ab.getTitle();
        if (current instanceof SpannableStringBuilder) {
            ((SpannableStringBuilder) current).replace(0, current.length(), title);
            ab.setTitle(current);
        } else {
            ab.setTitle(title);
        }
    }
}
