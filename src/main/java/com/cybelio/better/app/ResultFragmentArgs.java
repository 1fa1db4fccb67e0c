/*
 * Holds one long trainingId, set once when the object is created.
 */
package com.cybelio.better.app;

public final class ResultFragmentArgs {
    public final long trainingId;

    public ResultFragmentArgs(long trainingId) {
        this.trainingId = trainingId;
    }
}
