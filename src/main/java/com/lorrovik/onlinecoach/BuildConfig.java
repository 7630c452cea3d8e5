package com.lorrovik.onlinecoach;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
