package com.cybelio.better.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cybelio.better.app.repository.db.ExcercisesDB;
import com.cybelio.better.app.ui.main.MainActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Starts the app as its host does and waits for the work it hands to other threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;

    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; background threads run meanwhile. */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen the navigation host shows now. */
    protected Fragment screen() {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.nav_host)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected View view(int id) {
        return screen().requireView().findViewById(id);
    }

    /** Each test gets a fresh database: the app keeps one instance for the process. */
    @After
    public void closeDatabase() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
            idle();
        }
        Field instance = ExcercisesDB.class.getDeclaredField("instance");
        instance.setAccessible(true);
        ExcercisesDB db = (ExcercisesDB) instance.get(null);
        if (db != null) {
            db.close();
            instance.set(null, null);
        }
    }
}
