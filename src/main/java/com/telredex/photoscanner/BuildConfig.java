package com.telredex.photoscanner;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.crazylight.photoscanner.cats2";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "cats2";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "1.0.2";
}
