/*
 * Declares two int constants, 1 and 2, mirrored in a private array.
 */
package com.cybelio.better.app;

public final class SortOrder {
    public static final int ASCENDING = 1;
    public static final int DESCENDING = 2;
    private static final int[] VALUES = {1, 2};

    protected SortOrder() {
    }
}
