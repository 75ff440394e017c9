/*
 * Stand-in for the ads SDK's AdSize, which no registry here serves: a banner size in dp. The
 * anchored adaptive size takes the given width and a banner height of 50 dp.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
	private final int mWidth;
	private final int mHeight;

	private AdSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		// Height is fixed at 50 dp here, unlike the SDK, which derives it from the device.
		return new AdSize(width, 50);
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
