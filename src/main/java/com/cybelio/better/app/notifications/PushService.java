package com.cybelio.better.app.notifications;

import com.cybelio.better.app.Intrinsics;
import com.cybelio.better.app.LinkHandler;
import com.cybelio.better.app.api.WebApiProvider;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives messages and token updates from Firebase Cloud Messaging.
 */
public final class PushService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        super.onMessageReceived(p0);
        // The value is null when the message data has no "link" entry.
        LinkHandler.handle(p0.getData().get("link"));
    }

    @Override
    public final void onNewToken(String p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        super.onNewToken(p0);
        // WebApiProvider must already be initialized, or send() throws.
        WebApiProvider.INSTANCE.send(p0);
    }

}
