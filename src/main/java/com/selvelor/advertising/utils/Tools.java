/*
 * Static helpers that gather device and app details and do small conversions for sizing and URL
 * encoding. The details are network type, package name and version, Android ID, screen density and
 * whether the screen is tablet-sized. No method keeps state. Several return a fallback such as "",
 * 0 or "unknown" instead of null when the platform gives nothing.
 */
package com.selvelor.advertising.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.net.URLEncoder;
import java.util.Locale;

/**
 * Tool used in this library.
 */
public class Tools {

    /**
     * Fits the source size into the destination box while keeping the aspect ratio, returning
     * {width, height}. It first fills the width, then fills the height instead if the height
     * overflows. Example: 200x100 into 300x120 first gives 300x150, which is too tall, so the
     * result becomes 240x120.
     */
    public static int[] scale(int srcWidth, int srcHeight, int destWidth,
            int destHeight) {
        int[] size = new int[2];

        // keep the ratio height/width on destination width
        size[0] = destWidth;
        size[1] = (int) (((float) srcHeight / (float) srcWidth) * destWidth);

        // check if height too large
        if (size[1] > destHeight) {
            size[0] = (int) ((float) srcWidth * destHeight / srcHeight);
            size[1] = destHeight;
        }

        return size;
    }

    public static int dp2px(int dip, float density) {
        // Truncates toward zero, so 3 dp at density 1.5 gives 4 px.
        return (int) (dip * density);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Never returns null: a missing ID becomes an empty string.
        return (null == id) ? "" : id;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPackageName(Context context) {

        String s = context.getPackageName();

        if (s != null) {
            return s;
        }
        return "";
    }

    /**
     * Maps the active network's type to a short label, with the boolean argument choosing between
     * "ed"/"wi" and "3G"/"wifi". No active network, or any other type, gives "unknown".
     */
    public static String getNetwork(Context context, boolean admob) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nf = cm.getActiveNetworkInfo();
        String ret = "unknown";
        if ((nf != null)) {
            switch (nf.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                if (admob) {
                    ret = "ed";
                } else {
                    ret = "3G";
                }
                break;
            case ConnectivityManager.TYPE_WIFI:
                if (admob) {
                    ret = "wi";
                } else {
                    ret = "wifi";
                }
                break;
            default:
                ret = "unknown";
                break;
            }
        }
        return ret;
    }

    public static int getPackageVersion(Context context) {
        String pkName = context.getPackageName();
        PackageInfo pinfo = null;
        try {
            pinfo = context.getPackageManager().getPackageInfo(pkName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A failed package lookup is printed and reported as version code 0.
        return (pinfo != null) ? pinfo.versionCode : 0;
    }

    public static String getLocale(Context context) {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Returns an empty string when encoding fails, including for null input, where URLEncoder
     * throws.
     */
    public static String escape(String str) {
        String s = "";
        try {
            s = URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
        }
        return s;
    }

    public static boolean checkPermission(Context context,
            final String permission) {
        final PackageManager pm = context.getPackageManager();
        final int ret = pm.checkPermission(permission,
                getPackageName(context));
        return ret == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isTablet(Context context) {
        // Large and extra-large screens count as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
