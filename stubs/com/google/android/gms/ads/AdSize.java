// Stand-in for AdMob's AdSize (the size of a banner).
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
	/**
	 * Ignores width, unlike AdMob.
	 */
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		return new AdSize();
	}
}
