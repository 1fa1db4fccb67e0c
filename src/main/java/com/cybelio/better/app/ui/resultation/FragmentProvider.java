/*
 * Wraps one BaseFragment in a zero-argument Kotlin function, so that each invoke returns that same
 * fragment to whatever expects a producer.
 */
package com.cybelio.better.app.ui.resultation;

import com.cybelio.better.app.BaseFragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentProvider extends Lambda implements Function0 {
    final BaseFragment fragment;

    public FragmentProvider(BaseFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return this.fragment;
    }
}
