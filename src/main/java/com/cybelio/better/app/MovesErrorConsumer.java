/*
 * Logs moves query errors the same way ExercisesErrorConsumer does and adds nothing.
 */
package com.cybelio.better.app;

public final class MovesErrorConsumer extends ExercisesErrorConsumer {
}
