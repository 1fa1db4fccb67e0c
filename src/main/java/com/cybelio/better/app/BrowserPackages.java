/*
 * Holds a fixed array of five package names, returned by a static getter.
 */
package com.cybelio.better.app;

public final class BrowserPackages {
    private static final String[] browserPackages = { "com.chrome.beta", "com.chrome.dev", "com.chrome.canary", "android", "com.android.chrome"};

    public static final String[] getBrowserPackages() {
        return browserPackages;
    }
}
