package com.renlavia;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
