package com.cybelio.better.app;

import java.util.HashSet;
import java.util.Set;

/**
 * Mutable holder: ints start at 0, booleans at false, and selectedNames starts as an empty set
 * rather than null.
 */
public final class SessionState {
    public Set<String> selectedNames = (Set<String>)new HashSet<String>();
    public int endIndex;
    public int startIndex;
    public boolean hidden;
    public boolean enabled;
}
