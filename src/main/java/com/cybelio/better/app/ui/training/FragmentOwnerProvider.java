/*
 * Wraps a fragment in a zero-argument Kotlin function whose invoke returns that same fragment on
 * every call, so code expecting an owner producer receives this fragment.
 */
package com.cybelio.better.app.ui.training;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.cybelio.better.app.BaseFragment;

public final class FragmentOwnerProvider extends Lambda implements Function0 {
    final BaseFragment fragment;

    public FragmentOwnerProvider(BaseFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return this.fragment;
    }
}
