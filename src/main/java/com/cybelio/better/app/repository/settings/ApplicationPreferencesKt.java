/*
 * Private string constants equal to the literal preference keys for sound, difficulty and push
 * token.
 */
package com.cybelio.better.app.repository.settings;

public final class ApplicationPreferencesKt {
   private static final String KEY_SOUND_ON = "sound_enabled";
   private static final String KEY_DIFFICULTY = "difficulty";
   private static final String FIREBASE_TOKEN_ID = "firebase_push_token";
}
