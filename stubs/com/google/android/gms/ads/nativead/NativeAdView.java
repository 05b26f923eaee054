// Stand-in for AdMob's NativeAdView (the layout frame that holds a native ad's views).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
	public NativeAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * These setters drop their views, which AdMob registers for click tracking.
	 */
	public void setIconView(View view) {
	}

	public void setAdvertiserView(View view) {
	}

	public void setHeadlineView(View view) {
	}

	public void setCallToActionView(View view) {
	}

	public void setNativeAd(NativeAd nativeAd) {
	}
}
