package com.cybelio.better.app;

import android.app.Activity;
import android.view.View;

public final class ActivityUtils {
    /** The view that hosts the navigation graph. */
    public static View findContentView(Activity activity) {
        return activity.findViewById(R.id.nav_host);
    }
}
