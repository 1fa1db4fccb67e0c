package com.cybelio.better.app;

import android.widget.TextView;

import org.junit.Test;

/** The app's start in its host: `mvn -q test -Dtest=Start` prints what the home screen shows. */
public class Start extends AppTestBase {
    @Test
    public void start() {
        launch();
        await("home screen", () -> ((TextView) view(R.id.tv_moves)).getText().length() > 0);
        for (int id : new int[] {R.id.tv_moves, R.id.tv_duration, R.id.tv_calories, R.id.tv_training_hint}) {
            System.out.println(((TextView) view(id)).getText());
        }
    }
}
