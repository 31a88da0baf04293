package org.welmeren.dartsgame;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
