/*
 * Answers two device queries through Android system services: the secure ANDROID_ID setting, with
 * "unknown" for an empty value or any exception, and whether PackageManager knows a package name,
 * false on NameNotFoundException.
 */
package com.cybelio.better.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

public final class DeviceUtils {

    public static final String getAndroidId(Context context) {
        ani.f(context, "context");
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            ani.e(androidId, "Settings.Secure.getStrin…cure.ANDROID_ID\n        )");
            // TextUtils.isEmpty is true for null as well as for "", so both give "unknown".
            return TextUtils.isEmpty((CharSequence)androidId) ? "unknown" : androidId;
        }
        catch (Exception ignored) {
            return "unknown";
        }
    }

    public static final boolean isPackageInstalled(Context context, String pkg) {
        ani.f(context, "context");
        ani.f(pkg, "pkg");
        try {
            return context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_PERMISSIONS) != null;
        }
        catch (PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }
}
