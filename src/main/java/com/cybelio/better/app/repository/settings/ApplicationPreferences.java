/*
 * Singleton store for app settings in SharedPreferences: referrer, push token, sound, difficulty
 * and reminder schedule. init must run before any getter or setter, because every accessor uses
 * the static appPrefs field that init assigns. On each init, until attribution is marked checked,
 * it asks the Install Referrer service for the install referrer without blocking. The callback
 * passes the result to checkReferrer, which may store the referrer and then sets the flag so the
 * query stops.
 */
package com.cybelio.better.app.repository.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.cybelio.better.app.SessionState;
import kotlin.text.StringsKt;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public final class ApplicationPreferences {
   /**
    * Kept so that getAttributionData can build the referrer client after init returns.
    */
   private static Context mContext;
   private static SharedPreferences appPrefs;
   public static final ApplicationPreferences INSTANCE = new ApplicationPreferences();

   public final String getReferrer() {
      String referrer = appPrefs.getString("referrer_string", "");
      // A null result becomes "", so callers always get a non-null string.
      return referrer != null ? referrer : "";
   }

   public final void setReferrer(String value) {
      appPrefs.edit().putString("referrer_string", value).apply();
   }

   // Keeps the install referrer unless it is the default Play Store one
   final void checkReferrer(String data) {
      // The match is case-sensitive because ignoreCase is false. The flag below is set whether or
      // not the referrer was saved.
      if(!StringsKt.contains((CharSequence)data, (CharSequence)"google-play", false)) {
         this.setReferrer(data);
      }

      this.setAttributionChecked(true);
   }

   private final boolean getAttributionChecked() {
      return appPrefs.getBoolean("attributionChecked", false);
   }

   private final void setAttributionChecked(boolean b) {
      appPrefs.edit().putBoolean("attributionChecked", b).apply();
   }

   public final String getToken() {
      String token = appPrefs.getString("firebase_push_token", "");
      return token != null ? token : "";
   }

   public final void setToken(String value) {
      appPrefs.edit().putString("firebase_push_token", value).apply();
   }

   public final boolean getSoundOn() {
      return appPrefs.getBoolean("sound_enabled", true);
   }

   public final void setSoundOn(boolean b) {
      appPrefs.edit().putBoolean("sound_enabled", b).apply();
   }

   public final void init(Context context) {
      mContext = context;
      String nameAppPrefs = context.getPackageName() + ".fitness.settings";
      // Mode 0 is MODE_PRIVATE. The file name is the package name plus ".fitness.settings".
      appPrefs = context.getSharedPreferences(nameAppPrefs, 0);
      if(!this.getAttributionChecked()) {
         this.getAttributionData();
      }

   }

   // Reads the install referrer once and closes the connection afterwards
   private final void getAttributionData() {
      final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(mContext).build();
      referrerClient.startConnection(new InstallReferrerStateListener() {
         @Override
         public void onInstallReferrerServiceDisconnected() {
         }

         @Override
         public void onInstallReferrerSetupFinished(int responseCode) {
            // 0 is the OK response. On any other code the connection is closed without setting
            // attributionChecked, so the next init tries again.
            if(responseCode != 0) {
               referrerClient.endConnection();
               return;
            }
            try {
               ReferrerDetails response = referrerClient.getInstallReferrer();
               String installReferrer = response.getInstallReferrer();
               ApplicationPreferences.INSTANCE.checkReferrer(installReferrer);
               referrerClient.endConnection();
            } catch (Exception e) {
               e.printStackTrace();
               referrerClient.endConnection();
            }
         }
      });
   }

   public final Difficulty getDifficulty() {
      // The ordinal is stored, so the default is 1 (medium). Reordering the enum changes what
      // saved values mean, and a stored value of 3 or more would index past values().
      int key = appPrefs.getInt("difficulty", Difficulty.DIFFICULTI_MEDIUM.ordinal());
      return Difficulty.values()[key];
   }

   public final void setDifficulty(Difficulty difficulty) {
      appPrefs.edit().putInt("difficulty", difficulty.ordinal()).apply();
   }

   public final boolean isReminderEnabled() {
      return appPrefs.getBoolean("reminder_on", false);
   }

   public final Set<String> getReminderDays() {
      Set<String> result = new HashSet<>();
      // The empty HashSet is returned both when no days are saved and when getStringSet yields
      // null.
      Set<String> days = appPrefs.getStringSet("r_days", result);
      return days != null ? days : result;
   }

   public final int getReminderHour() {
      // Calendar.HOUR_OF_DAY is the 24-hour field (0–23). It is only the fallback when no hour is saved.
      int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
      return appPrefs.getInt("r_hour", hour);
   }

   public final int getReminderMin() {
      // Same fallback as getReminderHour: with no saved minute, the current minute is returned.
      int minute = Calendar.getInstance().get(Calendar.MINUTE);
      return appPrefs.getInt("r_min", minute);
   }

   public final void setReminder(SessionState reminder) {
      SharedPreferences.Editor editor = appPrefs.edit();
      if(editor != null) {
         // Enabling saves all four values in one edit.
         if(reminder.enabled) {
            editor.putBoolean("reminder_on", true).putStringSet("r_days", reminder.days).putInt("r_hour", reminder.hour).putInt("r_min", reminder.minute).apply();
         } else {
            // Disabling saves false and removes days, hour and minute, so the getters fall back to
            // an empty set and the current time.
            SharedPreferences.Editor chained = editor.putBoolean("reminder_on", false);
            if(chained != null) {
               chained = chained.remove("r_days");
               if(chained != null) {
                  chained = chained.remove("r_hour");
                  if(chained != null) {
                     chained = chained.remove("r_min");
                     if(chained != null) {
                        chained.apply();
                     }
                  }
               }
            }
         }
      }

   }

   /**
    * Private so that INSTANCE is the only object.
    */
   private ApplicationPreferences() {
   }
}
