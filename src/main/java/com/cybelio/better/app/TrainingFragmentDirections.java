/*
 * Builds the navigation action from training to result and packs trainingId into a new Bundle on
 * each call.
 */
package com.cybelio.better.app;

import android.os.Bundle;

import androidx.navigation.NavDirections;

public final class TrainingFragmentDirections {
    /** Action training_to_result with its long argument trainingId. */
    public static final class TrainingToResultAction implements NavDirections {
        private final long trainingId;

        public TrainingToResultAction(long trainingId) {
            this.trainingId = trainingId;
        }

        @Override
        public int getActionId() {
            // A NavController rejects this id when the current destination lacks the action, as
            // NavigationTest shows.
            return R.id.training_to_result;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // This key must equal the destination's argument name.
            bundle.putLong("trainingId", trainingId);
            return bundle;
        }
    }
}
