/*
 * Text view that loads its font from the customFont attribute and rewrites any text containing
 * color markers into colored spans. setText splits the text on single spaces, drops each marker
 * word, rejoins the other words with single spaces and colors each run of words with the marker
 * before it. Text without any marker is copied over unchanged.
 */
package com.garvivel.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import base.common.android.res.StyleableIds;

import java.util.regex.Pattern;

public class CustomTextView extends AppCompatTextView {
  public final void applyCustomFont(Context context, AttributeSet attrs) {
    TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.CustomTextView);
    String font = ta.getString(StyleableIds.CustomTextView_customFont);
    FontLoader.applyFont(this, context, font);

    ta.recycle();
  }

  @Override
  public void setText(CharSequence text, BufferType type) {
    if (text == null) {
      // Null text is passed on as plain text without being parsed.
      super.setText(null, BufferType.NORMAL);
      return;
    }

    String[] split = text.toString().split(" ");

    SpannableStringBuilder sb = new SpannableStringBuilder();
    // color markers look like #{#rrggbb} and color the words that follow them
    Pattern colorPattern = Pattern.compile("#\\{#[a-fA-F0-9]{6}\\}");
    if (colorPattern.matcher(text).find()) {
      // startWrite is where the current colored run begins in the builder; white stands for no
      // marker seen yet.
      int startWrite = 0, curColor = Color.WHITE;
      for (String word : split) {
        if (colorPattern.matcher(word).matches()) {
          // Words before the first marker get no span, because the start is still 0 and the color
          // still white.
          if (startWrite != 0 || curColor != Color.WHITE) {
            sb.setSpan(
                new ForegroundColorSpan(curColor),
                startWrite,
                sb.length(),
                Spanned.SPAN_USER);
          }

          startWrite = sb.length();
          // The substring drops the leading "#{" and the trailing "}", leaving "#rrggbb" for
          // parseColor.
          curColor = Color.parseColor(word.substring(2, word.length() - 1));
        } else {
          if (sb.length() > 0) {
            sb.append(" ").append(word);
          } else {
            sb.append(word);
          }
        }
      }

      // Example: "hi #{#ff0000} there" becomes "hi there" with red over 2..8, which includes the
      // joining space; a final run marked #ffffff gets no span.
      if (curColor != Color.WHITE) {
        sb.setSpan(
            new ForegroundColorSpan(curColor),
            startWrite,
            sb.length(),
            Spanned.SPAN_USER);
      }
    } else {
      sb.append(text);
    }

    super.setText(sb, BufferType.SPANNABLE);
  }

  public CustomTextView(Context context) {
    super(context);
  }

  public CustomTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyCustomFont(context, attrs);
  }

  public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    applyCustomFont(context, attrs);
  }
}
