package com.cybelio.better.app;

import org.reactivestreams.Publisher;

import java.util.Calendar;

import io.reactivex.functions.Function;

/** Adds this week's training count to the stats. */
public final class WeeklyStatsMapper implements Function<TrainingStats, Publisher<TrainingStats>> {
    private final WeeklyStatsViewModel viewModel;

    public WeeklyStatsMapper(WeeklyStatsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Publisher<TrainingStats> apply(TrainingStats stats) {
        Calendar weekStart = Calendar.getInstance();
        weekStart.set(Calendar.DAY_OF_WEEK, weekStart.getFirstDayOfWeek());
        weekStart.set(Calendar.HOUR_OF_DAY, 0);
        weekStart.set(Calendar.MINUTE, 0);
        weekStart.set(Calendar.SECOND, 0);
        weekStart.set(Calendar.MILLISECOND, 0);
        // One count per stats: the moves stream emits again on every table change, so a later
        // count comes with later stats instead of stale ones.
        return viewModel.exercisesDao.getWeeklyTrainingsCount(weekStart.getTimeInMillis()).take(1)
                .map(count -> new TrainingStats(stats.moves, stats.minutes, stats.calories, count));
    }
}
