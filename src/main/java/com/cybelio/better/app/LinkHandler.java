/*
 * Keeps the latest pushed link in static state. handle stores the link and posts a notification,
 * and tapping it sends a broadcast built by NotificationReceiver. show opens whichever link is
 * stored at that moment. With a non-null link, both methods need context set first, as
 * BetterApp.onCreate does, or they throw NullPointerException.
 */
package com.cybelio.better.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.cybelio.better.app.tools.NotificationReceiver;

/** Shows a pushed link as a notification and opens it in a browser when that is tapped. */
public final class LinkHandler {
    private static final String CHANNEL = "links";
    /** The application context, handed over by the app's start. */
    public static Context context;
    /**
     * Only the latest link is kept, so a second handle call before the tap replaces it.
     */
    private static String link;

    public static void handle(String link) {
        if (link == null) {
            return;
        }
        LinkHandler.link = link;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels exist only from API 26 on, and a builder there needs one.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.link_channel), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across calls.
        PendingIntent tap = PendingIntent.getBroadcast(context, 0, NotificationReceiver.Companion.createIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The id is always 1, so each new link replaces the notification on screen instead of
        // adding another; auto-cancel dismisses it on tap.
        manager.notify(1, builder.setSmallIcon(android.R.drawable.stat_notify_more)
                .setContentTitle(context.getString(R.string.app_name)).setContentText(link)
                .setContentIntent(tap).setAutoCancel(true).build());
    }

    /** Opens the kept link in the first known browser that can show it, else in any browser. */
    public static void show() {
        if (link == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Pins the intent to the first listed package that is installed and resolves the view
        // intent. A copy is tested each time, so when no package matches, the intent stays
        // unpinned and the system picks any handler.
        for (String pkg : BrowserPackages.getBrowserPackages()) {
            if (DeviceUtils.isPackageInstalled(context, pkg)
                    && context.getPackageManager().resolveActivity(new Intent(intent).setPackage(pkg), 0) != null) {
                intent.setPackage(pkg);
                break;
            }
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("LinkHandler", "no browser for " + link, e);
        }
    }
}
