package com.cybelio.better.app.ui.main;

import android.view.MotionEvent;
import android.view.View;

// Swallows every touch so the progress bar only displays progress and cannot be dragged.
final class ConsumeTouchListener implements View.OnTouchListener {
    /**
     * Stateless, so one shared instance serves every caller.
     */
    public static final ConsumeTouchListener INSTANCE = new ConsumeTouchListener();

    ConsumeTouchListener() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
