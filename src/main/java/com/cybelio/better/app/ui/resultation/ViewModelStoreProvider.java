/*
 * Turns a producer of a ViewModelStoreOwner into a producer of that owner's ViewModelStore. Each
 * invoke calls the wrapped producer again and returns the store of whatever owner it yields. The
 * cast throws ClassCastException if the producer returns something that is not an owner.
 */
package com.cybelio.better.app.ui.resultation;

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
        Intrinsics.e(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}
