package com.renveza.yochechecoach;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
