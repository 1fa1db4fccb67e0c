package com.cybelio.better.app;

/** Directions of a screen whose actions carry no arguments. */
public final class NoArgs {
    public static final NoArgsMarker INSTANCE = new NoArgsMarker();

    public static final class NoArgsMarker {
    }
}
