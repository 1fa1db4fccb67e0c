package com.cybelio.better.app;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

public class HomeScreenTest extends AppTestBase {
    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void startShowsEmptyWeekOnHomeScreen() {
        launch();
        await("stats", () -> !text(R.id.tv_moves).isEmpty());
        assertEquals("0", text(R.id.tv_moves));
        assertEquals("You did 0 trainings this week", text(R.id.tv_training_hint));
    }
}
