package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import com.cybelio.better.app.SizeLimitedCache;

/**
 * Drawable cache limited to ten entries.
 */
public final class zak extends SizeLimitedCache<Object, Drawable> {

    public zak() {
        // Only constructor, so every instance gets this same fixed capacity.
        super(10);
    }
}
