/*
 * Frame layout that forces its own size to a width:height ratio read from attributes, with 1:1 and
 * resize type 0 as defaults. onMeasure takes the sizes offered by the parent, recomputes one side
 * from the other according to the resize type, and then measures the children with both sides
 * exact.
 */
package com.garvivel.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import base.common.android.res.StyleableIds;

public class FixedAspectRatioFrameLayout extends FrameLayout {

  private int aspectRatioWidth;
  private int aspectRatioHeight;
  private int resizeType;

  public FixedAspectRatioFrameLayout(Context context) {
    super(context);
    readAttributes(context, null);
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.FixedAspectRatioFrameLayout);
    if (a != null) {
      // Both ratio values must be nonzero, since onMeasure divides by them.
      aspectRatioWidth = a.getInt(StyleableIds.FixedAspectRatioFrameLayout_aspectRatioWidth, 1);
      aspectRatioHeight = a.getInt(StyleableIds.FixedAspectRatioFrameLayout_aspectRatioHeight, 1);
      resizeType = a.getInt(StyleableIds.FixedAspectRatioFrameLayout_resizeType, 0);
      a.recycle();
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    if (resizeType == 1) {
      // always resize by height
      width = aspectRatioWidth * height / aspectRatioHeight;
    } else {
      // Integer division truncates: with ratio 16:9 and width 1000, heightForWidth is 9000 / 16 =
      // 562.
      int heightForWidth = aspectRatioHeight * width / aspectRatioWidth;
      // 0: always by width, 2: fill the available space, 3: fit inside it, others: by height
      if (resizeType != 0
          && (resizeType != 2 || heightForWidth <= height)
          && (resizeType != 3 || heightForWidth >= height)) {
        // Type 2 switches to height only when the width-driven height would not exceed the space,
        // type 3 only when it reaches or exceeds it; e.g. type 3 with 16:9 in 1000x400 gives 562
        // >= 400, so width becomes 6400 / 9 = 711.
        width = aspectRatioWidth * height / aspectRatioHeight;
      } else {
        height = heightForWidth;
      }
    }

    super.onMeasure(
        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
  }

  public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }

  public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(context, attrs);
  }
}
