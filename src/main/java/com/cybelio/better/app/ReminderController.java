/*
 * Binds a reminder switch, seven day toggles and a time picker to sessionState. Listeners set up
 * in the constructor write the user's edits into the state, and update pushes the state back into
 * the views. Days are stored under the resource entry names of their toggle ids, such as monday.
 * The listeners read the sessionState field on every call, so assigning a new state sends later
 * edits to that new state.
 */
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
 * (changed) so that saving stores it.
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
                // Skips echoes: when update sets a toggle to the stored value, checked already
                // matches the state and nothing is marked changed.
                if (checked != sessionState.days.contains(name)) {
                    // A copy, since the stored set must not be changed in place.
                    sessionState.days = new HashSet<>(sessionState.days);
                    if (checked) {
                        sessionState.days.add(name);
                    } else {
                        sessionState.days.remove(name);
                    }
                    sessionState.changed = true;
                }
            });
        }
        time.setOnTimeChangedListener((picker, hour, minute) -> {
            if (hour != sessionState.hour || minute != sessionState.minute) {
                sessionState.hour = hour;
                sessionState.minute = minute;
                sessionState.changed = true;
            }
        });
    }

    public SessionState getSessionState() {
        return sessionState;
    }

    public void update(boolean animate) {
        if (animate) {
            // Animates showing or hiding the container within its parent.
            TransitionManager.beginDelayedTransition((ViewGroup) container.getParent());
        }
        reminderSwitch.setChecked(sessionState.enabled);
        container.setVisibility(sessionState.enabled ? View.VISIBLE : View.GONE);
        for (int id : DAYS) {
            ((CompoundButton) container.findViewById(id)).setChecked(sessionState.days.contains(container.getResources().getResourceEntryName(id)));
        }
        // Setting the picker fires its listener: keep the minute, and showing is no edit.
        int minute = sessionState.minute;
        boolean changed = sessionState.changed;
        // Example: the state holds 7:30 and the picker shows 9:15. Setting the hour fires (7, 15)
        // and overwrites the minute with 15. Setting the saved 30 then fires (7, 30), and
        // afterwards the saved changed flag is put back.
        time.setCurrentHour(sessionState.hour);
        time.setCurrentMinute(minute);
        sessionState.changed = changed;
    }
}
