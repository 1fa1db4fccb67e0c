package com.cybelio.better.app;

public final class ResultFragmentArgs {
    public static final ResultFragmentArgsMarker MARKER = new ResultFragmentArgsMarker();
    public final long trainingId;

    public ResultFragmentArgs(long trainingId) {
        this.trainingId = trainingId;
    }

    public static final class ResultFragmentArgsMarker {
    }
}
