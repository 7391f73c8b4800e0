package com.dorrovik.zombiedefensive3d.gp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
