package com.garvivel.android.ui.text;

import android.content.Context;
import android.util.AttributeSet;

import app.resource.ids.StringIds;

/**
 * A bold {@link android.widget.TextView} using the application's bold font as defined in the string resources
 */
public class BoldFontTextView extends AbstractFontTextView {

  public BoldFontTextView(Context context) {
    super(context);
  }

  /**
   * Resource id of the string holding the bold font path, read by the base class constructors.
   */
  @Override
  protected int getFontPathId() {
    return StringIds.bold_font_path;
  }

  public BoldFontTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BoldFontTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
