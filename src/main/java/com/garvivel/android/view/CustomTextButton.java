/*
 * Button whose typeface comes from an asset file named by its customFont attribute when inflated
 * from a layout; FontLoader does the lookup and caching, and a missing or unloadable font leaves
 * the default typeface in place.
 */
package com.garvivel.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import base.common.android.res.StyleableIds;

public class CustomTextButton extends AppCompatButton {
  public final void applyCustomFont(Context context, AttributeSet attrs) {
    TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.CustomTextButton);
    String font = ta.getString(StyleableIds.CustomTextButton_customFont);
    FontLoader.applyFont(this, context, font);

    ta.recycle();
  }

  public CustomTextButton(Context context) {
    super(context);
  }

  public CustomTextButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyCustomFont(context, attrs);
  }

  public CustomTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    applyCustomFont(context, attrs);
  }
}
