package com.cybelio.better.app;

import com.cybelio.better.app.repository.settings.ApplicationPreferences;
import com.cybelio.better.app.ui.training.TrainingFragment;

/** State of one training session; it outlives the fragment's view. */
public final class TrainingViewModel extends ExercisesViewModel {
    /** The phase: TrainingPhase.LEAD_IN, REST or EXERCISE. */
    public int phase = TrainingPhase.LEAD_IN;
    /** -1 until the first exercise starts. */
    public int exerciseIndex = -1;
    public TrainingFragment fragment;
    /** Seconds each exercise runs, from the chosen difficulty. */
    public final int timePerExercise = ApplicationPreferences.INSTANCE.getDifficulty().getTime();
    /** The session's start time in ms; the history reads it as the training's date. */
    public final long trainingId = System.currentTimeMillis();
    /** The number of exercises, set by the fragment. */
    public int exerciseCount;
    public boolean paused;
    /** Milliseconds left on the running countdown. */
    public long remaining;
}
