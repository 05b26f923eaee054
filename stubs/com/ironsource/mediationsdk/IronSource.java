// Stand-in for the IronSource mediation SDK: no rewarded video is available unless a test makes one available.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
	public enum AD_UNIT {
		REWARDED_VIDEO
	}

	private static RewardedVideoListener listener;
	private static boolean videoAvailable;

	public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void setRewardedVideoListener(RewardedVideoListener rewardedVideoListener) {
		listener = rewardedVideoListener;
	}

	public static void removeRewardedVideoListener() {
		listener = null;
	}

	public static boolean isRewardedVideoAvailable() {
		return videoAvailable;
	}

	/** Plays the available video to its end: the listener hears opened, rewarded and closed. */
	public static void showRewardedVideo(String placementName) {
		// With no video available this returns silently; IronSource reports
		// onRewardedVideoAdShowFailed.
		if (!videoAvailable)
			return;
		videoAvailable = false;
		if (listener == null)
			return;
		// Fires at once on the caller's thread; onRewardedVideoAdStarted and
		// onRewardedVideoAdEnded are never sent here.
		listener.onRewardedVideoAdOpened();
		listener.onRewardedVideoAdRewarded(new Placement(placementName));
		listener.onRewardedVideoAdClosed();
	}

	/** Test hook: a test makes one rewarded video available (or none again); the listener is told so. */
	public static void setRewardedVideoAvailable(boolean available) {
		videoAvailable = available;
		if (listener != null)
			listener.onRewardedVideoAvailabilityChanged(available);
	}
}
