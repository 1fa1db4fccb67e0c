package com.cybelio.better.app.ui.training;

import kotlin.jvm.functions.Function0;
import com.cybelio.better.app.ani;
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
        // Asks the producer for its owner on every call and returns that owner's store; the owner
        // must be a ViewModelStoreOwner or the cast fails.
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) this.ownerProducer.invoke()).getViewModelStore();
        ani.e(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}
