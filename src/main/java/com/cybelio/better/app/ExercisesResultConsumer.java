package com.cybelio.better.app;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.functions.Consumer;

/** Hands each result to the live data the screen observes. */
public class ExercisesResultConsumer<T> implements Consumer<T> {
    private final MutableLiveData<T> liveData;

    public ExercisesResultConsumer(MutableLiveData<T> liveData) {
        this.liveData = liveData;
    }

    @Override
    public void accept(T value) {
        liveData.setValue(value);
    }
}
