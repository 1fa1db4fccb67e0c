/*
 * A fragment base with three helpers: navigation that resolves an id against the current
 * destination before calling NavController, status bar colouring on the host window, and a lazily
 * built map caching findViewById results. The cache is cleared in onDestroyView, so views from a
 * destroyed hierarchy are dropped.
 */
package com.cybelio.better.app;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavAction;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavDirections;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import java.util.HashMap;

public class NavigationFragment extends BaseFragment{

    /**
     * An id the current node knows as an action is turned into that action's destination and
     * options; any other id is used directly as a destination id.
     */
    public final void navigate(NavDirections direction) {
        ani.f(direction, "direction");
        NavController navController = NavHostFragment.findNavController(this);
        ani.e(navController, "NavHostFragment.findNavController(this)");
        int actionId = direction.getActionId();
        Bundle arguments = direction.getArguments();
        NavDestination currentNode;
        // With nothing on the back stack, lookup starts from the graph; otherwise from the
        // destination of the last entry.
        if (navController.getCurrentDestination() == null) {
            currentNode = navController.getGraph();
        } else {
            currentNode = navController.getCurrentDestination();
        }
        if (currentNode == null) {
            throw new IllegalStateException("no current navigation node");
        }
        NavAction action = currentNode.getAction(actionId);
        Bundle args = null;
        NavOptions navOptions;
        int destId;

        if (action != null) {
            navOptions = action.getNavOptions();
            destId = action.getDestinationId();
            Bundle actionArgs = action.getDefaultArguments();
            if (actionArgs != null) {
                // Copying into a new Bundle keeps the caller's arguments, merged next, out of the
                // Bundle that the action returned.
                args = new Bundle();
                args.putAll(actionArgs);
            }
        } else {
            // With no matching action the id itself is the destination and no options apply.
            destId = actionId;
            navOptions = null;
        }
        if (args == null) {
            args = new Bundle();
        }
        // Caller arguments go in after the defaults, so on a shared key the caller wins; for
        // example, default count=1 and caller count=5 gives count=5.
        args.putAll(arguments);
        // A zero destination is accepted only when the options carry a popUpTo other than -1. In
        // that case only popBackStack runs and no destination is entered.
        if (destId == 0 && navOptions != null && navOptions.getPopUpTo() != -1) {
            navController.popBackStack(navOptions.getPopUpTo(), navOptions.isPopUpToInclusive());
            return;
        }
        if (destId == 0) {
            throw new IllegalArgumentException("Destination id == 0 can only be used in conjunction with a valid navOptions.popUpTo");
        }
        NavDestination destination = navController.getGraph().findNode(destId);
        if (destination == null) {
            String destName = displayName(destId);
            StringBuilder append =
                    new StringBuilder().append("navigation destination ").append(destName);
            String str;
            if (action != null) {
                str = " referenced from action " + displayName(actionId);
            } else {
                str = "";
            }
            throw new IllegalArgumentException(
                    append.append(str).append(" is unknown to this NavController").toString()
            );
        }
        navController.navigate(destId, args, navOptions);
    }

    /** The id's resource name, or the number itself when no resource has that id. */
    private String displayName(int id) {
        try {
            return getResources().getResourceName(id);
        } catch (android.content.res.Resources.NotFoundException e) {
            return Integer.toString(id);
        }
    }

    public final void setStatusBarColor(int color) {
        // Does nothing below API 21, where Window.setStatusBarColor does not exist, or when no
        // activity is attached.
        if (Build.VERSION.SDK_INT >= 21) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ani.e(activity, "it");
                Window window = activity.getWindow();
                ani.e(window, "it.window");
                // Integer.MIN_VALUE sets only the top bit, FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                // which the window needs for the status bar colour to show.
                window.addFlags(Integer.MIN_VALUE);
                window.setStatusBarColor(color);
            }
        }
    }

    public void clearViewCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    /**
     * Checks the cache, then the current root view, storing what it finds. With no root view it
     * returns null and stores nothing. A null from findViewById is stored too, but a null hit
     * looks the id up again on the next call.
     */
    public View findCachedViewById(int id) {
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
                _$_findViewCache.put(id, view);
                return view;
            }

            view = null;
        }

        return view;
    }

    /**
     * Maps view ids to views; null until the first findCachedViewById call.
     */
    private HashMap _$_findViewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
