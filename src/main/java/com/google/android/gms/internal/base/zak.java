package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * Drawable cache limited to ten entries.
 */
public final class zak extends LruCache<Object, Drawable> {

    public zak() {
        // Only constructor, so every instance gets this same fixed capacity.
        super(10);
    }
}
