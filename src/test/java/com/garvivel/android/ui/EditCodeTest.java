package com.garvivel.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditCodeTest {

    @Test
    public void keypadFillsTheCodeAndOnlyAFullCodeIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditCode editCode = new EditCode(activity);
        EditCodeKeyboard keyboard = new EditCodeKeyboard(activity);
        LinearLayout row = new LinearLayout(activity);
        keyboard.addView(row);
        for (String key : new String[] {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "-1"}) {
            Button button = new Button(activity);
            button.setTag(key);
            row.addView(button);
        }
        LinearLayout root = new LinearLayout(activity);
        root.addView(editCode);
        root.addView(keyboard);
        activity.setContentView(root);
        keyboard.setEditCode(editCode);
        List<Integer> codes = new ArrayList<>();
        editCode.setOnEnterCodeListener(codes::add);

        press(row, 0, 7, 10, 2);          // 0, 7, delete, 2
        assertTrue(codes.isEmpty());
        assertEquals("2", ((TextView) editCode.getChildAt(1)).getText().toString());

        press(row, 5, 9, 1);              // 5, 9, then a key past the end
        assertEquals("[259]", codes.toString());
        assertEquals("0259", editCode.getCodeString());
        assertEquals("9", ((TextView) editCode.getChildAt(3)).getText().toString());
    }

    private static void press(LinearLayout row, int... keys) {
        for (int key : keys) {
            row.getChildAt(key).performClick();
        }
    }
}
