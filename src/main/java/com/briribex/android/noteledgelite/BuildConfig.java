package com.briribex.android.noteledgelite;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
