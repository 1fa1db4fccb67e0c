/*
 * Hosts navigation: onCreate sets the main_activity layout, finds the NavController attached to
 * the content view, inflates nav_graph, fixes its start destination to mainFragment and installs
 * the graph on the controller.
 */
package com.cybelio.better.app.ui.main;

import android.os.Bundle;

import com.cybelio.better.app.ActivityUtils;
import com.cybelio.better.app.BaseActivity;
import com.cybelio.better.app.Intrinsics;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;
import com.cybelio.better.app.R;

public final class MainActivity extends BaseActivity {
    /**
     * Assigned in onCreate; reads before then see null.
     */
    public NavController navController;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.main_activity);
        NavController instance = Navigation.findNavController(ActivityUtils.findContentView(this));
        // The message names the nav_host id as its integer value, since R.id fields are ints.
        if (instance == null) {
            StringBuilder stringBuilder = new StringBuilder("Activity ");
            stringBuilder.append(this);
            stringBuilder.append(" does not have a NavController set on ");
            stringBuilder.append(R.id.nav_host);
            throw new IllegalStateException(stringBuilder.toString());
        }
        Intrinsics.checkExpressionValueIsNotNull(instance, "Navigation.findNavContro\u2026  R.id.nav_host\n        )");
        this.navController = instance;
        if (instance == null) {
            Intrinsics.throwUninitializedPropertyAccessException("navController");
        }
        NavGraph inflate = instance.getNavInflater().inflate(R.navigation.nav_graph);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "navController.navInflate\u2026e(R.navigation.nav_graph)");
        // Set before setGraph, so the first screen is mainFragment whatever start destination the
        // graph resource declares.
        inflate.setStartDestination(R.id.mainFragment);
        NavController navController = this.navController;
        if (navController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("navController");
        }
        // Null arguments: the start destination gets no bundle.
        navController.setGraph(inflate, null);
    }
}
