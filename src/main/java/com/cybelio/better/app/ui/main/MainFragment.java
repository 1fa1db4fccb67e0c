/*
 * Home screen with weekly training stats and buttons that navigate by the main_to_training,
 * main_to_settings, main_to_bmi and main_to_hystory actions. onViewCreated builds a stream from
 * the DAO's training count, mapped by MovesToStatsMapper and flat-mapped by a WeeklyStatsMapper
 * given the view model. It runs on the io scheduler and passes results on the main thread to a
 * WeeklyStatsConsumer holding a fresh MutableLiveData. This fragment observes that live data with
 * the view lifecycle, and onChanged writes each TrainingStats into the text views and the progress
 * bar. The subscription is kept in the view model's CompositeDisposable and cleared with the view,
 * along with the per-id view cache.
 */
package com.cybelio.better.app.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.navigation.ActionOnlyNavDirections;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Flowable;
import io.reactivex.internal.operators.flowable.FlowableFlatMap;
import com.cybelio.better.app.Intrinsics;
import kotlin.Lazy;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.cybelio.better.app.MovesToStatsMapper;
import com.cybelio.better.app.NavigationFragment;
import androidx.lifecycle.Observer;
import io.reactivex.internal.functions.ObjectHelper;
import com.cybelio.better.app.R;
import kotlin.jvm.internal.Reflection;
import com.cybelio.better.app.Resources2;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.operators.flowable.FlowableScalarXMap;
import io.reactivex.internal.fuseable.ScalarCallable;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;
import com.cybelio.better.app.TrainingStats;
import com.cybelio.better.app.ViewModelLazyFactory;
import com.cybelio.better.app.WeeklyStatsConsumer;
import com.cybelio.better.app.WeeklyStatsErrorConsumer;
import com.cybelio.better.app.WeeklyStatsMapper;
import com.cybelio.better.app.WeeklyStatsViewModel;

import io.reactivex.functions.Function;

import java.util.Arrays;
import java.util.HashMap;

public final class MainFragment extends NavigationFragment implements Observer {
    /**
     * Lazily created map from view id to found view; emptied by clearViewCache in onDestroyView.
     */
    private HashMap viewCache;
    private final Lazy viewModel;

    public MainFragment() {
        FragmentOwnerProvider ownerProducer = new FragmentOwnerProvider(this);
        // The owner producer returns this fragment and the store provider reads its
        // ViewModelStore, so WeeklyStatsViewModel is resolved from this fragment's store on first
        // getValue.
        this.viewModel = ViewModelLazyFactory.lazyViewModel(this, Reflection.getOrCreateKotlinClass(WeeklyStatsViewModel.class), new ViewModelStoreProvider(ownerProducer));
    }

    /**
     * Joins value and suffix with a space and styles them separately. For "12.50" and "min" the
     * text is "12.50 min": span_main covers 0 to 5 and span_suffix covers 5 to 9, the space
     * included. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not
     * styled.
     */
    private final SpannableString buildStyledText(String str, String str2) {
        String text = str + ' ' + str2;
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new TextAppearanceSpan((Context) getActivity(), R.style.span_main), 0, str.length(), 33);
        int length = str.length();
        int length2 = text.length();
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan((Context) getActivity(), R.style.span_suffix);
        spannableString.setSpan(textAppearanceSpan, length, length2, 33);
        return spannableString;
    }

    private final WeeklyStatsViewModel getViewModel() {
        return (WeeklyStatsViewModel) this.viewModel.getValue();
    }

    @Override
    public final void onChanged(Object obj) {
        TrainingStats trainingStats = (TrainingStats) obj;
        // A null value is ignored and the screen keeps its last stats.
        if (trainingStats != null) {
            TextView textView = (TextView) findCachedViewById(Resources2.Id.tv_moves);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_moves");
            textView.setText(String.valueOf(trainingStats.moves));
            TextView textView2 = (TextView) findCachedViewById(Resources2.Id.tv_duration);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "tv_duration");
            StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
            Object[] toArray = new Object[]{Float.valueOf(trainingStats.minutes)};
            // Two decimal places in the default locale, so 3.456f shows as "3.46", and the
            // separator may be a comma.
            String format = String.format("%.02f", Arrays.copyOf(toArray, 1));
            Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
            textView2.setText(buildStyledText(format, "min"));
            TextView textView3 = (TextView) findCachedViewById(Resources2.Id.tv_calories);
            Intrinsics.checkExpressionValueIsNotNull(textView3, "tv_calories");
            // Calories get the same value-plus-suffix styling as the duration.
            textView3.setText(buildStyledText(String.valueOf(trainingStats.calories), "cal"));
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("You did ");
            stringBuilder.append(trainingStats.weeklyCount);
            stringBuilder.append(" trainings this week");
            // For weeklyCount 3 the text is "You did 3 trainings this week"; indexOf gives 10, so
            // the coloured span is 7 to 10, " 3 " with its surrounding spaces.
            SpannableString spannableString = new SpannableString(stringBuilder.toString());
            // Colours the span from index 7 up to "trainings"; the last argument is ignoreCase.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 7, StringsKt.indexOf(spannableString, "trainings", 0, false), 33);
            TextView textView4 = (TextView) findCachedViewById(Resources2.Id.tv_training_hint);
            Intrinsics.checkExpressionValueIsNotNull(textView4, "tv_training_hint");
            textView4.setText(spannableString);
            SeekBar seekBar = (SeekBar) findCachedViewById(Resources2.Id.train_progress);
            Intrinsics.checkExpressionValueIsNotNull(seekBar, "train_progress");
            // The bar shows the weekly count directly; SeekBar clamps values outside its range.
            seekBar.setProgress(trainingStats.weeklyCount);
        }
    }

    @Override
    public final View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A cached hit is returned without searching the view tree; a stored null falls through
        // and is searched again.
        if (view != null) {
            return view;
        }
        View view2 = getView();
        // No view yet, or already destroyed: return null and cache nothing.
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
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.main_fragment, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou…agment, container, false)");
        return inflate;
    }

    @Override
    public final void onDestroy() {
        WeeklyStatsViewModel viewModel = getViewModel();
        // clear disposes the held subscriptions but leaves the container usable, unlike dispose.
        if (!viewModel.disposables.isDisposed()) {
            viewModel.disposables.clear();
        }
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The subscription made in onViewCreated feeds this view only, so it ends with it.
        getViewModel().disposables.clear();
        clearViewCache();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Runs on every start, so the colour is restored each time this screen becomes visible
        // again.
        setStatusBarColor(getResources().getColor(R.color.statusMain));
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        ((SeekBar) findCachedViewById(Resources2.Id.train_progress)).setOnTouchListener(ConsumeTouchListener.INSTANCE);
        ((ImageView) findCachedViewById(Resources2.Id.btn_start_training)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MainFragment mainFragment = MainFragment.this;
                // Action-only directions carry just the action id and no arguments.
                mainFragment.navigate(new ActionOnlyNavDirections(R.id.main_to_training));
            }
        });
        ((LinearLayout) findCachedViewById(Resources2.Id.btn_settings)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MainFragment mainFragment = MainFragment.this;
                mainFragment.navigate(new ActionOnlyNavDirections(R.id.main_to_settings));
            }
        });
        ((LinearLayout) findCachedViewById(Resources2.Id.btn_calc)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MainFragment mainFragment = MainFragment.this;
                mainFragment.navigate(new ActionOnlyNavDirections(R.id.main_to_bmi));
            }
        });
        ((LinearLayout) findCachedViewById(Resources2.Id.btn_history)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MainFragment mainFragment = MainFragment.this;
                mainFragment.navigate(new ActionOnlyNavDirections(R.id.main_to_hystory));
            }
        });
        WeeklyStatsViewModel viewModel = getViewModel();
        MutableLiveData liveDataHolder = new MutableLiveData();
        CompositeDisposable compositeDisposable = viewModel.disposables;
        Flowable map = viewModel.exercisesDao.getAllTrainingsCount().map(MovesToStatsMapper.INSTANCE);
        // The mapper is constructed with the view model and supplies the inner stream for each
        // mapped value.
        Function weeklyStatsMapper = new WeeklyStatsMapper(viewModel);
        // These lines spell out Flowable.flatMap(mapper): both the concurrency limit and the
        // prefetch are Flowable.bufferSize(), 128 unless configured, and errors are not delayed.
        int concurrency = Flowable.bufferSize();
        int prefetch = Flowable.bufferSize();
        Flowable flatMap;
        // A null mapper throws NullPointerException and a non-positive size throws
        // IllegalArgumentException, before anything is assembled.
        ObjectHelper.requireNonNull(weeklyStatsMapper, "mapper is null");
        ObjectHelper.verifyPositive(concurrency, "maxConcurrency");
        ObjectHelper.verifyPositive(prefetch, "bufferSize");
        // A scalar source holds one known value: call() yields it now, null meaning the source is
        // empty, so the result is Flowable.empty() or a scalar map that applies the mapper on
        // subscribe.
        if (map instanceof ScalarCallable) {
            Object call = ((ScalarCallable) map).call();
            if (call == null) {
                flatMap = Flowable.empty();
            } else {
                flatMap = RxJavaPlugins.onAssembly(FlowableScalarXMap.scalarXMap(call, weeklyStatsMapper));
            }
        } else {
            // Regular path: FlowableFlatMap with delayErrors false, so the first error from the
            // source or an inner stream ends the output. onAssembly lets installed RxJavaPlugins
            // hooks wrap it.
            flatMap = RxJavaPlugins.onAssembly(new FlowableFlatMap(map, weeklyStatsMapper, false, concurrency, prefetch));
        }
        // Work runs on the io scheduler and results reach the main thread. The subscription lives
        // in the view model until onDestroyView clears it.
        compositeDisposable.add(flatMap.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new WeeklyStatsConsumer(liveDataHolder), WeeklyStatsErrorConsumer.INSTANCE));
        // Observed with the view lifecycle, so onChanged stops at onDestroyView and a recreated
        // view registers again.
        liveDataHolder.observe(getViewLifecycleOwner(), (Observer) this);
    }
}
