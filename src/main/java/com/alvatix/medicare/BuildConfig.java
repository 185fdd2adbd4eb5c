package com.alvatix.medicare;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
