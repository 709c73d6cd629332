package com.ixrilin;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
