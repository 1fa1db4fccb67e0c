package com.cybelio.better.app;

import android.content.Context;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TimePicker;

import java.util.HashSet;

/**
 * Shows the reminder settings of sessionState and writes edits back to it, marking it changed
 * (hidden) so that saving stores it.
 */
public final class ReminderController {
    private static final int[] DAYS = {R.id.monday, R.id.tuesday, R.id.wednesday, R.id.thursday, R.id.friday, R.id.saturday, R.id.sunday};
    public SessionState sessionState = new SessionState();
    private final Switch reminderSwitch;
    private final ViewGroup container;
    private final TimePicker time;

    public ReminderController(Context context, Switch reminderSwitch, ViewGroup container) {
        this.reminderSwitch = reminderSwitch;
        this.container = container;
        this.time = container.findViewById(R.id.reminder_time);
        for (int id : DAYS) {
            String name = context.getResources().getResourceEntryName(id);
            ((CompoundButton) container.findViewById(id)).setOnCheckedChangeListener((button, checked) -> {
                if (checked != sessionState.selectedNames.contains(name)) {
                    // A copy, since the stored set must not be changed in place.
                    sessionState.selectedNames = new HashSet<>(sessionState.selectedNames);
                    if (checked) {
                        sessionState.selectedNames.add(name);
                    } else {
                        sessionState.selectedNames.remove(name);
                    }
                    sessionState.hidden = true;
                }
            });
        }
        time.setOnTimeChangedListener((picker, hour, minute) -> {
            if (hour != sessionState.endIndex || minute != sessionState.startIndex) {
                sessionState.endIndex = hour;
                sessionState.startIndex = minute;
                sessionState.hidden = true;
            }
        });
    }

    public SessionState getSessionState() {
        return sessionState;
    }

    public void update(boolean animate) {
        if (animate) {
            TransitionManager.beginDelayedTransition((ViewGroup) container.getParent());
        }
        reminderSwitch.setChecked(sessionState.enabled);
        container.setVisibility(sessionState.enabled ? View.VISIBLE : View.GONE);
        for (int id : DAYS) {
            ((CompoundButton) container.findViewById(id)).setChecked(sessionState.selectedNames.contains(container.getResources().getResourceEntryName(id)));
        }
        // Setting the picker fires its listener: keep the minute, and showing is no edit.
        int minute = sessionState.startIndex;
        boolean changed = sessionState.hidden;
        time.setCurrentHour(sessionState.endIndex);
        time.setCurrentMinute(minute);
        sessionState.hidden = changed;
    }
}
