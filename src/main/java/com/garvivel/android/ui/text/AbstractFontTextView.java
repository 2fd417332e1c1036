/*
 * Text view that loads its typeface from a subclass-chosen font path resource at construction, and
 * turns inline color markers into foreground color spans whenever text is set.
 */
package com.garvivel.android.ui.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AbstractFontTextView extends AppCompatTextView {
  protected AbstractFontTextView(Context context) {
    super(context);

    setFont(context);
  }

  protected abstract int getFontPathId();

  private void setFont(Context context) {
    try {
      int id = getFontPathId();
      String fontPath = context.getString(id);
      Typeface tf = FontUtils.loadTypeface(context, fontPath);

      setTypeface(tf);
    } catch (RuntimeException e) {
      // the default typeface is kept when the font can't be loaded
    }
  }

  /**
   * Words following a <code>#{#RRGGBB}</code> marker are drawn in that color; the markers themselves are removed.
   */
  @Override
  public void setText(CharSequence text, BufferType type) {
    SpannableStringBuilder spannable = null;

    // Empty or null text reaches the superclass as null.
    if (!TextUtils.isEmpty(text)) {
      // The text is split on single spaces; a token holding a marker is dropped entirely, and the
      // other tokens are rejoined with single spaces.
      String[] tokens = text.toString().split(" ");
      spannable = new SpannableStringBuilder();

      Pattern pattern = Pattern.compile("#\\{#[a-fA-F0-9]{6}\\}");
      Matcher matcher = pattern.matcher(text);

      // Text with no marker is appended as it is, spans included.
      if (matcher.find()) {
        // -1 means no color marker met yet
        int color = -1;
        int prevPos = -1;

        for (String token : tokens) {
          matcher = pattern.matcher(token);

          if (matcher.find()) {
            if (prevPos != -1) {
              // Closes the previous color's span at the current end before the next color starts.
              spannable.setSpan(new ForegroundColorSpan(color), prevPos, spannable.length(), Spanned.SPAN_USER);
            }

            // The new span starts at the current length, so it covers the space before the next
            // word. For example, "Hello #{#FF0000} red world" becomes "Hello red world", with "
            // red world" in red from index 5.
            prevPos = spannable.length();
            // Strips the leading "#{" and the trailing "}", leaving "#RRGGBB" for
            // Color.parseColor.
            String colorStr = matcher.group().substring(2, matcher.group().length() - 1);
            color = Color.parseColor(colorStr);
          } else {
            if (spannable.length() > 0)
              spannable.append(" ").append(token);
            else
              spannable.append(token);
          }
        }

        if (color != -1) {
          spannable.setSpan(new ForegroundColorSpan(color), prevPos, spannable.length(), Spanned.SPAN_USER);
        }
      } else {
        spannable.append(text);
      }
    }

    // The result is always set as a spannable buffer.
    super.setText(spannable, BufferType.SPANNABLE);
  }

  protected AbstractFontTextView(Context context, AttributeSet attrs) {
    super(context, attrs);

    setFont(context);
  }

  protected AbstractFontTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    setFont(context);
  }
}
