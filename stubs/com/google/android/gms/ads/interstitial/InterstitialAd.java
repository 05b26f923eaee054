// Stand-in for AdMob's InterstitialAd (a loaded full-screen ad; none loads here).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

public abstract class InterstitialAd {
	public abstract void show(Activity activity);
}
