package com.cybelio.better.app.repository.dao;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.internal.operators.completable.CompletableSubscribeOn;
import io.reactivex.Flowable;
import io.reactivex.internal.observers.EmptyCompletableObserver;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import com.prolificinteractive.materialcalendarview.CalendarDay;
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
        RxJavaPlugins.onAssembly(new CompletableSubscribeOn(completable, scheduler)).subscribe(new EmptyCompletableObserver());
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
     * Each trainingId is read as epoch milliseconds and wrapped as a CalendarDay. An empty table
     * gives an empty list.
     */
    public final Flowable<List<CalendarDay>> getTrainHistory() {
        Flowable<List<CalendarDay>> map = exDao.getTrainingsByDate().map(dates -> {
            Intrinsics.checkNotNullParameter(dates, "dates");
            ArrayList<CalendarDay> list = new ArrayList<>();
            for (long i : dates) {
                Date date = new Date(i);
                list.add(CalendarDay.from(date));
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
