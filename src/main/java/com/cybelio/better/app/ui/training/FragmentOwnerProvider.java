package com.cybelio.better.app.ui.training;

import com.cybelio.better.app.ame;
import com.cybelio.better.app.anj;
import com.cybelio.better.app.jv;

public final class FragmentOwnerProvider extends anj implements ame {
    final jv fragment;

    /**
     * Returns the same fragment given here on every call.
     */
    public FragmentOwnerProvider(jv fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return this.fragment;
    }
}
