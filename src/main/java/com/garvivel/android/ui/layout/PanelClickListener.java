package com.garvivel.android.ui.layout;

import android.view.View;

/**
 * Listen to click events on buttons or any {@link View} corresponding to a {@link com.garvivel.android.ui.layout.MultiPanelFragment.PanelItem panel item}.<br> Its job is to switch the {@link BasePanelActivity
 * activity} to the correct fragment (details) corresponding to the click item selected.
 */
class PanelClickListener implements View.OnClickListener {

  final MultiPanelFragment panel;

  PanelClickListener(MultiPanelFragment panel) {
    this.panel = panel;
  }

  @Override
  public void onClick(View v) {
    // The clicked view's id selects the item; views matching no item are ignored. The activity is
    // null while the fragment is detached, and it must be a BasePanelActivity.
    MultiPanelFragment.PanelItem panelItem = panel.getItemById(v.getId());
    if (panelItem != null) {
      BasePanelActivity activity = (BasePanelActivity) panel.getActivity();
      if (activity != null)
        activity.showPanel(panelItem);
    }
  }
}
