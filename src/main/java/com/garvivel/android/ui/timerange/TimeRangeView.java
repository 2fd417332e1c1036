/*
 * Operations that TimeRangeEditor needs from the grid view it hosts: slot data, enabled state,
 * selection and current-cell highlighting.
 */
package com.garvivel.android.ui.timerange;

import app.schedule.Day;
import app.schedule.TimeSlots;

public interface TimeRangeView {

    void setClickable(boolean clickable);

    void setEnabled(boolean enabled);

    void setTimeSlots(TimeSlots timeSlots);

    TimeSlots getTimeSlots();

    void setShowText(boolean showText);

    Day[] getDays();

    void selectDay(final Day day);

    void selectHour(final int row);

    /**
     * Receives the editor's row index and day position.
     */
    void setCurrent(int row, int day);

    void setSlotsBackground(int backgroundId);

}
