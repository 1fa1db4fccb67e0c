/*
 * Shows the result of one training. The training id comes from the fragment arguments in onCreate,
 * and onViewCreated starts an exercises-count query for that id on the view model's DAO. The query
 * runs on the IO scheduler and hands its result to a MutableLiveData that is made for each view,
 * and this fragment observes that LiveData and writes the number into tv_cal_value. The view model
 * comes lazily from this fragment's own ViewModelStore, and its disposables are cleared in both
 * onDestroyView and onDestroy. View lookups go through a cache that onDestroyView empties.
 */
package com.cybelio.better.app.ui.resultation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybelio.better.app.BaseFragment;
import kotlin.jvm.functions.Function0;
import androidx.fragment.app.FragmentActivity;
import com.cybelio.better.app.Intrinsics;
import kotlin.Lazy;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.cybelio.better.app.MovesConsumer;
import com.cybelio.better.app.MovesErrorConsumer;
import com.cybelio.better.app.MovesViewModel;
import com.cybelio.better.app.NavigationFragment;
import androidx.lifecycle.Observer;
import com.cybelio.better.app.R;
import kotlin.jvm.internal.Reflection;
import com.cybelio.better.app.Resources2;
import com.cybelio.better.app.ResultFragmentArgs;
import io.reactivex.schedulers.Schedulers;
import com.cybelio.better.app.ViewModelLazyFactory;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

public final class ResultFragment extends NavigationFragment implements Observer {
    /**
     * Read from the arguments in onCreate, and 0 when the caller passed no trainingId.
     */
    private long trainingId;
    /**
     * Maps a view id to the View found for it; created on the first lookup and emptied when the
     * view is destroyed.
     */
    private HashMap viewCache;
    private final Lazy viewModelLazy;

    /**
     * Each call reads the same Lazy, so all callers share one MovesViewModel instance.
     */
    private final MovesViewModel getViewModel() {
        return (MovesViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public final void onChanged(Object t) {
        // The cast holds because the only LiveData observed by this fragment is the Integer one
        // from onViewCreated; a null value resolves to String.valueOf(Object) and would show the
        // text "null".
        Integer cals = (Integer) t;
        TextView tv_cal_value = (TextView) findCachedViewById(Resources2.Id.tv_cal_value);
        Intrinsics.e(tv_cal_value, "tv_cal_value");
        tv_cal_value.setText(String.valueOf(cals));
    }

    // Looks views up by id once and caches them until the view is destroyed.
    @Override
    public final View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view2 = (View) this.viewCache.get(Integer.valueOf(i));
        if (view2 == null) {
            View view3 = getView();
            // Before onCreateView has run, or after the view is destroyed, there is nothing to
            // search, so null is returned and nothing is cached.
            if (view3 == null) {
                return null;
            }
            view2 = view3.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view2);
        }
        return view2;
    }

    @Override
    public final void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle requireArguments = requireArguments();
        Intrinsics.e(requireArguments, "requireArguments()");
        Intrinsics.f(requireArguments, "bundle");
        // The class loader is set before any value is read so that the bundle can unparcel values
        // defined by this app.
        requireArguments.setClassLoader(ResultFragmentArgs.class.getClassLoader());
        long j = 0;
        if (requireArguments.containsKey("trainingId")) {
            j = requireArguments.getLong("trainingId");
        }
        this.trainingId = new ResultFragmentArgs(j).trainingId;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.f(inflater, "inflater");
        return inflater.inflate(R.layout.result_fragment, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        MovesViewModel viewModel = getViewModel();
        // clear disposes every subscription still held but leaves the container usable, so it is
        // safe after onDestroyView has already cleared it.
        if (!viewModel.disposables.isDisposed()) {
            viewModel.disposables.clear();
        }
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The count query started in onViewCreated feeds this view only.
        getViewModel().disposables.clear();
        clearViewCache();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // This runs on every start, so the accent status bar colour is applied again each time the
        // screen comes back into view.
        setStatusBarColor(getResources().getColor(R.color.colorAccent));
    }

    @Override
    public final void onViewCreated(View view2, Bundle bundle) {
        Intrinsics.f(view2, "view");
        super.onViewCreated(view2, bundle);
        ImageView btn_back = (ImageView) findCachedViewById(Resources2.Id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FragmentActivity activity = ResultFragment.this.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        MovesViewModel viewModel = getViewModel();
        long l = this.trainingId;
        // The query result reaches this LiveData through the MovesConsumer it is handed.
        MutableLiveData<Integer> caloriesLiveData = new MutableLiveData<>();
        // The query's results are observed on the main thread because they end up written to a
        // TextView. Each call adds one subscription, cleared in onDestroyView.
        viewModel.disposables.add(viewModel.exercisesDao.getExcercisesCount(l).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MovesConsumer(caloriesLiveData), (Consumer<? super Throwable>) MovesErrorConsumer.INSTANCE));
        // The observer is bound to the view lifecycle, so updates stop with this view, and a
        // recreated view gets a new LiveData and a new query.
        caloriesLiveData.observe(getViewLifecycleOwner(), this);
    }

    public ResultFragment() {
        // The store producer is a chain. ViewModelStoreProvider invokes FragmentProvider, which
        // yields this fragment, and then returns this fragment's ViewModelStore, so MovesViewModel
        // is scoped to this fragment rather than to its activity.
        Function0<BaseFragment> fragmentProducer = new FragmentProvider(this);
        this.viewModelLazy = ViewModelLazyFactory.lazyViewModel(this, Reflection.getOrCreateKotlinClass(MovesViewModel.class), (Function0) new ViewModelStoreProvider(fragmentProducer));
    }
}
