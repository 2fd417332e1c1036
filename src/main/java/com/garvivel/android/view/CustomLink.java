/*
 * Text view that underlines any non-null text it is given and, when the layout supplies a link
 * attribute, opens that address with a view intent on click. Inflating from a layout runs
 * CustomTextView's font setup first and then readAttributes; the code-only constructor skips both,
 * so a link built that way has no click action.
 */
package com.garvivel.android.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import base.common.android.res.StyleableIds;

public class CustomLink extends CustomTextView {
  private Intent intent;

  public void readAttributes(Context context, AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.CustomLink);
    String link = a.getString(StyleableIds.CustomLink_link);
    a.recycle();
    if (link != null) {
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
      setOnClickListener(v -> getContext().startActivity(intent));
    }
  }

  @Override
  public void setText(CharSequence text, BufferType type) {
    if (text == null) {
      super.setText(text, type);
      return;
    }
    SpannableString spannable = new SpannableString(text);
    // The underline spans the whole text, 0 to its length, and the result goes on to
    // CustomTextView's setText as spannable text.
    spannable.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_USER);
    super.setText(spannable, BufferType.SPANNABLE);
  }

  public CustomLink(Context context) {
    super(context);
  }

  public CustomLink(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }

  public CustomLink(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readAttributes(context, attrs);
  }
}
