/*
 * Mutable row data for ExercisesAdapter: a name, an icon and two state flags.
 */
package com.cybelio.better.app;

public final class ExerciseItem {
    public boolean isCompleted;
    public boolean isRunning;
    public String name;
    public int iconRes;
}
