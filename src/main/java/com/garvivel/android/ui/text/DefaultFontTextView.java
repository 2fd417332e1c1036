package com.garvivel.android.ui.text;

import android.content.Context;
import android.util.AttributeSet;

import app.resource.ids.StringIds;

/**
 * A {@link android.widget.TextView} using the application's default font as defined in the string resources
 */
public class DefaultFontTextView extends AbstractFontTextView {

  public DefaultFontTextView(Context context) {
    super(context);
  }

  /**
   * Resource id of the string holding the default font path, read by the base class constructors.
   */
  @Override
  protected int getFontPathId() {
    return StringIds.default_font_path;
  }

  public DefaultFontTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DefaultFontTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
