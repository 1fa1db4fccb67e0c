package com.cybelio.better.app;

/** Intrinsics under its short name. */
public final class ani extends Intrinsics {
}
