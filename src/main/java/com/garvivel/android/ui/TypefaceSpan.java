/*
 * Span that draws and measures text with a typeface loaded by FontLoader, plus a helper that
 * applies it to a whole character sequence.
 */
package com.garvivel.android.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.garvivel.android.view.FontLoader;

/**
 * Style the fonts for a {@link android.widget.TextView}
 */
public class TypefaceSpan extends MetricAffectingSpan {
    private Typeface typeface;

    public TypefaceSpan(Context context, String typefaceName) {
        // The font is loaded once per span, when it is constructed.
        typeface = FontLoader.loadFont(context, typefaceName);
    }

    public static CharSequence applyTypeface(Context context, CharSequence text, String typeface) {
        final SpannableString spannable = new SpannableString(text);
        // The span covers the full text. SPAN_EXCLUSIVE_EXCLUSIVE means text inserted later at
        // either edge does not take the typeface.
        spannable.setSpan(new TypefaceSpan(context, typeface), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Sets the same typeface as the measure pass, so widths computed during layout match what is
     * drawn.
     */
    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
        // ORs in the subpixel flag so that the paint's existing flags are kept.
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
