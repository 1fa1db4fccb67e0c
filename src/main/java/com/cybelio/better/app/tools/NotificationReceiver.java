/*
 * Reacts to any broadcast delivered to it by calling LinkHandler.show(); the companion's
 * createIntent builds an explicit intent naming this receiver class.
 */
package com.cybelio.better.app.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cybelio.better.app.LinkHandler;

public final class NotificationReceiver extends BroadcastReceiver {
    public static final Companion companion = new Companion((byte) 0);

    public static final class Companion {
        private Companion() {
        }

        /**
         * The byte argument is ignored; it only gives the static instance a public constructor.
         */
        public Companion(byte b) {
            this();
        }

        public static Intent createIntent(Context context) {
            return new Intent(context, NotificationReceiver.class);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        LinkHandler.show();
    }
}
