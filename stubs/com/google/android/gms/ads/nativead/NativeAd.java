// Stand-in for AdMob's NativeAd (a loaded native ad: icon, advertiser, headline, call to action).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
	public interface OnNativeAdLoadedListener {
		void onNativeAdLoaded(NativeAd nativeAd);
	}

	public abstract static class Image {
		public abstract Drawable getDrawable();
	}

	public abstract Image getIcon();

	public abstract String getAdvertiser();

	public abstract String getHeadline();

	public abstract String getCallToAction();

	public abstract void destroy();
}
