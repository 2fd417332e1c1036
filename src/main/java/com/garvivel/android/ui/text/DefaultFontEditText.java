package com.garvivel.android.ui.text;

import android.content.Context;
import android.util.AttributeSet;

import app.resource.ids.StringIds;

/**
 * An {@link android.widget.EditText} using the application's default font as defined in the string resources
 */
public class DefaultFontEditText extends AbstractFontEditText {

  public DefaultFontEditText(Context context) {
    super(context);
  }

  /**
   * Resource id of the string holding the default font path, read by the base class constructors.
   */
  @Override
  protected int getFontPathId() {
    return StringIds.default_font_path;
  }

  public DefaultFontEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DefaultFontEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
