package com.cybelio.better.app.repository.dao;

import com.cybelio.better.app.Completable;
import com.cybelio.better.app.CompletableEmitter;
import com.cybelio.better.app.CompletableOnSubscribe;
import com.cybelio.better.app.CompletableSubscribeOn;
import com.cybelio.better.app.Flowable;
import com.cybelio.better.app.NoOpObserver;
import com.cybelio.better.app.ObjectHelper;
import com.cybelio.better.app.RxJavaPlugins;
import com.cybelio.better.app.Scheduler;
import com.cybelio.better.app.Schedulers;
import com.cybelio.better.app.TrainingDate;
import com.cybelio.better.app.Intrinsics;
import com.cybelio.better.app.repository.db.ExcercisesDB;
import com.cybelio.better.app.repository.entity.ExcerciseEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Wraps the Room DAO, moving writes off the caller's thread.
 */
public final class ExcercisesDaoImpl {
    private ExcercisesDao exDao = ExcercisesDB.Companion.getInstance(null).dao();
    
    /**
     * Returns immediately. The insert runs on the io scheduler, and its outcome is not reported to
     * the caller.
     */
    public final void addExcercise(final ExcerciseEntity move) {
        Intrinsics.checkNotNullParameter(move, "move");

        Completable completable = Completable.create(new CompletableOnSubscribe() {
            @Override
            public final void subscribe(CompletableEmitter it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // Runs on the io thread because Room rejects main-thread queries by default.
                exDao.insert(move);
                it.onComplete();
            }
        });
        Scheduler scheduler = Schedulers.io();
        ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        RxJavaPlugins.onAssembly(new CompletableSubscribeOn(completable, scheduler)).subscribe(new NoOpObserver());
    }
    
    /**
     * Counts all exercise rows, not distinct trainings.
     */
    public final Flowable<Integer> getAllTrainingsCount() {
        return exDao.getAllMovesCount();
    }
    
    public final Flowable<Integer> getExcercisesCount(long trainingId) {
        return exDao.getMovesCountByTraining(trainingId);
    }
    
    /**
     * Each trainingId is read as epoch milliseconds and wrapped as a TrainingDate. An empty table
     * gives an empty list.
     */
    public final Flowable<List<TrainingDate>> getTrainHistory() {
        Flowable<List<TrainingDate>> map = exDao.getTrainingsByDate().map(dates -> {
            Intrinsics.checkNotNullParameter(dates, "dates");
            ArrayList<TrainingDate> list = new ArrayList<>();
            for (long i : dates) {
                Date date = new Date(i);
                list.add(TrainingDate.of(date));
            }

            return list;
        });
        Intrinsics.checkNotNullExpressionValue(map, "exDao.getTrainingsByDate\u2026rn@map list\n            }");
        return map;
    }
    
    /**
     * The argument is compared against trainingId as a lower bound, exclusive.
     */
    public final Flowable<Integer> getWeeklyTrainingsCount(long trainingId) {
        return exDao.getTrainingsCountOnWeek(trainingId);
    }
    
}
