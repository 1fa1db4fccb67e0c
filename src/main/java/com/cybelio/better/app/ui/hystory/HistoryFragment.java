/*
 * Shows training history as selected dates on a calendar. onViewCreated builds a
 * CalendarController around the calendar view and subscribes to the DAO's train-history stream on
 * the io scheduler. Results are handed on the main thread to an ExercisesResultConsumer holding a
 * fresh MutableLiveData, which this fragment observes with the view lifecycle. Each non-null list
 * then reaches onChanged, which replaces the controller's selected dates and redraws the
 * decorators. The subscription sits in the view model's CompositeDisposable and is cleared with
 * the view, as is the per-id view cache.
 */
package com.cybelio.better.app.ui.hystory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import com.cybelio.better.app.Intrinsics;
import kotlin.Lazy;
import com.cybelio.better.app.ExercisesErrorConsumer;
import com.cybelio.better.app.ExercisesResultConsumer;
import com.cybelio.better.app.ExercisesViewModel;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.cybelio.better.app.NavigationFragment;
import androidx.lifecycle.Observer;
import com.cybelio.better.app.R;
import kotlin.jvm.internal.Reflection;
import com.cybelio.better.app.Resources2;
import io.reactivex.schedulers.Schedulers;
import com.cybelio.better.app.CalendarController;
import com.cybelio.better.app.ViewModelLazyFactory;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.HashMap;
import java.util.List;

public final class HistoryFragment extends NavigationFragment implements Observer {
    /**
     * Set in onViewCreated before the observer is registered; onChanged throws if it is still
     * unset.
     */
    private CalendarController adapter;
    /**
     * Created on first lookup; maps view id to view and is emptied in onDestroyView.
     */
    private HashMap viewCache;
    private final Lazy viewModel;

    public HistoryFragment() {
        FragmentOwnerProvider ownerProducer = new FragmentOwnerProvider(this);
        // The owner producer returns this fragment and the store provider reads its
        // ViewModelStore, so the ExercisesViewModel comes from this fragment's own store on first
        // getValue.
        this.viewModel = ViewModelLazyFactory.lazyViewModel(this, Reflection.getOrCreateKotlinClass(ExercisesViewModel.class), new ViewModelStoreProvider(ownerProducer));
    }

    private final ExercisesViewModel getViewModel() {
        return (ExercisesViewModel) this.viewModel.getValue();
    }

    @Override
    public final void onChanged(Object obj) {
        List list = (List) obj;
        // A null list is ignored and the calendar keeps its previous selection.
        if (list != null) {
            CalendarController calendarController = this.adapter;
            if (calendarController == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
            }
            Intrinsics.checkParameterIsNotNull(list, "items");
            // Clearing before addAll replaces the selection instead of merging it, and
            // invalidateDecorators makes the calendar redraw with the new set.
            calendarController.selectedDates.clear();
            calendarController.selectedDates.addAll(list);
            calendarController.calendarView.invalidateDecorators();
        }
    }

    @Override
    public final View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A null found by findViewById is stored but reads back as null, so that id is searched
        // again next time.
        if (view != null) {
            return view;
        }
        View view2 = getView();
        // Without a view, before onCreateView or after it is destroyed, nothing is looked up or
        // cached.
        if (view2 == null) {
            return null;
        }
        view = view2.findViewById(i);
        this.viewCache.put(Integer.valueOf(i), view);
        return view;
    }

    @Override
    public final void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStatusBarColor(getResources().getColor(android.R.color.white));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.history_fragment, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou…agment, container, false)");
        return inflate;
    }

    @Override
    public final void onDestroy() {
        ExercisesViewModel viewModel = getViewModel();
        // Subscriptions added in onViewCreated are also released in onDestroyView.
        if (!viewModel.disposables.isDisposed()) {
            viewModel.disposables.clear();
        }
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The history query started in onViewCreated feeds this view only.
        getViewModel().disposables.clear();
        clearViewCache();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        ((ImageView) findCachedViewById(Resources2.Id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // getActivity is null once the fragment is detached, so the click then does
                // nothing.
                FragmentActivity activity = HistoryFragment.this.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        MaterialCalendarView materialCalendarView = (MaterialCalendarView) findCachedViewById(Resources2.Id.calendar);
        Intrinsics.checkExpressionValueIsNotNull(materialCalendarView, "calendar");
        this.adapter = new CalendarController(materialCalendarView);
        ExercisesViewModel viewModel = getViewModel();
        // A new holder per view; the consumer writes into it and this fragment observes it below.
        MutableLiveData liveDataHolder = new MutableLiveData();
        viewModel.disposables.add(viewModel.exercisesDao.getTrainHistory().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ExercisesResultConsumer(liveDataHolder), ExercisesErrorConsumer.INSTANCE));
        // Bound to the view lifecycle, so updates stop at onDestroyView and each new view
        // registers afresh.
        liveDataHolder.observe(getViewLifecycleOwner(), (Observer) this);
    }
}
