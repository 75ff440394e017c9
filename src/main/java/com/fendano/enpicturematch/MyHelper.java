/*
 * Holds static helpers used across the screens. Settings live in one private SharedPreferences
 * file, read and written through getPrefs, with writes made by apply. getMatchTwoImages picks the
 * pictures for a board, and getAdaptiveAdSize sizes the banner to the screen width.
 */
package com.fendano.enpicturematch;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Static helpers shared by the screens: settings kept in SharedPreferences, the banner and the
 * picture names.
 */
public class MyHelper {
	static final String PREFS_NAME = "settings";
	static final String KEY_RATE_TIME = "rate_time";
	static final String KEY_APP_USE_TIME = "app_use_time";
	static final String KEY_APP_SOUND = "app_sound";

	/**
	 * Number of pictures, drawable/picture_1 to drawable/picture_12.
	 */
	static final int PICTURE_COUNT = 12;

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static int getSDK() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Seconds of the last rate prompt answer, 1 once the user chose to rate, 0 before any answer.
	 */
	public static long getRateTime(Context context) {
		return getPrefs(context).getLong(KEY_RATE_TIME, 0);
	}

	public static void updateRateTime(Context context, long rateTime) {
		getPrefs(context).edit().putLong(KEY_RATE_TIME, rateTime).apply();
	}

	/**
	 * The app's first use in seconds. The first call stores the current time.
	 */
	public static long getAppUseTime(Context context) {
		SharedPreferences prefs = getPrefs(context);
		long appUseTime = prefs.getLong(KEY_APP_USE_TIME, 0);
		// The default 0 marks a missing key. The stored time is in whole seconds, so later reads
		// compare directly with System.currentTimeMillis() / 1000.
		if (appUseTime == 0) {
			appUseTime = System.currentTimeMillis() / 1000;
			prefs.edit().putLong(KEY_APP_USE_TIME, appUseTime).apply();
		}
		return appUseTime;
	}

	public static boolean isAppSoundOn(Context context) {
		// Sound counts as on until false is stored under KEY_APP_SOUND.
		return getPrefs(context).getBoolean(KEY_APP_SOUND, true);
	}

	public static String getBannerId(Context context) {
		return context.getString(R.string.banner_id);
	}

	/**
	 * The anchored adaptive banner size for the screen's width in dp.
	 */
	public static AdSize getAdaptiveAdSize(Activity activity) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// Pixels divided by density give dp, cut to an int: 1080 px at density 2.625 gives 411 dp.
		int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
	}

	public static String getAppLink(Context context) {
		// Builds the store page address from the running package name.
		return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
	}

	/**
	 * Picks count different pictures at random and returns each twice, first all count names,
	 * then the same names again. Each name carries its type, as in "drawable/picture_3".
	 */
	public static ArrayList<String> getMatchTwoImages(Context context, int count) {
		ArrayList<String> allImages = new ArrayList<String>();
		for (int i = 1; i <= PICTURE_COUNT; i++) {
			allImages.add("drawable/picture_" + i);
		}
		// Shuffling all names and taking the first count gives count distinct pictures in random
		// order.
		Collections.shuffle(allImages);

		// count must lie between 0 and PICTURE_COUNT, or subList throws IndexOutOfBoundsException.
		// Copying into a new list lets addAll append the same names again, so count 3 gives a, b,
		// c, a, b, c.
		ArrayList<String> images = new ArrayList<String>(allImages.subList(0, count));
		images.addAll(allImages.subList(0, count));
		return images;
	}
}
