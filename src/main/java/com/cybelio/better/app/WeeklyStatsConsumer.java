/*
 * Posts each TrainingStats, weekly count included, to the observed live data on the main thread.
 */
package com.cybelio.better.app;

import androidx.lifecycle.MutableLiveData;

public final class WeeklyStatsConsumer extends ExercisesResultConsumer<TrainingStats> {
    public WeeklyStatsConsumer(MutableLiveData<TrainingStats> liveData) {
        super(liveData);
    }
}
