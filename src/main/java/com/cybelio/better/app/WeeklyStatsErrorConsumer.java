/*
 * Logs weekly stats errors the same way ExercisesErrorConsumer does.
 */
package com.cybelio.better.app;

public final class WeeklyStatsErrorConsumer extends ExercisesErrorConsumer {
}
