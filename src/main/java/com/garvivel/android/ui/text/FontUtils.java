/*
 * Font helpers that turn an empty font path into null before loading a typeface or styling text.
 */
package com.garvivel.android.ui.text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.garvivel.android.ui.TypefaceSpan;
import com.garvivel.android.view.FontLoader;

public final class FontUtils {

  public static Typeface loadTypeface(Context context, String fontPath) {
    fontPath = nullIfEmpty(fontPath);
    // An empty path is passed on as null.
    return FontLoader.loadFont(context, fontPath);
  }

  public static CharSequence styleText(Context context, CharSequence text, String fontPath) {
    fontPath = nullIfEmpty(fontPath);
    // Text is returned unchanged when the path is null or empty; otherwise it is styled through
    // TypefaceSpan.applyTypeface.
    if (fontPath != null)
      return TypefaceSpan.applyTypeface(context, text, fontPath);

    return text;
  }

  private static String nullIfEmpty(String obj) {
    if (TextUtils.isEmpty(obj))
      return null;
    return obj;
  }

}
