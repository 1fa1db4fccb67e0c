package com.cybelio.better.app;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;

public final class ViewModelLazyFactory {
    /**
     * The view model of that class from the store that storeProducer gives, made with the
     * fragment's default factory on first use.
     */
    public static Lazy lazyViewModel(Fragment fragment, KClass viewModelClass, Function0 storeProducer) {
        return LazyKt.lazy(() -> new ViewModelProvider((ViewModelStore) storeProducer.invoke(),
                fragment.getDefaultViewModelProviderFactory())
                .get((Class<? extends ViewModel>) JvmClassMappingKt.getJavaClass(viewModelClass)));
    }
}
