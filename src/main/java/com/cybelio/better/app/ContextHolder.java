/*
 * Stores the given Context in a final field after passing it to ani.f.
 */
package com.cybelio.better.app;

import android.content.Context;

public final class ContextHolder {
    private final Context context;

    public ContextHolder(Context context) {
        ani.f(context, "context");
        this.context = context;
    }
}
