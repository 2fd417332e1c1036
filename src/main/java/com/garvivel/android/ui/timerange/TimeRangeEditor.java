/*
 * Builds a weekly time grid editor around a TimeRangeView. A row of seven localized day names and
 * a column of eighteen hour labels surround the range view, and tapping a label forwards its day
 * or hour to that view. All child views are created lazily by getTimeRangeView, which runs on
 * attach or on the first call to any accessor. The current day and hour are shown in bold and
 * passed to the range view. Time slots and enabled state are read from and written straight to the
 * range view.
 */
package com.garvivel.android.ui.timerange;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.base.android.resource.LayoutIds;
import app.base.android.resource.Styleables;
import app.resource.ids.ViewIds;
import app.schedule.Day;
import app.schedule.TimeSlots;

import com.garvivel.android.ui.UiHelper;
import com.garvivel.kids.Color2;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeRangeEditor extends LinearLayout {

    /**
     * Index of the highlighted hour row; it stays 0 when the current hour is before 7, since all
     * those hours share row 0.
     */
    private int currentRow;
    /**
     * Position of today within the getDays array, not the Day value itself.
     */
    private int currentDay;
    private boolean showText = false;
    /**
     * Capitalized short weekday names, computed once by getDayName and then reused.
     */
    private String[] shortWeekdays;

    private TimeRangeView rangeView;
    private ViewGroup daysContainer;
    private ViewGroup rowsContainer;

    public TimeRangeEditor(Context context) {
        super(context);
    }

    public TimeRangeEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the attribute-taking constructors read showText; the plain constructor keeps the
        // false default.
        readAttributes(context, attrs, 0, 0);
    }

    public TimeRangeEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle, 0);
    }

    /**
     * Create a time range view, to be used within the TimeRangeEditor.
     */
    protected TimeRangeView inflateRangeView(final LayoutInflater inflater) {
        inflater.inflate(LayoutIds.timerange_editor, this, true);
        rangeView = (TimeRangeView)findViewById(ViewIds.range_view);
        // The range view's clickability mirrors the editor's as it stands at inflation time.
        rangeView.setClickable(isClickable());
        return rangeView;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TimeRangeEditor(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.TimeRangeEditor, defStyle, defStyleRes);
        showText = typedArray.getBoolean(Styleables.TimeRangeEditor_showText, false);
        typedArray.recycle();
    }

    private void buildViews(LayoutInflater inflater) {
        final Calendar calendar = Calendar.getInstance();
        final Day today = Day.fromCalendar(calendar);
        final int todayHour = calendar.get(Calendar.HOUR_OF_DAY);
        // getDays goes back through getTimeRangeView, which works here only because rangeView was
        // assigned before buildViews was called.
        final Day[] days = getDays();
        final View.OnClickListener clickListener = view -> {
            final Day day = (Day)view.getTag();
            getTimeRangeView().selectDay(day);
        };

        daysContainer = findViewById(ViewIds.range_editor_days);

        // A transparent empty cell takes the first position in the day row, ahead of the seven day
        // labels.
        final View glyphStub = inflater.inflate(LayoutIds.timerange_empty, daysContainer, false);
        glyphStub.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        daysContainer.addView(glyphStub);

        // Exactly seven entries are read from days, so getDays must return at least seven; each
        // label's tag holds its Day for the shared click listener.
        for (int index = 0; index < 7; index++) {
            final Day day = days[index];
            final TextView text = (TextView)inflater.inflate(LayoutIds.timerange_day, daysContainer, false);
            text.setOnClickListener(clickListener);
            text.setClickable(isClickable());
            text.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            text.setTag(day);
            // Only today's label is bolded, and its position becomes currentDay.
            if (day == today) {
                currentDay = index;
                text.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
            }
            final String name = getDayName(day);
            if (!TextUtils.isEmpty(name)) {
                text.setText(name);
            }
            daysContainer.addView(text);
        }

        final View.OnClickListener hourClickListener = view -> {
            final int hour = (Integer)view.getTag();
            getTimeRangeView().selectHour(hour);
        };

        final Calendar hourCacheCalendar = Calendar.getInstance();
        hourCacheCalendar.set(Calendar.MINUTE, 0);

        final boolean use24Hours = DateFormat.is24HourFormat(getContext());
        // Locale.US keeps the digits and the AM/PM marker fixed whatever the device locale; only
        // the 12- or 24-hour choice follows the user setting.
        final SimpleDateFormat hourFormat = new SimpleDateFormat(use24Hours ? "HH" : "ha", Locale.US);

        // Row 0 covers midnight up to 7. In 24-hour mode the start formats as "0" and the end as
        // "07", and in 12-hour mode as "12" and "7AM", giving "0 - 07" or "12 - 7AM".
        hourCacheCalendar.set(Calendar.HOUR_OF_DAY, 0);
        final String startHour = new SimpleDateFormat(use24Hours ? "H" : "h", Locale.US).format(hourCacheCalendar.getTime());
        hourCacheCalendar.set(Calendar.HOUR_OF_DAY, 7);
        final String endHour = hourFormat.format(hourCacheCalendar.getTime());
        final String row;
        // When the start label does not begin with a European digit the two parts are swapped,
        // putting the end hour first.
        final boolean startsWithNumber = Character.getDirectionality(startHour.charAt(0)) == Character.DIRECTIONALITY_EUROPEAN_NUMBER;
        if (startsWithNumber) {
            row = startHour + " - " + endHour;
        } else {
            row = endHour + " - " + startHour;
        }

        rowsContainer = findViewById(ViewIds.range_rows);

        // Rows 1 to 17 show hour 6 + index, so row 1 is 7 and row 17 is 23; the tag stores the row
        // index rather than the hour, and that index is what selectHour receives.
        for (int index = 0; index < 18; index++) {
            final TextView text = (TextView)inflater.inflate(LayoutIds.timerange_hour, rowsContainer, false);
            text.setOnClickListener(hourClickListener);
            text.setClickable(isClickable());
            text.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            text.setTag(index);
            if (index == 0) {
                text.setText(row);
            } else {
                final int hour = 6 + index;
                hourCacheCalendar.set(Calendar.HOUR_OF_DAY, hour);
                text.setText(hourFormat.format(hourCacheCalendar.getTime()));
                if (hour == todayHour) {
                    currentRow = index;
                    text.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
                    text.setTextColor(ContextCompat.getColor(getContext(), Color2.slot_pressed));
                }
            }
            rowsContainer.addView(text);
        }

        // Runs after both containers are filled, so every new label starts enabled.
        setTimeRangeEnabled(true);

        if (rangeView != null) {
            rangeView.setCurrent(currentRow, currentDay);
        }
    }

    /**
     * Get localized and capitalized short name for day
     */
    public String getDayName(Day day) {
        // getShortWeekdays is indexed by Calendar day constants and has an empty first element,
        // which the emptiness check leaves untouched; the lookup below uses day.value directly as
        // that index.
        if (shortWeekdays == null) {
            shortWeekdays = DateFormatSymbols.getInstance().getShortWeekdays();
            final int length = shortWeekdays.length;
            for (int i = 0; i < length; i++) {
                final String day_i = shortWeekdays[i];
                if (!TextUtils.isEmpty(day_i)) {
                    // Only the first character is capitalized, e.g. "mon" becomes "Mon";
                    // one-character names are upper-cased whole.
                    if (day_i.length() > 1) {
                        shortWeekdays[i] = Character.toUpperCase(day_i.charAt(0)) + day_i.substring(1);
                    } else {
                        shortWeekdays[i] = day_i.toUpperCase();
                    }
                }
            }
        }
        return shortWeekdays[day.value];
    }

    public Day[] getDays() {
        return getTimeRangeView().getDays();
    }

    public TimeSlots getTimeSlots() {
        return getTimeRangeView().getTimeSlots();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Forces the lazy build so the child views exist once the editor is on screen.
        getTimeRangeView();
    }

    public void setShowText(boolean showText) {
        // Only stores the flag; it reaches the range view in getTimeRangeView, when that view is
        // first created.
        if (showText != this.showText) {
            this.showText = showText;
        }
    }

    public void setTimeRangeEnabled(final boolean enabled) {
        // Ensures the containers have been built before their children are toggled.
        getTimeRangeView();
        UiHelper.setChildrenEnabled(rowsContainer, enabled);
        UiHelper.setChildrenEnabled(daysContainer, enabled);
        getTimeRangeView().setEnabled(enabled);
    }

    public void setTimeSlots(TimeSlots timeSlots) {
        getTimeRangeView().setTimeSlots(timeSlots);
    }

    public void setTimeSlotsBackground(int backgroundId) {
        getTimeRangeView().setSlotsBackground(backgroundId);
    }

    private TimeRangeView getTimeRangeView() {
        // rangeView must already be assigned when buildViews runs, because buildViews calls back
        // into this method through getDays and setTimeRangeEnabled; otherwise the calls would
        // recurse.
        if (rangeView == null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            rangeView = inflateRangeView(inflater);
            rangeView.setShowText(showText);
            buildViews(inflater);
        }
        return rangeView;
    }

}
