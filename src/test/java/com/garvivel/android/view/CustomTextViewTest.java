package com.garvivel.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import app.resource.ids.StringIds;
import com.garvivel.android.ui.text.BoldFontTextView;
import com.garvivel.android.ui.text.DefaultFontTextView;
import com.garvivel.kids.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomTextViewTest {

    @Test
    public void fontsLoadFromTheAssetsThatTheStringsAndAttributesName() {
        Context context = RuntimeEnvironment.getApplication();
        FontLoader.fontCache.clear();
        new DefaultFontTextView(context);
        new BoldFontTextView(context);
        assertNotNull(FontLoader.fontCache.get(context.getString(StringIds.default_font_path)));
        assertNotNull(FontLoader.fontCache.get(context.getString(StringIds.bold_font_path)));

        FontLoader.fontCache.clear();
        new CustomTextView(context, Robolectric.buildAttributeSet().addAttribute(R.attr.customFont, "fonts/bold.ttf").build());
        assertNotNull(FontLoader.fontCache.get("fonts/bold.ttf"));
    }

    @Test
    public void aColourMarkerColoursTheWordsAfterIt() {
        CustomTextView view = new CustomTextView(RuntimeEnvironment.getApplication());
        view.setText("Hi #{#ff0000} there you");

        Spanned text = (Spanned) view.getText();
        assertEquals("Hi there you", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Color.RED, spans[0].getForegroundColor());
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(12, text.getSpanEnd(spans[0]));
    }
}
