package com.cybelio.better.app;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.navigation.fragment.NavHostFragment;

import java.util.HashMap;

public class NavigationFragment extends BaseFragment{

    /**
     * Resolves the direction's id against the current node, merges arguments, then navigates or
     * throws.
     */
    public final void navigate(NavDirection direction) {
        ani.f(direction, "direction");
        mv navController = NavHostFragment.findNavController(this);
        ani.e(navController, "NavHostFragment.findNavController(this)");
        int actionId = direction.iB();
        Bundle arguments = direction.getArguments();
        my currentNode;
        // With nothing on the back stack, lookup starts from navController.TC; otherwise from the
        // Tt of the last entry.
        if (navController.TG.isEmpty()) {
            currentNode = navController.TC;
        } else {
            currentNode = navController.TG.getLast().Tt;
        }
        if (currentNode == null) {
            throw new IllegalStateException("no current navigation node");
        }
        // If the id names an action on the current node, its target, options and stored arguments
        // are used. Otherwise the id itself is treated as the destination, with no options.
        mr action = currentNode.bu(actionId);
        Bundle args = null;
        ne navOptions;
        int destId;

        if (action != null) {
            navOptions = action.Tn;
            destId = action.Tm;
            Bundle actionArgs = action.To;
            // The action's arguments are copied into a new bundle, so the caller's values merged
            // below never land in the action's own bundle.
            if (actionArgs != null) {
                args = new Bundle();
                args.putAll(actionArgs);
            }
        } else {
            destId = actionId;
            navOptions = null;
        }
        if (args == null) {
            args = new Bundle();
        }
        // Caller arguments go in after the action's, so on the same key the caller's value wins.
        args.putAll(arguments);
        // A zero destination is accepted only when the options carry a Uk other than -1. In that
        // case only navController.g runs and no destination is entered.
        if (destId == 0 && navOptions != null && navOptions.Uk != -1) {
            navController.g(navOptions.Uk, navOptions.Ul);
            return;
        }
        if (destId == 0) {
            throw new IllegalArgumentException("Destination id == 0 can only be used in conjunction with a valid navOptions.popUpTo");
        }
        // A destination id unknown to the controller throws. The message names the action only
        // when one was found.
        my destination = navController.bt(destId);
        if (destination == null) {
            String destName = my.r(navController.mContext, destId);
            StringBuilder append =
                    new StringBuilder().append("navigation destination ").append(destName);
            String str;
            if (action != null) {
                str = " referenced from action " + my.r(navController.mContext, actionId);
            } else {
                str = "";
            }
            throw new IllegalArgumentException(
                    append.append(str).append(" is unknown to this NavController").toString()
            );
        }
        navController.a(destination, args, navOptions);
    }

    public final void setStatusBarColor(int color) {
        // Window.setStatusBarColor exists only from API 21, so older devices skip this entirely.
        if (Build.VERSION.SDK_INT >= 21) {
            HostActivity activity = getActivity();
            // Does nothing while the fragment has no activity.
            if (activity != null) {
                ani.e(activity, "it");
                Window window = activity.getWindow();
                ani.e(window, "it.window");
                // Integer.MIN_VALUE sets only the top bit of the window flags; the flag is added
                // before the colour is applied.
                window.addFlags(Integer.MIN_VALUE);
                window.setStatusBarColor(color);
            }
        }
    }

    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    /**
     * Lookups are cached by id against the current root view. When there is no root view yet, it
     * returns null and caches nothing.
     */
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<Integer,View>();
        }

        View view;
        View rootView;
        view = (View)_$_findViewCache.get(id);
        if (view == null) {
            rootView = getView();
            if (rootView != null) {
                view = rootView.findViewById(id);
                // A null result is stored too, but a stored null reads back as a miss, so that id
                // is looked up again next time.
                _$_findViewCache.put(id, view);
                return view;
            }

            view = null;
        }

        return view;
    }

    private HashMap _$_findViewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after the view is destroyed, so a later view hierarchy never gets
        // views from the old one.
        this._$_clearFindViewByIdCache();
    }
}
