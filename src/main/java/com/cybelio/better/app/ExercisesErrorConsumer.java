/*
 * A shared error callback that logs a failed query under the tag Exercises and does not rethrow
 * the error.
 */
package com.cybelio.better.app;

import android.util.Log;

import io.reactivex.functions.Consumer;

/** Logs a failed query. */
public class ExercisesErrorConsumer implements Consumer<Throwable> {
    public static final ExercisesErrorConsumer INSTANCE = new ExercisesErrorConsumer();

    @Override
    public void accept(Throwable error) {
        Log.e("Exercises", "query failed", error);
    }
}
