/*
 * Weekly schedule editor shown as a grid of 18 hour rows by 7 day columns, where a cell's index is
 * row * 7 + column and the columns follow the locale's week order from getDays. applyTimeSlots
 * samples TimeSlots into the selectedSlots array, which RangeAdapter shares, so taps, drags and
 * the row and column toggles all edit the same booleans, and getTimeSlots turns them back into
 * ranges. Every grid method relies on the adapter that inflateRangeView creates, so that method
 * has to run first.
 */
package com.garvivel.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import app.resource.ids.LayoutResIds;
import app.resource.ids.ViewIds;
import app.schedule.Day;
import app.schedule.TimeRangeSet;
import app.schedule.TimeSlots;

import com.garvivel.android.ui.timerange.TimeRangeEditor;
import com.garvivel.android.ui.timerange.TimeRangeView;

import java.text.DateFormatSymbols;
import java.util.GregorianCalendar;

public class AppKidsTimeRangeEditor extends TimeRangeEditor implements RangeAdapter.LongPressListener, SlotSelectionAdapter.SelectionListener, TimeRangeView {

    /**
     * Shared by reference with RangeAdapter and its base class; for example, with a Monday-first
     * week, Tuesday's 08:00 row is row 2 and column 1, giving index 15.
     */
    private final boolean[]     selectedSlots = new boolean[126];  // 18 rows * 7 columns (days)
    private final boolean[]     enabledSlots  = new boolean[126];  // store slot enabled state

    private DragRecyclerView        slotGrid;
    private RangeAdapter            adapter;
    private GridLayoutManager       layoutManager;
    private String[]        weekdayLabels;


    public AppKidsTimeRangeEditor(Context context, AttributeSet attrs, int defStyle) {super(context, attrs, defStyle);}
    public AppKidsTimeRangeEditor(Context context, AttributeSet attrs)               {super(context, attrs);}
    public AppKidsTimeRangeEditor(Context context)                                   {super(context);}


    @Override
    protected TimeRangeView inflateRangeView(LayoutInflater inflater) {
        inflater.inflate(LayoutResIds.timerange_editor, this, true);

        slotGrid = findViewById(ViewIds.range_view);
        slotGrid.setClickable(isClickable());

        // create adapter
        layoutManager = new GridLayoutManager(getContext(), 7);
        slotGrid.setLayoutManager(layoutManager);
        adapter = new RangeAdapter(this, selectedSlots);
        adapter.setListener(this);
        slotGrid.setAdapter(adapter);
        return this;
    }


    public void applyTimeSlots(TimeSlots selected, TimeSlots enabled) {
        int slotIndex = 0;

        for (int hour = 6; hour < 24; hour++) {
            for (Day day : getDays()) {
                boolean sel     = selected.hasSlot(day, hour, 0);
                selectedSlots[slotIndex] = sel;
                // With no enabled set, as from setTimeSlots, every slot counts as enabled.
                enabledSlots [slotIndex] = (enabled == null) || enabled.hasSlot(day, hour, 0);
                // Writes the same array entry again but also tells the listener, which updates any
                // cell already on screen.
                adapter.setSelected(slotIndex, sel, false);
                slotIndex++;
            }
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void setSlotsBackground(int slotsBackgroundRes) {
        // no op implementation
    }


    private int indexOfDay(Day d) {
        Day[] days = getDays();
        for (int i = 0; i < days.length; i++) {
            if( days[i]==d )
                return i;
        }
        // Days are compared by identity, so d must be one of the instances returned by getDays.
        throw new InternalError("Undefined day");
    }


    @Override
    public void setTimeSlots(TimeSlots slots) {
        applyTimeSlots(slots, null);
    }


    @Override
    public TimeSlots getTimeSlots() {
        Day[] days = getDays();
        TimeRangeSet slots = new TimeRangeSet();
        for (int row = 0; row < 18; row++) {
            for (int col = 0; col < days.length; col++) {
                Day day = days[col];
                boolean sel = adapter.isSelected(row * 7 + col);
                // the first row covers the whole night up to 08:00
                if (row == 0) {
                    slots.addRange(day, 0, 0, 8, 0, sel);
                } else {
                    // Other rows span one hour starting at row + 6, e.g. row 1 gives 07:00 to
                    // 08:00 and row 17 gives 23:00 to 24:00.
                    int hour = row + 6;
                    slots.addRange(day, hour, 0, hour + 1, 0, sel);
                }
            }
        }
        return slots;
    }


    private final Day[] days = new Day[7];

    @Override
    public Day[] getDays() {
        // A null first entry marks the array as not yet filled; it is filled once and then reused.
        if (days[0] == null) {
            GregorianCalendar gc = new GregorianCalendar();
            int day = gc.getFirstDayOfWeek();
            for (int i = 0; i < 7; i++) {
                days[i] = Day.fromValue(day);
                // Calendar day numbers run from 1 to 7, so 7 wraps to 1: a Monday-first week (2)
                // yields 2, 3, 4, 5, 6, 7, 1.
                day %= 7;
                day++;
            }
        }
        return days;
    }


    @Override
    public void setCurrent(int row, int day) {
        // no op implementation
    }


    private boolean isColumnMajority(int col) {
        int selCount    = 0;
        int deselCount  = 0;
        for (int row = 0; row < 18; row++)
            if (adapter.isSelected(row * 7 + col)) selCount++;
            else deselCount++;

        // A 9-to-9 tie follows the column's top cell, so toggling the column sets all of it to the
        // opposite of that cell.
        return selCount == deselCount ? adapter.isSelected(col) : selCount > deselCount;
    }


    private boolean isRowMajority(int row) {
        int selCount = 0;
        for (int col = 0, start = row * 7; col < 7; col++)
            if (adapter.isSelected(start + col)) selCount++;
        // With seven cells a tie is impossible; four or more selected cells count as a majority.
        return selCount >= 4;
    }


    @Override
    public void selectHour(int y) {
        // The row is set to the opposite of its majority: 4 of 7 selected clears the row, 3 of 7
        // fills it.
        boolean sel = !isRowMajority(y);
        for (int x = y*7, i = 0; i < 7; i++) adapter.setSelected(x + i, sel, false);
    }


    @Override
    public String getDayName(Day d) {
        if (weekdayLabels == null) {
            // Short weekday names are indexed by Calendar day number and have an empty entry at 0,
            // which the loop skips; they are read once and cached, so a later locale change is not
            // picked up.
            weekdayLabels = DateFormatSymbols.getInstance().getShortWeekdays();
            for (int i = 0, size = weekdayLabels.length; i < size; i++) {
                String weekday = weekdayLabels[i];
                if (TextUtils.isEmpty(weekday)) continue;
                if (weekday.length() > 1)
                    weekdayLabels[i] = Character.toUpperCase(weekday.charAt(0)) +
                            weekday.substring(1);
                else
                    weekdayLabels[i] = weekday.toUpperCase();
            }
        }
        return weekdayLabels[d.value];
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the adapter's flag changes; the adapter then rebinds every cell with it.
        adapter.setEnabled(enabled);
    }


    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        int cCount = getChildCount();
        for (int x = 0; x < cCount; x++) {
            // Each direct child must be a ViewGroup or the cast throws; only the cells attached at
            // this moment are updated.
            ViewGroup child = (ViewGroup) getChildAt(x);
            int num = child.getChildCount();
            for (int i = 0; i < num; i++) child.getChildAt(i).setClickable(clickable);
        }
    }


    @Override
    public void selectDay(Day d) {
        int idx = indexOfDay(d);
        // Uses the same opposite-of-majority rule as selectHour, applied to the 18 cells of the
        // column.
        boolean sel = !isColumnMajority(idx);
        for(int i=0; i<18; i++)
            adapter.setSelected(i*7+idx, sel, false);
    }

    @Override
    public void onLongPress(int pos) {
        slotGrid.setDragging(true, pos);
    }

    @Override
    public void onSlotSelected(int pos, boolean selected, boolean hovered) {
        View child = layoutManager.findViewByPosition(pos);
        // Off-screen cells have no view; they take their state from the array when they are bound.
        if (child != null) {
            child.setSelected(selected);
            child.setHovered(hovered);
        }
    }
}
