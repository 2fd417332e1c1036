package com.garvivel.android.ui.layout;

/**
 * Fragments managed by {@link com.garvivel.android.ui.layout.BasePanelActivity} will be notified of show/hide events with this callback.
 */
public interface PanelListener {

  /**
   * Called by {@link com.garvivel.android.ui.layout.BasePanelActivity} when the fragment is about to be displayed
   */
  void onPanelShow();

  /**
   * Called by {@link com.garvivel.android.ui.layout.BasePanelActivity} when the fragment is about to be hidden
   */
  void onPanelHide();
}
