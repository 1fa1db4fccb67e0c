/*
 * Drives the settings screen through clicks and checks that each choice is stored in the
 * ApplicationPreferences singleton and shown again after the screen is left and reopened. The
 * tests cover the sound toggle, the difficulty buttons and their effect on home-screen stats, the
 * reminder with its days and time, and the BMI calculator in metric and US units. Each test starts
 * the app with launch and reaches screens only through button clicks.
 */
package com.cybelio.better.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cybelio.better.app.repository.settings.ApplicationPreferences;
import com.cybelio.better.app.repository.settings.Difficulty;
import com.cybelio.better.app.ui.settings.SettingsFragment;

import org.junit.Test;

import java.util.Collections;

public class SettingsTest extends AppTestBase {
    private static final ApplicationPreferences PREFS = ApplicationPreferences.INSTANCE;

    /**
     * Every click idles the main looper afterwards, so navigation and posted UI work finish before
     * the next view lookup.
     */
    private void click(int id) {
        view(id).performClick();
        idle();
    }

    /**
     * Leaves settings and opens them again, so later assertions check what the screen shows after
     * a return rather than right after a click.
     */
    private void reopenSettings() {
        click(R.id.btn_back);
        click(R.id.btn_settings);
    }

    private CompoundButton toggle(int id) {
        return (CompoundButton) view(id);
    }

    /**
     * A difficulty button counts as selected when its text is drawn white; any other color means
     * unselected.
     */
    private boolean selected(int id) {
        return ((TextView) view(id)).getCurrentTextColor() == Color.WHITE;
    }

    @Test
    public void soundToggleIsStoredAtOnce() {
        launch();
        click(R.id.btn_settings);
        assertTrue(toggle(R.id.sound_check).isChecked());
        // No idle follows this click, so the preference must be written inside the click handler
        // itself.
        toggle(R.id.sound_check).performClick();
        assertFalse(PREFS.getSoundOn());
        reopenSettings();
        assertFalse(toggle(R.id.sound_check).isChecked());
    }

    @Test
    public void difficultyIsStoredShownAndUsedElsewhere() {
        launch();
        click(R.id.btn_settings);
        // On a fresh start, medium is the selected difficulty.
        assertTrue(selected(R.id.btn_medium));
        click(R.id.btn_hard);
        assertEquals(Difficulty.DIFFICULTI_HARD, PREFS.getDifficulty());
        reopenSettings();
        assertTrue(selected(R.id.btn_hard));
        assertFalse(selected(R.id.btn_medium) || selected(R.id.btn_easy));
        click(R.id.btn_back);
        // Passes the current time to HomeScreenTest.store; the stats are then awaited because they
        // do not appear at once.
        HomeScreenTest.store(System.currentTimeMillis());
        // Hard: 45 s and 80 cal an exercise.
        await("hard stats", () -> ((TextView) view(R.id.tv_calories)).getText().toString().equals("80 cal"));
        // 45 s / 60 = 0.75 min, the duration of one exercise at hard, which matches the 80 cal
        // above.
        assertEquals("0.75 min", ((TextView) view(R.id.tv_duration)).getText().toString());
    }

    @Test
    public void reminderIsSavedOnlyAfterAChangeAndShownAgain() {
        launch();
        click(R.id.btn_settings);
        click(R.id.btn_save);
        // Saving with nothing changed must not write the reminder_on key into the package's
        // ".fitness.settings" preferences file.
        assertFalse(controller.get().getSharedPreferences(controller.get().getPackageName() + ".fitness.settings", 0).contains("reminder_on"));
        toggle(R.id.reminder_check).performClick();
        assertEquals(View.VISIBLE, view(R.id.reminder_container).getVisibility());
        toggle(R.id.monday).performClick();
        TimePicker time = (TimePicker) view(R.id.reminder_time);
        // Shifting the current minute by 30 modulo 60 always yields a different value, e.g. 45
        // becomes 15, so the save records a real change.
        int minute = (time.getCurrentMinute() + 30) % 60;
        time.setCurrentHour(7);
        time.setCurrentMinute(minute);
        click(R.id.btn_save);
        assertTrue(PREFS.isReminderEnabled());
        assertEquals(Collections.singleton("monday"), PREFS.getReminderDays());
        assertEquals(7, PREFS.getReminderHour());
        assertEquals(minute, PREFS.getReminderMin());

        reopenSettings();
        assertTrue(toggle(R.id.reminder_check).isChecked());
        assertEquals(View.VISIBLE, view(R.id.reminder_container).getVisibility());
        assertTrue(toggle(R.id.monday).isChecked());
        assertFalse(toggle(R.id.tuesday).isChecked());
        assertEquals(7, (int) ((TimePicker) view(R.id.reminder_time)).getCurrentHour());
        assertEquals(minute, (int) ((TimePicker) view(R.id.reminder_time)).getCurrentMinute());
        // After reopening, the loaded reminder values must not count as a change in the session
        // state.
        assertFalse(SettingsFragment.getReminderSettings((SettingsFragment) screen()).getSessionState().changed);

        // Turning the reminder off hides the day and time container; saving then clears both the
        // flag and the stored days.
        toggle(R.id.reminder_check).performClick();
        assertEquals(View.GONE, view(R.id.reminder_container).getVisibility());
        click(R.id.btn_save);
        assertFalse(PREFS.isReminderEnabled());
        assertTrue(PREFS.getReminderDays().isEmpty());
    }

    /**
     * Types height and weight, runs the calculation and returns the shown BMI text. Both the value
     * and its help text must be visible afterwards.
     */
    private String bmi(String height, String weight) {
        ((EditText) view(R.id.height_input)).setText(height);
        ((EditText) view(R.id.weight_input)).setText(weight);
        click(R.id.btn_calc);
        assertEquals(View.VISIBLE, view(R.id.bmi_value).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.bmi_help).getVisibility());
        return ((TextView) view(R.id.bmi_value)).getText().toString();
    }

    @Test
    public void bmiInMetricAndUsUnits() {
        launch();
        click(R.id.btn_calc);
        // Metric: 70 / 1.75² = 70 / 3.0625 ≈ 22.86, shown with one decimal as 22.9.
        assertEquals("22.9", bmi("175", "70"));
        // An empty height, a lone dot and a zero height each yield 0.0.
        assertEquals("0.0", bmi("", "70"));
        assertEquals("0.0", bmi(".", "70"));
        assertEquals("0.0", bmi("0", "70"));
        ((EditText) view(R.id.height_input)).setText("175");
        // Switching to US units clears the height typed earlier and relabels both inputs.
        click(R.id.unit_us);
        assertEquals("", ((EditText) view(R.id.height_input)).getText().toString());
        assertEquals("(inches)", ((TextView) view(R.id.height_help)).getText().toString());
        assertEquals("(pounds)", ((TextView) view(R.id.weight_help)).getText().toString());
        // US units with the usual 703 factor: 703 × 150 / 65² = 105450 / 4225 ≈ 24.96, shown as
        // 25.0.
        assertEquals("25.0", bmi("65", "150"));
    }
}
