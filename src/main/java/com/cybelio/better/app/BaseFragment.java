package com.cybelio.better.app;

import android.view.View;

import androidx.fragment.app.Fragment;

/** A fragment that caches the views it looks up by id until its view is destroyed. */
public abstract class BaseFragment extends Fragment {
    public abstract View findCachedViewById(int id);

    public abstract void clearViewCache();
}
