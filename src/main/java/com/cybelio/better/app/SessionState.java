package com.cybelio.better.app;

import java.util.HashSet;
import java.util.Set;

/**
 * Mutable holder: ints start at 0, booleans at false, and days starts as an empty set
 * rather than null.
 */
public final class SessionState {
    public Set<String> days = new HashSet<String>();
    public int hour;
    public int minute;
    public boolean changed;
    public boolean enabled;
}
