package com.cybelio.better.app;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.functions.Consumer;

/** Turns a move count into the calories it burnt at the chosen difficulty. */
public final class MovesConsumer implements Consumer<Integer> {
    private final MutableLiveData<Integer> calories;

    public MovesConsumer(MutableLiveData<Integer> calories) {
        this.calories = calories;
    }

    @Override
    public void accept(Integer moves) {
        calories.setValue(MovesToStatsMapper.INSTANCE.apply(moves).calories);
    }
}
