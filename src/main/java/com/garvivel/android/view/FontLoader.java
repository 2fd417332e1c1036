/*
 * Loads typefaces from app assets by file name and keeps each loaded one in a shared static map
 * for reuse by later widgets. applyFont sets the typeface only when loadFont returns one and
 * reports whether it did.
 */
package com.garvivel.android.view;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import app.logging.Logger;

import java.util.HashMap;
import java.util.Map;

public final class FontLoader {
  public static final Map<String, Typeface> fontCache = new HashMap<>();

  public static boolean applyFont(TextView textView, Context context, String fileName) {
    Typeface typeface = loadFont(context, fileName);
    if (typeface == null) {
      return false;
    }
    textView.setTypeface(typeface);
    return true;
  }

  public static Typeface loadFont(Context context, String fileName) {
    Typeface typeface = null;
    try {
      typeface = fontCache.get(fileName);
      if (typeface == null && context != null && fileName != null) {
        typeface = Typeface.createFromAsset(context.getAssets(), fileName);
        fontCache.put(fileName, typeface);
      }
    } catch (Exception e) {
      Logger.warn(e, "set font error");
    }

    return typeface;
  }
}
