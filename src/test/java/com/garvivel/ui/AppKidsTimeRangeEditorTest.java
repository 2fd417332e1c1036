package com.garvivel.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.resource.ids.ViewIds;
import app.schedule.Day;
import app.schedule.TimeRangeSet;
import app.schedule.TimeSlots;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppKidsTimeRangeEditorTest {

    @Test
    public void tappingACellOrADayTogglesItsHoursInTheRangeSet() {
        AppKidsTimeRangeEditor editor = openEmptyEditor();
        Day[] days = editor.getDays();

        // row 3 is 9:00, column 2 the third day of the week
        RecyclerView grid = editor.findViewById(ViewIds.range_view);
        grid.findViewHolderForAdapterPosition(3 * 7 + 2).itemView.performClick();
        TimeSlots slots = editor.getTimeSlots();
        assertTrue(slots.hasSlot(days[2], 9, 30));
        assertFalse(slots.hasSlot(days[2], 10, 0));
        assertFalse(slots.hasSlot(days[1], 9, 0));

        // the day header after the corner cell: the whole day, since most of it is off
        ((ViewGroup) editor.findViewById(ViewIds.range_editor_days)).getChildAt(1 + 4).performClick();
        slots = editor.getTimeSlots();
        assertTrue(slots.hasSlot(days[4], 2, 0));
        assertTrue(slots.hasSlot(days[4], 23, 30));
        assertFalse(slots.hasSlot(days[3], 12, 0));
        // and again: off
        ((ViewGroup) editor.findViewById(ViewIds.range_editor_days)).getChildAt(1 + 4).performClick();
        assertFalse(editor.getTimeSlots().hasSlot(days[4], 12, 0));
    }

    @Test
    public void longPressAndDragSelectsTheRectangle() {
        AppKidsTimeRangeEditor editor = openEmptyEditor();
        Day[] days = editor.getDays();
        RecyclerView grid = editor.findViewById(ViewIds.range_view);

        // from row 1, column 1 to row 3, column 3
        grid.findViewHolderForAdapterPosition(7 + 1).itemView.performLongClick();
        View end = grid.findViewHolderForAdapterPosition(3 * 7 + 3).itemView;
        touch(grid, MotionEvent.ACTION_MOVE, end);
        touch(grid, MotionEvent.ACTION_UP, end);

        TimeSlots slots = editor.getTimeSlots();
        for (int hour = 7; hour <= 9; hour++) {
            assertTrue(slots.hasSlot(days[1], hour, 0) && slots.hasSlot(days[3], hour, 0));
        }
        assertFalse(slots.hasSlot(days[0], 8, 0));
        assertFalse(slots.hasSlot(days[2], 10, 0));
    }

    private static AppKidsTimeRangeEditor openEmptyEditor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppKidsTimeRangeEditor editor = new AppKidsTimeRangeEditor(activity);
        activity.setContentView(editor);
        shadowOf(Looper.getMainLooper()).idle();
        editor.setTimeSlots(new TimeRangeSet());
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private static void touch(RecyclerView grid, int action, View on) {
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, on.getX() + 5, on.getY() + 5, 0));
    }
}
