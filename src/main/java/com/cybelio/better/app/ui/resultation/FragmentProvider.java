package com.cybelio.better.app.ui.resultation;

import com.cybelio.better.app.BaseFragment;
import com.cybelio.better.app.Function0;
import com.cybelio.better.app.Lambda;

/**
 * Returns the fragment it was given on every call; it serves as the owner whose ViewModelStore
 * holds the view model.
 */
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
