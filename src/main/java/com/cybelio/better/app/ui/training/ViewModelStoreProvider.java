package com.cybelio.better.app.ui.training;

import com.cybelio.better.app.ame;
import com.cybelio.better.app.ani;
import com.cybelio.better.app.anj;
import com.cybelio.better.app.mb;
import com.cybelio.better.app.mc;

public final class ViewModelStoreProvider extends anj implements ame {
    final ame ownerProducer;

    public ViewModelStoreProvider(ame ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }

    @Override
    public final Object invoke() {
        // Asks the producer for its owner on every call and returns that owner's store; the owner
        // must be an mc or the cast fails.
        mb viewModelStore = ((mc) this.ownerProducer.invoke()).getViewModelStore();
        ani.e(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}
