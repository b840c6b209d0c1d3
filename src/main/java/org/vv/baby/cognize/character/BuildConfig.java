package org.vv.baby.cognize.character;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "org.vv.baby.cognize.character";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "pp";
    public static final int VERSION_CODE = 66;
    public static final String VERSION_NAME = "1.66";

    public static final String RELEASE_TIME = "2020-10-14 10:32:02";
    public static final int DELAY_HOURS = 100;

    // Other config
    public static final Boolean showAD = false;
}
