/*
 * Runs a timed workout screen. A 10-second countdown opens the session, each exercise runs for the
 * view model's timePerExercise seconds, and a 10-second rest follows every exercise but the last.
 * Only one CountDownTimer is kept at a time. Its ticks write the remaining time to the view model
 * and to a label, and its onFinish reads the view model's phase to pick the next step, updating
 * the list adapter, the main image and a pulsing timer animation. The view model lives in this
 * fragment's own store and holds a back-reference to the fragment, set in onCreateView, which
 * onFinish uses to reach the views. onViewCreated builds the exercise list, stores its size as
 * exerciseCount and starts the first countdown; the go button pauses by cancelling the timer and
 * resumes from the last saved remaining time.
 */
package com.cybelio.better.app.ui.training;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.better.app.R;
import kotlin.Lazy;
import com.cybelio.better.app.ani;
import kotlin.jvm.internal.Reflection;
import com.cybelio.better.app.ViewModelLazyFactory;
import com.cybelio.better.app.Resources2;
import com.cybelio.better.app.ContextHolder;
import com.cybelio.better.app.NavigationFragment;
import com.cybelio.better.app.TrainingFragmentDirections;
import com.cybelio.better.app.TrainingViewModel;
import com.cybelio.better.app.TrainingPhaseMapping;
import com.cybelio.better.app.ExercisesAdapter;
import com.cybelio.better.app.ExerciseItem;
import com.cybelio.better.app.TrainingPhase;
import com.cybelio.better.app.repository.entity.ExcerciseEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public final class TrainingFragment extends NavigationFragment {
    /**
     * The single live countdown; startCountdown, the pause handler and onDestroy cancel it.
     */
    CountDownTimer timer;
    /**
     * Created in onViewCreated from the fragment's context; each phase change in onFinish checks
     * it against null before touching the views.
     */
    ContextHolder soundController;
    /**
     * Rows shown in training_list; onFinish indexes it by the view model's exerciseIndex, so its
     * order must match the exercise order.
     */
    final ExercisesAdapter adapter = new ExercisesAdapter();
    /**
     * Resolved on first getValue; the provider chain yields this fragment and then its
     * ViewModelStore, so the view model is kept in this fragment's own store.
     */
    private final Lazy viewModel = ViewModelLazyFactory.lazyViewModel(this, Reflection.getOrCreateKotlinClass(TrainingViewModel.class), new ViewModelStoreProvider(new FragmentOwnerProvider(this)));
    /**
     * Maps a view id to the View found for it; created on first lookup and emptied in
     * onDestroyView.
     */
    private HashMap viewCache;
    /**
     * The endless pulse on exercise_timer started when an exercise begins; cancelled when a rest
     * starts and in onDestroy.
     */
    ObjectAnimator scaleAnimator;

    /**
     * Static accessor that lets the anonymous timer and click classes reach the private lazy view
     * model.
     */
    public static final TrainingViewModel viewModelOf(TrainingFragment fragment) {
        return fragment.getViewModel();
    }

    private final TrainingViewModel getViewModel() {
        return (TrainingViewModel) this.viewModel.getValue();
    }

    @Override
    public final View findCachedViewById(int i) {
        // Returns the cached view when there is one, otherwise searches the current root view and
        // caches what it finds. With no root view (before onCreateView or after the view is gone)
        // it returns null and caches nothing. A stored null counts as a miss, so that id is
        // searched again next time.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Replaces any running timer with one ticking every second for the given seconds. The flag is
     * true for the opening and rest countdowns and false for an exercise. It chooses which label
     * onTick writes and whether onFinish advances the progress bar.
     */
    final void startCountdown(int seconds, boolean exerciseTimer) {
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            // Cancelling first keeps one timer alive, so a stale timer cannot fire a second
            // onFinish and skip a phase.
            countDownTimer.cancel();
        }
        // Seconds are widened to long before the multiply: 10 gives 10000 ms of total time with
        // 1000 ms ticks.
        this.timer = new CountDownTimer(((long) seconds) * 1000, 1000) {

            @Override
            public final void onFinish() {
                ((ProgressBar) TrainingFragment.this.findCachedViewById(Resources2.Id.training_progress)).setIndeterminate(false);
                // Only the opening and rest countdowns advance the bar, by one step each; exercise
                // timers leave it unchanged.
                if (exerciseTimer) {
                    ProgressBar progressBar = (ProgressBar) TrainingFragment.this.findCachedViewById(Resources2.Id.training_progress);
                    ani.e(progressBar, "training_progress");
                    ProgressBar currentBar = (ProgressBar) TrainingFragment.this.findCachedViewById(Resources2.Id.training_progress);
                    ani.e(currentBar, "training_progress");
                    progressBar.setProgress(currentBar.getProgress() + 1);
                }
                TrainingViewModel trainingViewModel = TrainingFragment.viewModelOf(TrainingFragment.this);
                // The table is indexed by phase - 1, so phase must be at least 1 and within the
                // table.
                switch (TrainingPhaseMapping.switchMapping[trainingViewModel.phase - 1]) {
                    case 1:
                    case 2:
                        // Countdown before an exercise ended: start the exercise
                        trainingViewModel.exerciseIndex++;
                        trainingViewModel.phase = TrainingPhase.EXERCISE;
                        TrainingFragment trainingFragment = trainingViewModel.fragment;
                        if (trainingFragment == null) {
                            ani.au("trainingFragment");
                        }
                        int index = trainingViewModel.exerciseIndex;
                        int exerciseSeconds = trainingViewModel.timePerExercise;
                        if (trainingFragment.soundController == null) {
                            ani.au("soundController");
                        }
                        TextView exerciseTimerView = (TextView) trainingFragment.findCachedViewById(Resources2.Id.exercise_timer);
                        ani.e(exerciseTimerView, "exercise_timer");
                        // 4 is View.INVISIBLE and 0 is View.VISIBLE: the countdown label and title
                        // are hidden while the exercise image is shown.
                        exerciseTimerView.setVisibility(4);
                        TextView titleView = (TextView) trainingFragment.findCachedViewById(Resources2.Id.tv_title);
                        ani.e(titleView, "tv_title");
                        titleView.setVisibility(4);
                        ((ImageView) trainingFragment.findCachedViewById(Resources2.Id.img_training_main)).setImageResource(trainingFragment.adapter.exercises.get(index).iconRes);
                        ImageView imageView = (ImageView) trainingFragment.findCachedViewById(Resources2.Id.img_training_main);
                        ani.e(imageView, "img_training_main");
                        imageView.setVisibility(0);
                        ExercisesAdapter exercisesAdapter = trainingFragment.adapter;
                        ExerciseItem exerciseItem = exercisesAdapter.exercises.get(index);
                        // The row is marked running and not completed, and only that row is
                        // refreshed.
                        exerciseItem.isRunning = true;
                        exerciseItem.isCompleted = false;
                        exercisesAdapter.notifyItemChanged(index);
                        TextView animatedView = (TextView) trainingFragment.findCachedViewById(Resources2.Id.exercise_timer);
                        ani.e(animatedView, "exercise_timer");
                        ani.f(animatedView, "target");
                        // Scales exercise_timer toward 1.3 over 310 ms; repeat count -1 is
                        // ValueAnimator.INFINITE and mode 2 is REVERSE, so it pulses back and
                        // forth until cancelled.
                        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(animatedView, PropertyValuesHolder.ofFloat("scaleX", 1.3f), PropertyValuesHolder.ofFloat("scaleY", 1.3f));
                        ani.e(scaleDown, "scaleDown");
                        scaleDown.setDuration(310);
                        scaleDown.setInterpolator(new LinearInterpolator());
                        scaleDown.setRepeatCount(-1);
                        scaleDown.setRepeatMode(2);
                        scaleDown.start();
                        // Kept so the rest step and onDestroy can stop this endless animation.
                        trainingFragment.scaleAnimator = scaleDown;
                        // Exercise timer with flag false: ticks write tv_training_timer, and its
                        // finish leaves the progress bar alone.
                        trainingFragment.startCountdown(exerciseSeconds, false);
                        return;
                    case 3:
                        // Exercise ended: record it, then rest or show the result
                        ExcerciseEntity excerciseEntity = new ExcerciseEntity();
                        // Every finished exercise, the last one included, is stored as its own row
                        // with the current time and the session's training id.
                        excerciseEntity.setDate(System.currentTimeMillis());
                        excerciseEntity.setTrainingId(trainingViewModel.trainingId);
                        trainingViewModel.exercisesDao.addExcercise(excerciseEntity);
                        // With 8 exercises,
                        // finishing index 7 goes to the result screen instead of resting.
                        if (trainingViewModel.exerciseIndex == trainingViewModel.exerciseCount - 1) {
                            TrainingFragment finishedFragment = trainingViewModel.fragment;
                            if (finishedFragment == null) {
                                ani.au("trainingFragment");
                            }
                            long trainingId = trainingViewModel.trainingId;
                            if (finishedFragment.soundController == null) {
                                ani.au("soundController");
                            }
                            // Navigation ends the chain: no new timer is started, so no further
                            // onFinish follows.
                            finishedFragment.navigate(new TrainingFragmentDirections.TrainingToResultAction(trainingId));
                            return;
                        }
                        // REST marks the rest phase, which the pause handler reads to restart
                        // the right kind of timer.
                        trainingViewModel.phase = TrainingPhase.REST;
                        TrainingFragment restFragment = trainingViewModel.fragment;
                        if (restFragment == null) {
                            ani.au("trainingFragment");
                        }
                        int completedIndex = trainingViewModel.exerciseIndex;
                        if (restFragment.soundController == null) {
                            ani.au("soundController");
                        }
                        ImageView mainImage = (ImageView) restFragment.findCachedViewById(Resources2.Id.img_training_main);
                        ani.e(mainImage, "img_training_main");
                        // Rest layout: the main image is hidden, both timer labels and the title
                        // are shown, and the pulsing label is reset to 00:00 with its animation
                        // stopped.
                        mainImage.setVisibility(4);
                        TextView trainingTimerView = (TextView) restFragment.findCachedViewById(Resources2.Id.tv_training_timer);
                        ani.e(trainingTimerView, "tv_training_timer");
                        trainingTimerView.setVisibility(0);
                        TextView restTitle = (TextView) restFragment.findCachedViewById(Resources2.Id.tv_title);
                        ani.e(restTitle, "tv_title");
                        restTitle.setVisibility(0);
                        TextView restTimer = (TextView) restFragment.findCachedViewById(Resources2.Id.exercise_timer);
                        ani.e(restTimer, "exercise_timer");
                        restTimer.setVisibility(0);
                        TextView resetTimer = (TextView) restFragment.findCachedViewById(Resources2.Id.exercise_timer);
                        ani.e(resetTimer, "exercise_timer");
                        resetTimer.setText("00:00");
                        ObjectAnimator objectAnimator = restFragment.scaleAnimator;
                        if (objectAnimator != null) {
                            objectAnimator.cancel();
                        }
                        ExercisesAdapter restAdapter = restFragment.adapter;
                        ExerciseItem completedItem = restAdapter.exercises.get(completedIndex);
                        // The finished row flips from running to completed, and only that row is
                        // refreshed.
                        completedItem.isRunning = false;
                        completedItem.isCompleted = true;
                        restAdapter.notifyItemChanged(completedIndex);
                        // A ten-second rest with flag true, so its finish advances the progress
                        // bar by one step.
                        restFragment.startCountdown(10, true);
                        return;
                    // Phases whose table value is not 1, 2 or 3 end the chain without starting
                    // another timer.
                    default:
                        return;
                }
            }

            @Override
            public final void onTick(long millisUntilFinished) {
                TextView textView;
                String text;
                TrainingViewModel trainingViewModel = TrainingFragment.viewModelOf(TrainingFragment.this);
                // Saved on every tick so the pause handler can resume from the last tick's value.
                trainingViewModel.remaining = millisUntilFinished;
                // The flag chooses the label: false (exercise) writes tv_training_timer, true
                // (opening or rest) writes exercise_timer.
                if (!exerciseTimer) {
                    textView = (TextView) TrainingFragment.this.findCachedViewById(Resources2.Id.tv_training_timer);
                    ani.e(textView, "tv_training_timer");
                    // Shown seconds are rounded up: 9400 ms left gives 9 + 1 = 10, shown as 00:10.
                    // The minutes part is always written as 00.
                    text = String.format("00:%02d", Arrays.copyOf(new Object[]{Long.valueOf((millisUntilFinished / 1000) + 1)}, 1));
                    ani.e(text, "java.lang.String.format(this, *args)");
                } else {
                    textView = (TextView) TrainingFragment.this.findCachedViewById(Resources2.Id.exercise_timer);
                    ani.e(textView, "exercise_timer");
                    text = String.format("00:%02d", Arrays.copyOf(new Object[]{Long.valueOf((millisUntilFinished / 1000) + 1)}, 1));
                    ani.e(text, "java.lang.String.format(this, *args)");
                }
                textView.setText(text);
            }
        }.start();
    }

    @Override
    public final void clearViewCache() {
        // Empties the cache but keeps the map, so lookups after a new view is created search that
        // view again.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ani.f(layoutInflater, "inflater");
        TrainingViewModel trainingViewModel = getViewModel();
        ani.f(this, "fragment");
        // The back-reference is set before the view is inflated and before any timer starts.
        // onFinish reaches all views through it.
        trainingViewModel.fragment = this;
        return layoutInflater.inflate(R.layout.train_fragment, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        // The animation and the timer are stopped so that no callback runs against this fragment
        // after it is destroyed.
        ObjectAnimator objectAnimator = this.scaleAnimator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared once the view is gone, so views from the old hierarchy are not handed out again.
        clearViewCache();
    }

    @Override
    public final void onStart() {
        super.onStart();
        setStatusBarColor(getResources().getColor(android.R.color.white));
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        ani.f(view, "view");
        super.onViewCreated(view, bundle);
        Context controllerContext = requireContext();
        ani.e(controllerContext, "requireContext()");
        // Created before the timer started at the end of this method, so onFinish finds it set.
        this.soundController = new ContextHolder(controllerContext);
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(Resources2.Id.training_list);
        ani.e(recyclerView, "training_list");
        Context context = getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView trainingList = (RecyclerView) findCachedViewById(Resources2.Id.training_list);
        ani.e(trainingList, "training_list");
        trainingList.setAdapter(this.adapter);
        ((ImageView) findCachedViewById(Resources2.Id.btn_go)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                TrainingViewModel trainingViewModel = TrainingFragment.viewModelOf(TrainingFragment.this);
                // Each click flips the pause state; the button shows bttn_start while paused and
                // bttn_stop while running.
                boolean toggled = !trainingViewModel.paused;
                trainingViewModel.paused = toggled;
                TrainingFragment trainingFragment = trainingViewModel.fragment;
                if (trainingFragment == null) {
                    ani.au("trainingFragment");
                }
                boolean paused = trainingViewModel.paused;
                long remaining = trainingViewModel.remaining;
                // Any phase other than EXERCISE runs the lead-in or rest display, matching the flag
                // startCountdown was given.
                boolean exerciseTimer = trainingViewModel.phase != TrainingPhase.EXERCISE;
                ((ImageView) trainingFragment.findCachedViewById(Resources2.Id.btn_go)).setImageResource(paused ? R.drawable.bttn_start : R.drawable.bttn_stop);
                if (paused) {
                    CountDownTimer countDownTimer = trainingFragment.timer;
                    // Pausing only cancels the timer; remaining keeps the last tick's value for
                    // the resume.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        return;
                    }
                    return;
                }
                // Resume rounds the saved milliseconds down to whole seconds and adds one: 4500 ms
                // restarts as a 5-second timer of the same kind, with its full onFinish behaviour.
                trainingFragment.startCountdown((((int) remaining) / 1000) + 1, exerciseTimer);
            }
        });
        ExercisesAdapter exercisesAdapter = this.adapter;
        TrainingViewModel trainingViewModel = getViewModel();
        Context itemsContext = requireContext();
        ani.e(itemsContext, "requireContext()");
        ani.f(itemsContext, "context");
        ArrayList items = new ArrayList();
        // One row per name in exercises_names, in array order; an empty array leaves the list
        // empty and exerciseCount at 0.
        String[] stringArray = itemsContext.getResources().getStringArray(R.array.exercises_names);
        int length = stringArray.length;
        int i = 0;
        if (length > 0) {
            while (true) {
                ExerciseItem exerciseItem = new ExerciseItem();
                exerciseItem.isCompleted = false;
                exerciseItem.isRunning = false;
                String name = stringArray[i];
                ani.f(name, "<set-?>");
                exerciseItem.name = name;
                // The icon is looked up by the names ex_1, ex_2 and so on for rows 0, 1 and so on;
                // getIdentifier returns 0 when no such drawable exists.
                exerciseItem.iconRes = itemsContext.getResources().getIdentifier("ex_" + (i + 1), "drawable", itemsContext.getPackageName());
                items.add(exerciseItem);
                i++;
                if (i >= length) {
                    break;
                }
            }
        }
        // Set before the first timer starts, because case 3 of onFinish compares exerciseIndex
        // with exerciseCount - 1.
        trainingViewModel.exerciseCount = items.size();
        ani.f(items, "items");
        // The adapter contents are replaced rather than appended to, so running this again does
        // not duplicate rows.
        exercisesAdapter.exercises.clear();
        exercisesAdapter.exercises.addAll(items);
        exercisesAdapter.notifyDataSetChanged();
        // Opens the session with a 10-second countdown using flag true, so its finish advances the
        // progress bar and then goes through the phase table.
        startCountdown(10, true);
    }
}
