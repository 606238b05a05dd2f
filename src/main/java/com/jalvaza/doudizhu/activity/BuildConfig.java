package com.jalvaza.doudizhu.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
