/*
 * A separate ExercisesViewModel type; WeeklyStatsMapper runs its queries through this type's
 * exercisesDao.
 */
package com.cybelio.better.app;

public final class WeeklyStatsViewModel extends ExercisesViewModel {
}
