/*
 * Hosts a master fragment plus detail fragments, in one container (single pane) or two (two pane),
 * depending on whether the inflated layout has a visible details view. onCreate fixes the mode,
 * reuses or creates the master fragment under a fixed tag, and keeps the saved bundle.
 * onPostCreate then picks the first panel from that bundle, from the launching intent's "panel.id"
 * extra or, in two pane, from the first item. showPanel swaps a detail fragment in and records it
 * as the master's selected item, which back and up navigation read to choose between returning to
 * the master and leaving the activity.
 */
package com.garvivel.android.ui.layout;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.resource.ids.AnimIds;
import app.resource.ids.ViewIds;

/**
 * An {@link AppCompatActivity} implementation which handles <code>2</code> modes: single-panel and two-panel.<br>
 * In single-panel mode, a {@link MultiPanelFragment master} panel is constantly displayed. User can click on it to display a selection panel (details) and come back to the previous panel using
 * action-bar's up button (or back button). <br>
 * In two-panel mode, the master and details panels are always visible and can not be hidden.
 * <p/>
 *
 * @param <Ty> The {@link MultiPanelFragment} type corresponding to the master panel which is constantly visible
 */
public abstract class BasePanelActivity<Ty extends MultiPanelFragment> extends AppCompatActivity {

  /**
   * Inflated in onCreate; it must hold the ViewIds.master container, and a visible ViewIds.details
   * view switches on two-pane mode.
   */
  protected abstract int getContentLayoutId();

  /**
   * Called only when no fragment is found under the master tag, so a recreated activity keeps the
   * restored master.
   */
  protected abstract Ty createMasterFragment();


  /**
   * Activity title shown while the master is displayed, read in onCreate and again in
   * showMasterPanel; 0 leaves the current title alone.
   */
  protected int titleResId;
  private Ty masterFragment;
  private boolean twoPane;
  /**
   * Bundle given to onCreate, kept so onPostCreate can tell a recreation from a fresh launch.
   */
  private Bundle savedState;

  public Ty getMasterFragment() {
    return masterFragment;
  }

  public boolean isTwoPane() {
    return twoPane;
  }

  protected void setActionBarTitle(ActionBar actionBar, String title) {
    if (actionBar == null)
      return;

    // A SpannableStringBuilder title is reused as the same object, with its whole text replaced by
    // the new title.
    CharSequence prev = actionBar.getTitle();
    if (prev instanceof SpannableStringBuilder) {
      SpannableStringBuilder ssb = (SpannableStringBuilder) prev;
      ssb.replace(0, prev.length(), title);

      actionBar.setTitle(ssb);
    } else {
      actionBar.setTitle(title);
    }
  }

  protected void setActionBarTitleRes(ActionBar actionBar, int titleResId) {
    // A zero id means no title, so getString is never called with it.
    if (titleResId != 0) {
      String title = getString(titleResId);
      setActionBarTitle(actionBar, title);
    }
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    MultiPanelFragment.PanelItem selected = null;

    // On recreation the saved key is used; a missing key reads as 0, which finds an item only if
    // one has id 0. In two pane onCreate may already have shown this item, and showPanel then
    // returns at once because it is already selected.
    if (savedState != null) {
      int id = savedState.getInt("settings.selection", 0);
      selected = masterFragment.getItemById(id);
    } else {
      Intent intent = getIntent();
      int id = intent.getIntExtra("panel.id", 0);
      selected = masterFragment.getItemById(id);
    }

    // Two pane always shows a detail, so it falls back to the first item; getFirstItem expects at
    // least one item.
    if (selected == null && twoPane)
      selected = masterFragment.getFirstItem();

    if (selected != null)
      showPanel(selected);
  }

  @Override
  public void onBackPressed() {
    // Leaves the activity in two pane, when nothing is selected, or when it was launched straight
    // onto a panel through a nonzero "panel.id" extra; only a single-pane detail reached from the
    // master goes back to the master.
    if (twoPane || masterFragment.getSelectedItem() == null || getIntent().getIntExtra("panel.id", 0) != 0) {
      hideDetailPanel();
      super.onBackPressed();
    } else {
      showMasterPanel();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    int contentLayoutId = getContentLayoutId();
    setContentView(contentLayoutId);

    savedState = savedInstanceState;

    View details = findViewById(ViewIds.details);
    // A details view that is missing, invisible or gone gives single-pane mode.
    twoPane = details != null && details.getVisibility() == View.VISIBLE;

    ActionBar actionBar = getSupportActionBar();
    // The up arrow is turned on here only in single pane with no declared parent activity;
    // otherwise it is left as it is.
    if (actionBar != null && !twoPane && NavUtils.getParentActivityIntent(this) == null)
      actionBar.setDisplayHomeAsUpEnabled(true);

    setActionBarTitleRes(actionBar, titleResId);

    // -1 marks no saved selection here, unlike onPostCreate, which defaults to 0.
    int selectionId = -1;

    if (savedInstanceState != null) {
      selectionId = savedInstanceState.getInt("settings.selection", -1);
    }

    FragmentManager fragmentManager = getSupportFragmentManager();
    // Looking up by tag lets a recreated activity reuse the master restored by the fragment
    // manager rather than add a second one.
    masterFragment = (Ty) fragmentManager.findFragmentByTag("com.garvivel.android.fragment.master");

    if (masterFragment == null) {
      masterFragment = createMasterFragment();

      // In single pane the master container may already hold a restored detail fragment; the new
      // master is then created but not added, and showMasterPanel puts it in later.
      if (twoPane || fragmentManager.findFragmentById(ViewIds.master) == null) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(ViewIds.master, masterFragment, "com.garvivel.android.fragment.master");
        fragmentTransaction.commit();
      }
    }

    // onPostCreate repeats this with the same saved id and returns early in showPanel.
    if (twoPane && selectionId != -1) {
      MultiPanelFragment.PanelItem panelItem = masterFragment.getItemById(selectionId);
      showPanel(panelItem);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {

      // Up mirrors back, without the intent check: with a declared parent it navigates there,
      // rebuilding the task when needed; without one it opens the home screen and finishes.
      if (twoPane || masterFragment.getSelectedItem() == null) {
        if (NavUtils.getParentActivityIntent(this) != null) {
          hideDetailPanel();

          final Intent navUpIntent = NavUtils.getParentActivityIntent(this);
          if (NavUtils.shouldUpRecreateTask(this, navUpIntent)) {
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
            taskStackBuilder.addNextIntent(navUpIntent);
            taskStackBuilder.startActivities();
            finish();
          } else
            NavUtils.navigateUpTo(this, navUpIntent);
        } else {
          hideDetailPanel();

          Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
          startActivity(intent);
          finish();
        }
      } else {
        showMasterPanel();
      }

      // Home is always consumed, so the superclass never sees it.
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * The panels ask for permissions through this activity, so their answers are handed on to the
   * shown panel.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    Fragment fragment = getDetailFragment();
    if (fragment != null)
      fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // The key is written only while a detail is selected. A missing key reads as -1 in onCreate
    // and 0 in onPostCreate.
    MultiPanelFragment.PanelItem selected = masterFragment.getSelectedItem();
    if (selected != null)
      outState.putInt("settings.selection", selected.getId());
  }

  /**
   * Null when nothing is selected or when no fragment is registered under the selected item's tag.
   */
  private Fragment getDetailFragment() {
    MultiPanelFragment.PanelItem selected = masterFragment.getSelectedItem();

    if (selected != null) {
      String tag = selected.getTag();
      return getSupportFragmentManager().findFragmentByTag(tag);
    }

    return null;
  }

  private void hideDetailPanel() {
    Fragment fragment = getDetailFragment();
    if (fragment instanceof PanelListener)
      ((PanelListener) fragment).onPanelHide();
  }

  /**
   * Notifies the current detail, puts the master back into the master container sliding in from
   * the left, then clears the selection, which also unselects its view, and restores the activity
   * title.
   */
  public void showMasterPanel() {
    Fragment fragment = getDetailFragment();
    if (fragment instanceof PanelListener)
      ((PanelListener) fragment).onPanelHide();

    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.setCustomAnimations(AnimIds.slide_in_left, AnimIds.slide_out_right);
    fragmentTransaction.replace(ViewIds.master, masterFragment, "com.garvivel.android.fragment.master");
    fragmentTransaction.commit();
    masterFragment.setSelectedItem(null);

    setActionBarTitleRes(getSupportActionBar(), titleResId);
  }


  protected void showPanel(MultiPanelFragment.PanelItem selected) {
    showPanel(selected, false);
  }

  protected void showPanel(MultiPanelFragment.PanelItem selected, boolean animate) {
    MultiPanelFragment.PanelItem currentSelection = masterFragment.getSelectedItem();

    // Items come from the master's cached list, so comparing by identity is enough.
    if (currentSelection == selected) {
      //
      // Requested panel is already the one displayed
      //
      return;
    }

    Fragment prevFragment = getDetailFragment();
    if (prevFragment instanceof PanelListener)
      ((PanelListener) prevFragment).onPanelHide();

    String tag = selected.getTag();

    Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
    // A fragment surviving under the item's tag is reused; otherwise a new one is built through
    // its no-argument constructor.
    if (fragment == null) {
      fragment = selected.createFragment();
    }

    //
    // Nothing to do when the fragment is already added, as after a recreation, but to select its item
    //
    if (fragment.isAdded()) {
      masterFragment.setSelectedItem(selected);
      return;
    }

    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    // In single pane the detail replaces the master in the master container.
    int viewId = twoPane ? ViewIds.details : ViewIds.master;

    // The container id the fragment was last added to, or 0 if it never was.
    int id = fragment.getId();

    //
    // A fragment attached to another container is removed from it first
    //
    if (id == 0 || id == viewId) {
      // Two pane always slides in from the right; in single pane the animate flag picks the
      // left-entry slide that showMasterPanel also uses.
      if (twoPane)
        fragmentTransaction.setCustomAnimations(AnimIds.slide_in_right, AnimIds.slide_out_left);
      else if (animate)
        fragmentTransaction.setCustomAnimations(AnimIds.slide_in_left, AnimIds.slide_out_right);
      else
        fragmentTransaction.setCustomAnimations(AnimIds.slide_in_right, AnimIds.slide_out_left);
    } else {
      // The fragment is removed from its old container, and the back stack is popped, in a
      // separate transaction before the replace. For example, a detail last placed in
      // ViewIds.master, shown now in two pane, has id ViewIds.master, not ViewIds.details.
      fragmentTransaction.remove(fragment);
      fragmentTransaction.commit();
      getSupportFragmentManager().popBackStack();

      fragmentTransaction = getSupportFragmentManager().beginTransaction();
    }

    fragmentTransaction.replace(viewId, fragment, tag);
    fragmentTransaction.commit();

    // Selection is recorded right after the commit, so back, up and onSaveInstanceState see the
    // new panel.
    masterFragment.setSelectedItem(selected);

    // In two pane the action bar keeps the activity title.
    if (!twoPane)
      setActionBarTitleRes(getSupportActionBar(), selected.getTitleResId());

    // commit only schedules the transaction, so the fragment is told it is shown before it is
    // attached.
    if (fragment instanceof PanelListener)
      ((PanelListener) fragment).onPanelShow();
  }
}
