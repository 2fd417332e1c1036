/*
 * Lets a LinearLayout act as Checkable by handing its checked state to the first direct Checkable
 * child found after inflation, and mirrors that state onto its own selected state.
 */
package com.garvivel.android.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A {@link android.widget.Checkable checkable} {@link LinearLayout} which simply forwards its checked state to the first {@link android.widget.Checkable checkable} child it has.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {

  public CheckableLinearLayout(Context context) {
    super(context);
  }

  public CheckableLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Set only in onFinishInflate, so it stays null for a layout built in code, and children added
   * later are never looked at.
   */
  private Checkable checkedChild;

  @Override
  public boolean isChecked() {
    return checkedChild != null && checkedChild.isChecked();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    int nbChildren = getChildCount();
    for (int i = 0; i < nbChildren; i++) {
      View child = getChildAt(i);
      if (child instanceof Checkable) {
        checkedChild = (Checkable) child;
        break;
      }
    }
  }

  @Override
  public void setChecked(boolean checked) {
    if (checkedChild != null) {
      checkedChild.setChecked(checked);
    }
    // The selected state follows the request even when there is no checkable child.
    setSelected(checked);
  }

  @Override
  public void toggle() {
    // Without a checkable child, toggle does nothing at all.
    if (checkedChild != null) {
      checkedChild.toggle();
      setSelected(checkedChild.isChecked());
    }
  }
}
