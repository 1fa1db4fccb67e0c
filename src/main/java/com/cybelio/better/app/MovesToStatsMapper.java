/*
 * Reads the difficulty on every call, so a changed setting applies from the next emission on;
 * weeklyCount stays 0 for a later step to fill.
 */
package com.cybelio.better.app;

import com.cybelio.better.app.repository.settings.ApplicationPreferences;
import com.cybelio.better.app.repository.settings.Difficulty;

import io.reactivex.functions.Function;

/** Move count to minutes and calories at the chosen difficulty. */
public final class MovesToStatsMapper implements Function<Integer, TrainingStats> {
    public static final MovesToStatsMapper INSTANCE = new MovesToStatsMapper();

    @Override
    public TrainingStats apply(Integer moves) {
        Difficulty difficulty = ApplicationPreferences.INSTANCE.getDifficulty();
        // At 30 s and 50 cal per move, 3 moves give 90 / 60f = 1.5 minutes and 150 calories.
        return new TrainingStats(moves, moves * difficulty.getTime() / 60f, moves * difficulty.getCal(), 0);
    }
}
