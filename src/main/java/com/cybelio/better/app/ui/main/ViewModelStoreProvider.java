/*
 * Calls the wrapped producer, casts the result to ViewModelStoreOwner and returns its
 * ViewModelStore; any other result type fails with ClassCastException. MainFragment hands it to
 * lazyViewModel, paired with a FragmentOwnerProvider returning the fragment itself.
 */
package com.cybelio.better.app.ui.main;

import kotlin.jvm.functions.Function0;
import com.cybelio.better.app.Intrinsics;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

public final class ViewModelStoreProvider extends Lambda implements Function0 {
    final Function0 ownerProducer;

    public ViewModelStoreProvider(Function0 ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }

    @Override
    public final Object invoke() {
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) this.ownerProducer.invoke()).getViewModelStore();
        Intrinsics.checkExpressionValueIsNotNull(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}
