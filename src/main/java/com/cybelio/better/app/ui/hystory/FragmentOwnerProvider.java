/*
 * A zero-argument function, with arity 0 passed to Lambda, that returns the fragment it was built
 * with; ViewModelStoreProvider invokes it to reach that fragment's view model store.
 */
package com.cybelio.better.app.ui.hystory;

import com.cybelio.better.app.BaseFragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentOwnerProvider extends Lambda implements Function0 {
    final BaseFragment owner;

    public FragmentOwnerProvider(BaseFragment baseFragment) {
        super(0);
        this.owner = baseFragment;
    }

    @Override
    public final Object invoke() {
        return this.owner;
    }
}
