/*
 * Button whose typeface is loaded from a font path string resource chosen by the subclass; every
 * constructor applies it right after the superclass constructor.
 */
package com.garvivel.android.ui.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public abstract class AbstractFontButton extends AppCompatButton {

  protected AbstractFontButton(Context context) {
    super(context);

    setFont(context);
  }

  protected abstract int getFontPathId();

  private void setFont(Context context) {
    try {
      // Runs during construction, before subclass fields are set, so implementations should return
      // a constant resource id.
      int id = getFontPathId();
      String fontPath = context.getString(id);
      Typeface tf = FontUtils.loadTypeface(context, fontPath);

      setTypeface(tf);
    } catch (RuntimeException e) {
      // the default typeface is kept when the font can't be loaded
    }
  }

  protected AbstractFontButton(Context context, AttributeSet attrs) {
    super(context, attrs);

    setFont(context);
  }

  protected AbstractFontButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    setFont(context);
  }
}
