/*
 * Drives navigation from the home screen. The tests check that each home button opens its screen
 * and comes back, that an action from the wrong screen throws, and that a result screen sums only
 * its own training's rows. They also check that the history calendar tracks the database. Rows
 * come from HomeScreenTest.store, and click idles the main looper so each navigation finishes
 * before the next check.
 */
package com.cybelio.better.app;

import static com.cybelio.better.app.HomeScreenTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.navigation.ActionOnlyNavDirections;

import com.cybelio.better.app.ui.bmi.BmiFragment;
import com.cybelio.better.app.ui.hystory.HistoryFragment;
import com.cybelio.better.app.ui.main.MainFragment;
import com.cybelio.better.app.ui.resultation.ResultFragment;
import com.cybelio.better.app.ui.settings.SettingsFragment;
import com.cybelio.better.app.ui.training.TrainingFragment;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class NavigationTest extends AppTestBase {
    private void click(int id) {
        view(id).performClick();
        idle();
    }

    @Test
    public void homeButtonsOpenScreensAndBackReturns() {
        launch();
        // Parallel arrays: buttons[i] opens screens[i].
        int[] buttons = {R.id.btn_start_training, R.id.btn_settings, R.id.btn_calc, R.id.btn_history};
        Class<?>[] screens = {TrainingFragment.class, SettingsFragment.class, BmiFragment.class, HistoryFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            assertEquals(screens[i], screen().getClass());
            // The training screen is left with the system back action, the others with their back
            // button.
            if (i == 0) {
                controller.get().onBackPressed();
            } else {
                click(R.id.btn_back);
            }
            idle();
            assertEquals(MainFragment.class, screen().getClass());
        }
    }

    @Test
    public void unknownActionThrowsItsMessage() {
        launch();
        NavigationFragment home = (NavigationFragment) screen();
        // Home has no training_to_result action, so the NavController rejects it with this
        // message.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> home.navigate(new ActionOnlyNavDirections(R.id.training_to_result)));
        assertEquals("navigation destination com.cybelio.better.app:id/training_to_result is unknown to this NavController",
                e.getMessage());
    }

    @Test
    public void resultShowsCaloriesOfItsTrainingOnly() {
        launch();
        // Training 1000 gets two rows and training 2000 gets one.
        store(1000);
        store(1000);
        store(2000);
        // The training screen is opened first because home lacks this action, as the test above
        // shows.
        click(R.id.btn_start_training);
        ((NavigationFragment) screen()).navigate(new TrainingFragmentDirections.TrainingToResultAction(1000));
        idle();
        assertEquals(ResultFragment.class, screen().getClass());
        // Two rows at medium difficulty, 50 cal each.
        await("calories", () -> "100".equals(((TextView) view(R.id.tv_cal_value)).getText().toString()));
    }

    @Test
    public void historyMarksTrainingDaysAndFollowsTheDatabase() throws Exception {
        long day = 24L * 3600 * 1000;
        // Forty days back, and stored before launch, so the first load already holds this row.
        long first = System.currentTimeMillis() - 40 * day;
        store(first);
        launch();
        click(R.id.btn_history);
        // HistoryFragment keeps its CalendarController in a private field named adapter, which is
        // read here by reflection.
        Field field = HistoryFragment.class.getDeclaredField("adapter");
        field.setAccessible(true);
        CalendarController calendar = (CalendarController) field.get(screen());
        await("first mark", () -> calendar.selectedDates.size() == 1);
        assertTrue(calendar.shouldDecorate(CalendarDay.from(new Date(first))));
        // The following day stays unmarked, so marks are made per day.
        assertTrue(!calendar.shouldDecorate(CalendarDay.from(new Date(first + day))));
        long second = first + 3 * day;
        // Stored while the screen is shown, so the mark has to follow without reopening the
        // screen.
        store(second);
        Set<CalendarDay> expected = new HashSet<>();
        expected.add(CalendarDay.from(new Date(first)));
        expected.add(CalendarDay.from(new Date(second)));
        await("second mark", () -> calendar.selectedDates.equals(expected));
    }
}
