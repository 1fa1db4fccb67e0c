/*
 * Checks the home screen's stats against rows written straight into the database. The tests cover
 * the empty start, live updates, the weekly cut-off, and keeping one stats subscription after
 * leaving the screen and returning. Each test waits with await because the results arrive from
 * background queries.
 */
package com.cybelio.better.app;

import static org.junit.Assert.assertEquals;

import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.cybelio.better.app.repository.dao.ExcercisesDaoImpl;
import com.cybelio.better.app.repository.entity.ExcerciseEntity;

import org.junit.Test;

public class HomeScreenTest extends AppTestBase {
    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Stores one exercise row as the training does. */
    static void store(long trainingId) {
        // trainingId and date get the same time, so rows that share a time form one training.
        ExcerciseEntity row = new ExcerciseEntity();
        row.setTrainingId(trainingId);
        row.setDate(trainingId);
        new ExcercisesDaoImpl().addExcercise(row);
    }

    @Test
    public void startShowsEmptyWeekOnHomeScreen() {
        launch();
        await("stats", () -> !text(R.id.tv_moves).isEmpty());
        assertEquals("0", text(R.id.tv_moves));
        assertEquals("You did 0 trainings this week", text(R.id.tv_training_hint));
    }

    @Test
    public void statsFollowTheDatabaseWhileShown() {
        launch();
        await("stats", () -> text(R.id.tv_moves).equals("0"));
        long now = System.currentTimeMillis();
        store(now);
        store(now);
        store(now + 1);
        // Rows at now, now and now + 1 make three moves spread over two training ids.
        await("three moves", () -> text(R.id.tv_moves).equals("3")
                && text(R.id.tv_training_hint).equals("You did 2 trainings this week"));
        // Medium difficulty: 30 s and 50 cal an exercise.
        assertEquals("1.50 min", text(R.id.tv_duration));
        assertEquals("150 cal", text(R.id.tv_calories));
        assertEquals(2, ((SeekBar) view(R.id.train_progress)).getProgress());
    }

    @Test
    public void returningHomeKeepsOneStatsSubscription() {
        launch();
        view(R.id.btn_settings).performClick();
        idle();
        view(R.id.btn_back).performClick();
        idle();
        await("stats", () -> text(R.id.tv_moves).equals("0"));
        // A subscription left over from the first visit would make this count 2.
        assertEquals(1, new ViewModelProvider(screen()).get(WeeklyStatsViewModel.class).disposables.size());
    }

    @Test
    public void trainingsBeforeThisWeekAreNotCounted() {
        launch();
        // Eight days back always falls before the start of this week, which is at most seven days
        // ago, yet the row still counts as a move.
        store(System.currentTimeMillis() - 8L * 24 * 3600 * 1000);
        await("one move", () -> text(R.id.tv_moves).equals("1"));
        assertEquals("You did 0 trainings this week", text(R.id.tv_training_hint));
    }
}
