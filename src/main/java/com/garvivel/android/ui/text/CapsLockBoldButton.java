/*
 * Bold-font button that forces all-caps text; setAllCaps runs after the superclass constructor, so
 * it overrides any caps setting from XML attributes.
 */
package com.garvivel.android.ui.text;

import android.content.Context;
import android.util.AttributeSet;

public class CapsLockBoldButton extends BoldFontButton {

  public CapsLockBoldButton(Context context) {
    super(context);

    setAllCaps(true);
  }

  public CapsLockBoldButton(Context context, AttributeSet attrs) {
    super(context, attrs);

    setAllCaps(true);
  }

  public CapsLockBoldButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    setAllCaps(true);
  }
}
