package com.elvano.onesdk.test;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
