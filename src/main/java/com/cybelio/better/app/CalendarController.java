/*
 * Acts as a day decorator on a MaterialCalendarView and registers itself with the view when
 * constructed. The view calls shouldDecorate for each day it draws and calls decorate for the days
 * in selectedDates. The set is read only when the view runs its decorators, so edits show once the
 * calendar applies them again.
 */
package com.cybelio.better.app;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.HashSet;

/** Marks the selected dates on the calendar with a dot. */
public final class CalendarController implements DayViewDecorator {
    public final MaterialCalendarView calendarView;
    /**
     * This is a set, so a date added twice still gives one entry and one dot.
     */
    public final HashSet<CalendarDay> selectedDates = new HashSet<>();

    public CalendarController(MaterialCalendarView calendarView) {
        this.calendarView = calendarView;
        calendarView.addDecorator(this);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return selectedDates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Adds a dot of radius 6 in the accent color.
        view.addSpan(new DotSpan(6, calendarView.getResources().getColor(R.color.colorAccent)));
    }
}
