/*
 * Writes every change of the sound switch straight to ApplicationPreferences; it keeps no state,
 * so one static instance is reused for the switch.
 */
package com.cybelio.better.app.ui.settings;

import android.widget.CompoundButton;

import com.cybelio.better.app.repository.settings.ApplicationPreferences;

final class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {
    public static final SoundToggleListener instance = new SoundToggleListener();

    SoundToggleListener() {
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean it) {
        ApplicationPreferences.INSTANCE.setSoundOn(it);
    }
}
