/*
 * Shared constants: a one-day cache duration in milliseconds (1000 * 60 * 60 * 24 = 86,400,000)
 * and string keys for passing web wrapper and carousel values.
 */
package com.milafen.android.telecharge;

public class Constants {
    public static long ROBOSPICE_CACHE = 1000 * 60 * 60 * 24;

    public static String WEB_WRAPPER_RESULT_KEY = "WEB_WRAPPER_RESULT_KEY";
    public static String WEB_WRAPPER_URL = "WEB_WRAPPER_URL";

    public static String CAROUSEL_THUMB_IMAGE_BUNDLE_KEY = "CAROUSEL_THUMB_IMAGE_KEY";
    public static String CAROUSEL_MAIN_IMAGE_BUNDLE_KEY = "CAROUSEL_MAIN_IMAGE_KEY";
    public static String CAROUSEL_EVENT_ID_KEY = "CAROUSEL_EVENT_ID";
}
