package com.cybelio.better.app;

import androidx.lifecycle.ViewModel;

import com.cybelio.better.app.repository.dao.ExcercisesDaoImpl;

import io.reactivex.disposables.CompositeDisposable;

/** Holds the exercise repository and the subscriptions a screen makes on it. */
public class ExercisesViewModel extends ViewModel {
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final ExcercisesDaoImpl exercisesDao = new ExcercisesDaoImpl();
}
