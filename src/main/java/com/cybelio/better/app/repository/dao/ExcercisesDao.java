package com.cybelio.better.app.repository.dao;

import io.reactivex.Flowable;
import com.cybelio.better.app.repository.entity.ExcerciseEntity;

import java.util.List;

/**
 * Room DAO for ExcerciseEntity. Each Flowable re-emits whenever the table changes.
 */
public interface ExcercisesDao {
    Flowable<Integer> getAllMovesCount();
    Flowable<List<ExcerciseEntity>> getAll();
    Flowable<Integer> getMovesCountByTraining(long trainingId);
    /**
     * Returns one distinct trainingId per group, not dates.
     */
    Flowable<List<Long>> getTrainingsByDate();
    void insert(ExcerciseEntity move);
    /**
     * Counts distinct trainingIds strictly greater than the argument.
     */
    Flowable<Integer> getTrainingsCountOnWeek(long trainingId);
}
