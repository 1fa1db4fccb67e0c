/*
 * Adds nothing to ExercisesViewModel; being a separate class gives it its own ViewModelProvider
 * entry.
 */
package com.cybelio.better.app;

public final class MovesViewModel extends ExercisesViewModel {
}
