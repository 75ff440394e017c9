/*
 * Stand-in for the ads SDK's AdRequest, which no registry here serves: a request with no
 * options, made by its Builder. Nothing is sent anywhere.
 */
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	/**
	 * This Builder offers only build(), while the SDK's Builder also takes options such as
	 * keywords.
	 */
	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
