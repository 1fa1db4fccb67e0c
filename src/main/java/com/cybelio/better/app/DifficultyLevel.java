package com.cybelio.better.app;

/** Phases of a training session. */
public final class DifficultyLevel {
    /** The lead-in before the first exercise. */
    public static final int EASY = 1;
    /** Rest between exercises. */
    public static final int MEDIUM = 2;
    /** An exercise runs. */
    public static final int HARD = 3;
}
