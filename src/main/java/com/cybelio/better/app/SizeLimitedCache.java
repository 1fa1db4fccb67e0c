package com.cybelio.better.app;

import android.util.LruCache;

/** Keeps the most recently used entries, up to the given count. */
public class SizeLimitedCache<K, V> extends LruCache<K, V> {
    public SizeLimitedCache(int maxEntries) {
        super(maxEntries);
    }
}
