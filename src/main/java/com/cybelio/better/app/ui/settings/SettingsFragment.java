/*
 * Settings screen that loads the sound, difficulty and reminder values from ApplicationPreferences
 * into its views and writes user changes back. The sound switch and the difficulty buttons write
 * to preferences as soon as they change. Reminder edits go into the SessionState held by the
 * ReminderController and are stored only when save is tapped while its changed flag is set.
 * onViewCreated creates that controller before it attaches any listener, and the listeners reach
 * the controller through getReminderSettings. View lookups share one cache, which onDestroyView
 * empties.
 */
package com.cybelio.better.app.ui.settings;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import com.cybelio.better.app.Intrinsics;
import com.cybelio.better.app.NavigationFragment;
import com.cybelio.better.app.R;
import com.cybelio.better.app.ReminderController;
import com.cybelio.better.app.Resources2;
import com.cybelio.better.app.SessionState;
import com.cybelio.better.app.repository.settings.ApplicationPreferences;
import com.cybelio.better.app.repository.settings.Difficulty;

import java.util.HashMap;
import java.util.Set;

public final class SettingsFragment extends NavigationFragment {
    /**
     * Maps a view id to the View found for it; it belongs to the current view hierarchy only.
     */
    private HashMap viewCache;
    /**
     * Null until onViewCreated creates it; the listeners read it through getReminderSettings.
     */
    private ReminderController reminderSettings;

    /**
     * A selected button gets white text, a bold font and the selected background; an unselected
     * one gets colorTextPrefs, the regular font and the plain background.
     */
    private final void setButtonStyle(TextView textView, boolean selected) {
        int levelBackgroundId;
        if (selected) {
            textView.setTextColor(getResources().getColor(android.R.color.white));
            // Resources.getFont exists only from API 26, so on older devices the typeface is left
            // unchanged and only the colour and background change.
            if (Build.VERSION.SDK_INT >= 26) {
                textView.setTypeface(getResources().getFont(R.font.roboto_bold));
            }
            levelBackgroundId = R.drawable.difficult_lvl_selected_1;
        } else {
            textView.setTextColor(getResources().getColor(R.color.colorTextPrefs));
            if (Build.VERSION.SDK_INT >= 26) {
                textView.setTypeface(getResources().getFont(R.font.roboto));
            }
            levelBackgroundId = R.drawable.difficult_lvl_1;
        }
        textView.setBackground(getResources().getDrawable(levelBackgroundId));
    }

    /**
     * Restyles all three buttons so that only the one matching difficulty looks selected. For
     * example, DIFFICULTI_MEDIUM leaves easy and hard unselected. This changes only the views;
     * updateDifficulty is what persists a choice. For any value not listed here, the buttons keep
     * their current styles.
     */
    private final void setDifficulty(Difficulty difficulty) {
        switch (difficulty) {
            case DIFFICULTY_EASY:
                TextView btn_easy = (TextView) findCachedViewById(Resources2.Id.btn_easy);
                Intrinsics.e(btn_easy, "btn_easy");
                setButtonStyle(btn_easy, true);
                TextView btn_medium = (TextView) findCachedViewById(Resources2.Id.btn_medium);
                Intrinsics.e(btn_medium, "btn_medium");
                setButtonStyle(btn_medium, false);
                TextView btn_hard = (TextView) findCachedViewById(Resources2.Id.btn_hard);
                Intrinsics.e(btn_hard, "btn_hard");
                setButtonStyle(btn_hard, false);
                return;
            case DIFFICULTI_MEDIUM:
                TextView btn_easy2 = (TextView) findCachedViewById(Resources2.Id.btn_easy);
                Intrinsics.e(btn_easy2, "btn_easy");
                setButtonStyle(btn_easy2, false);
                TextView btn_medium2 = (TextView) findCachedViewById(Resources2.Id.btn_medium);
                Intrinsics.e(btn_medium2, "btn_medium");
                setButtonStyle(btn_medium2, true);
                TextView btn_hard2 = (TextView) findCachedViewById(Resources2.Id.btn_hard);
                Intrinsics.e(btn_hard2, "btn_hard");
                setButtonStyle(btn_hard2, false);
                return;
            case DIFFICULTI_HARD:
                TextView btn_easy3 = (TextView) findCachedViewById(Resources2.Id.btn_easy);
                Intrinsics.e(btn_easy3, "btn_easy");
                setButtonStyle(btn_easy3, false);
                TextView btn_medium3 = (TextView) findCachedViewById(Resources2.Id.btn_medium);
                Intrinsics.e(btn_medium3, "btn_medium");
                setButtonStyle(btn_medium3, false);
                TextView btn_hard3 = (TextView) findCachedViewById(Resources2.Id.btn_hard);
                Intrinsics.e(btn_hard3, "btn_hard");
                setButtonStyle(btn_hard3, true);
                return;
            default:
                return;
        }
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
            // Before onCreateView has run, or after the view is destroyed, null is returned and
            // nothing is cached.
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
        // The status bar colour is set once for each fragment instance, when it is created, not
        // again on each start.
        setStatusBarColor(getResources().getColor(android.R.color.white));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.f(inflater, "inflater");
        return inflater.inflate(R.layout.settings_fragment, viewGroup, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed hierarchy, so a recreated view would be handed
        // stale views if the cache were kept.
        clearViewCache();
    }

    @Override
    public final void onViewCreated(View view2, Bundle bundle) {
        Intrinsics.f(view2, "view");
        super.onViewCreated(view2, bundle);
        // Order matters here: the views are first filled from saved preferences, and the listeners
        // are attached only afterwards.
        Context requireContext = requireContext();
        Intrinsics.e(requireContext, "requireContext()");
        Switch reminder_check = (Switch) findCachedViewById(Resources2.Id.reminder_check);
        Intrinsics.e(reminder_check, "reminder_check");
        LinearLayout reminder_container = (LinearLayout) findCachedViewById(Resources2.Id.reminder_container);
        Intrinsics.e(reminder_container, "reminder_container");
        ViewGroup container = reminder_container;
        // Created first, because the reminder state and the switch listener below both depend on
        // it.
        this.reminderSettings = new ReminderController(requireContext, reminder_check, container);
        Switch sound_check = (Switch) findCachedViewById(Resources2.Id.sound_check);
        Intrinsics.e(sound_check, "sound_check");
        // The switch is set before its listener is attached below, so loading the saved value does
        // not trigger a write back to preferences.
        sound_check.setChecked(ApplicationPreferences.INSTANCE.getSoundOn());
        setDifficulty(ApplicationPreferences.INSTANCE.getDifficulty());
        // The reminder state is built from the saved enabled flag, days, hour and minute; changed
        // is not touched here, so loading alone does not mark the settings for saving.
        SessionState sessionState = new SessionState();
        sessionState.enabled = ApplicationPreferences.INSTANCE.isReminderEnabled();
        Set<String> reminderDays = ApplicationPreferences.INSTANCE.getReminderDays();
        Intrinsics.f(reminderDays, "<set-?>");
        sessionState.days = reminderDays;
        sessionState.hour = ApplicationPreferences.INSTANCE.getReminderHour();
        sessionState.minute = ApplicationPreferences.INSTANCE.getReminderMin();
        SessionState settings = sessionState;
        ReminderController reminderController = this.reminderSettings;
        if (reminderController == null) {
            Intrinsics.au("reminderSettings");
        }
        Intrinsics.f(settings, "settings");
        reminderController.sessionState = settings;
        // The controller gets update(false) for this initial load, while the switch listener calls
        // update(true) after a user change.
        reminderController.update(false);
        ((Switch) findCachedViewById(Resources2.Id.sound_check)).setOnCheckedChangeListener(SoundToggleListener.instance);
        ((Switch) findCachedViewById(Resources2.Id.reminder_check)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean enabled) {
                ReminderController controller = SettingsFragment.getReminderSettings(SettingsFragment.this);
                // The state is updated only when the switch value differs from the stored flag, so
                // a callback that reports the same state marks nothing as changed.
                if (controller.sessionState.enabled != enabled) {
                    controller.sessionState.enabled = enabled;
                    // Marks the reminder settings as changed so that saving stores them.
                    controller.sessionState.changed = true;
                    controller.update(true);
                }
            }
        });
        ImageView btn_back = (ImageView) findCachedViewById(Resources2.Id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FragmentActivity activity = SettingsFragment.this.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        // Each difficulty button persists its level and restyles the three buttons at once,
        // without waiting for save.
        TextView btn_easy = (TextView) findCachedViewById(Resources2.Id.btn_easy);
        btn_easy.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SettingsFragment.updateDifficulty(SettingsFragment.this, Difficulty.DIFFICULTY_EASY);
            }
        });
        TextView btn_medium = (TextView) findCachedViewById(Resources2.Id.btn_medium);
        btn_medium.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SettingsFragment.updateDifficulty(SettingsFragment.this, Difficulty.DIFFICULTI_MEDIUM);
            }
        });
        TextView btn_hard = (TextView) findCachedViewById(Resources2.Id.btn_hard);
        btn_hard.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SettingsFragment.updateDifficulty(SettingsFragment.this, Difficulty.DIFFICULTI_HARD);
            }
        });
        TextView btn_save = (TextView) findCachedViewById(Resources2.Id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Reminder settings are written only when the changed flag is set; the flag stays
                // set after saving, so each later tap writes the state again.
                if (SettingsFragment.getReminderSettings(SettingsFragment.this).getSessionState().changed) {
                    ApplicationPreferences.INSTANCE.setReminder(SettingsFragment.getReminderSettings(SettingsFragment.this).getSessionState());
                }
            }
        });
    }

    /**
     * Static accessor that the inner listeners use to reach the controller; they run only after
     * onViewCreated has assigned it.
     */
    public static final ReminderController getReminderSettings(SettingsFragment fragment) {
        ReminderController reminderController = fragment.reminderSettings;
        if (reminderController == null) {
            Intrinsics.au("reminderSettings");
        }
        return reminderController;
    }

    /**
     * The preference is written first and then the buttons are restyled, so the stored value and
     * the highlighted button match after each click.
     */
    public static final void updateDifficulty(SettingsFragment fragment, Difficulty difficulty) {
        ApplicationPreferences.INSTANCE.setDifficulty(difficulty);
        fragment.setDifficulty(difficulty);
    }
}
