/*
 * Holds library-wide constants: the API base URL, the query-string template, lower limits for
 * refresh and close timing, and a log tag. The base URL can be overridden through the
 * "selvelor.api.url" system property, which is read once, when the class is initialized. In the
 * template, each #{NAME}# marker marks a value to substitute.
 */
package com.selvelor.advertising.utils;

/**
 * Constants used in this library.
 */
public final class Constants {

    // ------------------------------------------------------------ Constants

    // ------------------------------------------- api url

    public static final String API_URL = System.getProperty("selvelor.api.url", "https://api.acmeads.example/advertising/mobile.json/");

    // ------------------------------------------- get param items

    public static final String API_URL_PARAMS_TEMPLATE = "slot=#{SLOT}#&bundle=#{BUNDLE}#&bundle_version=#{BUNDLE_VERSION}#&language=#{LANG}#&network=#{NETWORK}#&os=android&version=#{VERSION}#&emei=#{EMEI}#&isTablet=#{IS_TABLET}#&x=#{X}#&y=#{Y}#";

    // ------------------------------------------- limits

    public static final double MIN_REFRESH_TIME = 10;
    public static final double MIN_TIME_BEFORE_CLOSE = 3;

    // ------------------------------------------- global tag

    public static final String TAG = "AcmeAdsAdView";

}
