/*
 * Stand-in for the ads SDK's AdView, which no registry here serves: a View that keeps its size,
 * unit id and last request and takes the room of its size. It shows nothing and fetches nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdSize mAdSize;
	private String mAdUnitId;
	private AdRequest mLastRequest;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		// A second call simply replaces the size here, whereas the SDK throws
		// IllegalStateException.
		mAdSize = adSize;
		requestLayout();
	}

	public AdSize getAdSize() {
		return mAdSize;
	}

	public void setAdUnitId(String adUnitId) {
		// Repeat calls overwrite the id here, whereas the SDK allows setting it only once.
		mAdUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return mAdUnitId;
	}

	public void loadAd(AdRequest adRequest) {
		mLastRequest = adRequest;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mAdSize == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(mAdSize.getWidth() * density), Math.round(mAdSize.getHeight() * density));
	}
}
