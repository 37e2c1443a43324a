package com.mivotor;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.mivotor";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 26;
    public static final String VERSION_NAME = "2.14";
}
