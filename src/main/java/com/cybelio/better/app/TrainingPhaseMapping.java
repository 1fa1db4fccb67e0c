package com.cybelio.better.app;

public final class TrainingPhaseMapping {
    /** Indexed by phase - 1, gives the case of TrainingFragment's onFinish switch. */
    public static final int[] switchMapping = {1, 2, 3};
}
