/*
 * Fakes the Play Store through Robolectric shadows so that ApplicationPreferences.init can bind
 * its referrer service. The tests then check the stored referrer and the attributionChecked flag.
 * restart runs init again the way a new app start would. The flag is read straight from the app's
 * shared preferences file.
 */
package com.cybelio.better.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.cybelio.better.app.repository.settings.ApplicationPreferences;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The Play Store's referrer service, played by a binder bound through Robolectric. */
public class InstallReferrerTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    private void installPlayStore(String referrer) {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(store);
        ComponentName service = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        // The service is found only through an intent filter with this action.
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // Binding returns this stub, whose c answers with a bundle that carries the referrer under
        // install_referrer.
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", referrer);
                return details;
            }
        });
    }

    /** The next start of the app. */
    private void restart() {
        ApplicationPreferences.INSTANCE.init(app);
        idle();
    }

    private boolean checked() {
        // Uses the same file name as the app's settings: the package name plus .fitness.settings.
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + ".fitness.settings", 0);
        return prefs.getBoolean("attributionChecked", false);
    }

    @Test
    public void failedSetupLeavesItUncheckedAndTheNextStartStoresTheReferrer() {
        // The app has started without a Play Store.
        assertFalse(checked());
        installPlayStore("utm_source=friend");
        // A second start, this time with the store present.
        restart();
        assertEquals("utm_source=friend", ApplicationPreferences.INSTANCE.getReferrer());
        assertTrue(checked());
    }

    @Test
    public void playStoreReferrerIsSkippedButChecked() {
        installPlayStore("utm_source=google-play&utm_medium=organic");
        restart();
        // An organic Play Store referrer is stored as empty text.
        assertEquals("", ApplicationPreferences.INSTANCE.getReferrer());
        // The flag is set even though no referrer was kept.
        assertTrue(checked());
    }
}
