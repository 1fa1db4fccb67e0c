package com.cybelio.better.app;

/** Phases of a training session. */
public final class TrainingPhase {
    /** The lead-in before the first exercise. */
    public static final int LEAD_IN = 1;
    /** Rest between exercises. */
    public static final int REST = 2;
    /** An exercise runs. */
    public static final int EXERCISE = 3;
}
