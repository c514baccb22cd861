/*
 * Static helpers over the Context's connectivity service and display metrics: a network check, dp
 * to pixel conversion, the screen size in pixels and the vertical dpi.
 */
package com.ixladex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

public class Utils {

	public static boolean connectivite(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo reseau = cm.getActiveNetworkInfo();
		// False both when there is no active network and when one exists but is not connected.
		return reseau != null && reseau.isConnected();
	}
	/**
	 * A size in dp gives its pixels on this screen: 50 at density 2 gives 100.
	 */
	public static float conversionDPaPX(Context context, int dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}
	/**
	 * The screen's "width" and "height" in pixels.
	 */
	public static Map<String, Double> getDimensions(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Map<String, Double> dimensions = new HashMap<String, Double>();
		// Whole pixel counts widened to double. The keys are fixed strings, so a misspelt key
		// returns null.
		dimensions.put("width", (double) metrics.widthPixels);
		dimensions.put("height", (double) metrics.heightPixels);
		return dimensions;
	}
	public static float getDensiteY(Context context) {
		// ydpi is the physical dots per inch on the vertical axis, which differs from the density
		// scale that conversionDPaPX uses.
		return context.getResources().getDisplayMetrics().ydpi;
	}
}
