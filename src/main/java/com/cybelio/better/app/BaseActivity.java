/*
 * An abstract FragmentActivity subclass that adds no behavior of its own.
 */
package com.cybelio.better.app;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity {
}
