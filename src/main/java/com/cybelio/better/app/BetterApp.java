/*
 * Runs once per process before any activity, readying shared singletons in a set order:
 * preferences first, then the database, the web API host and the context LinkHandler uses.
 */
package com.cybelio.better.app;

import android.app.Application;

import com.cybelio.better.app.api.WebApiProvider;
import com.cybelio.better.app.repository.db.ExcercisesDB;
import com.cybelio.better.app.repository.settings.ApplicationPreferences;

/** The app's start: settings, database, web API and push links. */
public final class BetterApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationPreferences.INSTANCE.init(this);
        // The result is discarded; the call only creates the database instance early.
        ExcercisesDB.Companion.getInstance(this);
        WebApiProvider.INSTANCE.initialize(this, getString(R.string.api_host));
        LinkHandler.context = this;
    }
}
