/*
 * Immutable stats for a set of moves; minutes may be fractional, for example 1.5 for three
 * 30-second moves.
 */
package com.cybelio.better.app;

public final class TrainingStats {
    public final int moves;
    public final float minutes;
    public final int calories;
    /** Trainings since the start of this week. */
    public final int weeklyCount;

    public TrainingStats(int moves, float minutes, int calories, int weeklyCount) {
        this.moves = moves;
        this.minutes = minutes;
        this.calories = calories;
        this.weeklyCount = weeklyCount;
    }
}
