// Stand-in for AdMob's AdListener (callbacks of an ad; each does nothing unless overridden).
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(LoadAdError loadAdError) {
	}

	public void onAdClicked() {
	}

	public void onAdClosed() {
	}

	public void onAdImpression() {
	}

	public void onAdOpened() {
	}
}
