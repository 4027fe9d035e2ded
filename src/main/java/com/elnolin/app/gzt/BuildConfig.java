package com.elnolin.app.gzt;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.elnolin.app.gzt";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "wandoujia";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
