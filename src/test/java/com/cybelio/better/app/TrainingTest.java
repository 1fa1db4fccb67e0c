/*
 * Runs a training session on simulated main-looper time. It checks the exercise list, the running
 * and completed flags, the timer and image, the progress bar, the hand-off to the result screen
 * and the rows Room stores for the session. Time advances only through seconds, so each check
 * lands at an exact point in a cycle of a 10-second lead-in followed by a 30-second exercise. Two
 * more tests check that Room calls its create and open callbacks in that order and that pausing
 * freezes the countdown.
 */
package com.cybelio.better.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.cybelio.better.app.repository.db.ExcercisesDB;
import com.cybelio.better.app.repository.entity.ExcerciseEntity;
import com.cybelio.better.app.ui.resultation.ResultFragment;
import com.cybelio.better.app.ui.training.TrainingFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

public class TrainingTest extends AppTestBase {
    /**
     * Advances the main looper's clock by s seconds and runs every task that falls due, so timers
     * fire without real waiting.
     */
    private static void seconds(int s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private ExercisesAdapter adapter() {
        return (ExercisesAdapter) ((RecyclerView) view(R.id.training_list)).getAdapter();
    }

    private static List<ExcerciseEntity> rows() {
        // getInstance is passed null, so the database must already exist from the launched app.
        // blockingFirst takes the DAO's first emission, which the Room flowable produces on
        // subscribe.
        return ExcercisesDB.Companion.getInstance(null).dao().getAll().subscribeOn(Schedulers.io()).blockingFirst();
    }

    private int shownResource(int id) {
        // Reads which drawable resource the shadow drawable was created from, so images can be
        // compared by resource id.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void wholeSessionStoresEachExerciseAndOpensResult() {
        launch();
        view(R.id.btn_start_training).performClick();
        idle();
        String[] names = controller.get().getResources().getStringArray(R.array.exercises_names);
        ExercisesAdapter adapter = adapter();
        assertEquals(names.length, adapter.getItemCount());
        assertEquals(names[1], adapter.exercises.get(1).name);
        assertEquals(R.drawable.ex_2, adapter.exercises.get(1).iconRes);
        // The id of this session, later matched against the result screen's argument and against
        // every stored row.
        long trainingId = TrainingFragment.viewModelOf((TrainingFragment) screen()).trainingId;

        // At 10 s the lead-in is over: the first exercise is running with 30 s on its timer.
        seconds(10);
        assertTrue(adapter.exercises.get(0).isRunning);
        assertEquals(R.drawable.ex_1, shownResource(R.id.img_training_main));
        assertEquals("00:30", text(R.id.tv_training_timer));
        seconds(30);
        assertTrue(adapter.exercises.get(0).isCompleted);
        assertFalse(adapter.exercises.get(0).isRunning);
        // Ten more seconds of rest start the second exercise, so progress reads 2.
        seconds(10);
        assertEquals(2, ((ProgressBar) view(R.id.training_progress)).getProgress());
        // Each further exercise takes 40 s, 10 of rest and 30 of work, except the last, which ends
        // after its 30 s. The whole run therefore takes 40 s per exercise.
        for (int i = 1; i < names.length; i++) {
            seconds(i == names.length - 1 ? 30 : 40);
        }
        idle();
        assertEquals(ResultFragment.class, screen().getClass());
        assertEquals(trainingId, screen().requireArguments().getLong("trainingId"));
        await("stored rows", () -> rows().size() == names.length);
        for (ExcerciseEntity row : rows()) {
            assertEquals(trainingId, row.getTrainingId());
        }
        // Calories are 50 per exercise at the default difficulty; for example, 12 exercises would
        // give 600.
        await("result calories", () -> text(R.id.tv_cal_value).equals(String.valueOf(names.length * 50)));
    }

    @Test
    public void databaseCallbacksRunWhenTheDatabaseIsCreatedAndOpened() {
        List<String> calls = new ArrayList<>();
        ExcercisesDB db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), ExcercisesDB.class, "CallbackDB")
                .addCallback(new RoomDatabase.Callback() {
                    @Override
                    public void onCreate(SupportSQLiteDatabase database) {
                        calls.add("create");
                    }

                    @Override
                    public void onOpen(SupportSQLiteDatabase database) {
                        calls.add("open");
                    }
                }).build();
        // Opening the writable database creates the file, which fires onCreate and then onOpen;
        // close releases it before the order is checked.
        db.getOpenHelper().getWritableDatabase();
        db.close();
        assertEquals(Arrays.asList("create", "open"), calls);
    }

    @Test
    public void pauseKeepsTheTimeLeft() {
        launch();
        view(R.id.btn_start_training).performClick();
        idle();
        // At 4 s the session is still inside the 10 s lead-in when pause is pressed.
        seconds(4);
        String left = text(R.id.exercise_timer);
        view(R.id.btn_go).performClick();
        assertEquals(R.drawable.bttn_start, shownResource(R.id.btn_go));
        // While paused, 30 s pass without the countdown moving or the exercise starting.
        seconds(30);
        assertEquals(left, text(R.id.exercise_timer));
        assertFalse(adapter().exercises.get(0).isRunning);
        view(R.id.btn_go).performClick();
        assertEquals(R.drawable.bttn_stop, shownResource(R.id.btn_go));
        // After resuming, 4 + 5 = 9 s of lead-in have run, so the exercise has not started yet; 3
        // more seconds make 12 s, past the 10 s mark.
        seconds(5);
        assertFalse(adapter().exercises.get(0).isRunning);
        seconds(3);
        assertTrue(adapter().exercises.get(0).isRunning);
    }
}
