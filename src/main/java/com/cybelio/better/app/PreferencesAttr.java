/*
 * Integer codes for the unit setting: metric is 0 and US is 1.
 */
package com.cybelio.better.app;

public final class PreferencesAttr {
    public static final int UNIT_METRIC = 0;
    public static final int UNIT_US = 1;
}
