/*
 * Sets up process-wide state when the app starts and keeps it in static fields that activities
 * read and write. These include the pause time and restart flag used to detect long pauses, the
 * start locale, the analytics object and the ad. onCreate records the start time and then starts
 * the reminder service. Trackers are made on the first request for each name and reused after
 * that, and trackResume uses the app tracker to report each resumed screen by its class name.
 */
package com.dorlador.las_vegas;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

import app.util.UserDataStore;

/**
 * The application: analytics and the session state the activities share.
 */
public class GuaGuaApplication extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    public static FirebaseAnalytics analytics;
    /** Set when a resume comes after a long pause; the lobby then goes back to the launcher. */
    public static boolean forceRestart;
    /** Time of the last activity pause. Starts at the app's start, so the first resume counts as fresh. */
    public static long lastPauseTime = System.currentTimeMillis();
    public static long lastInterstitialTime;
    /** When set, ads are allowed at every hour (see UserDataStore.shouldShowAd). */
    public static boolean ignoreAdHours;
    /** The locale code (UserDataStore.getLocaleCode) the app started with. */
    public static int languageType;
    /** The loaded interstitial ad, if any. */
    private static InterstitialAd interstitialAd;

    private final HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Reset at creation so pause timing counts from when the app starts.
        lastPauseTime = System.currentTimeMillis();
        languageType = UserDataStore.getLocaleCode();
        analytics = new FirebaseAnalytics();
        // Starts the four-hourly reminder cycle of NotificationService.
        startService(new Intent(this, NotificationService.class)
                .putExtra("NotificationService_extra", "notificationService_from_ap"));
    }

    /**
     * Synchronized so two callers asking at once get the same Tracker for a name instead of each
     * creating one.
     */
    public synchronized Tracker getTracker(TrackerName name) {
        if (!trackers.containsKey(name)) {
            trackers.put(name, new Tracker());
        }
        return trackers.get(name);
    }

    /** Reports the resumed screen to the app tracker. */
    public static void trackResume(Activity activity) {
        // The cast requires the activity to belong to this application class.
        Tracker tracker = ((GuaGuaApplication) activity.getApplication()).getTracker(TrackerName.APP_TRACKER);
        tracker.setScreenName(activity.getClass().getSimpleName());
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    /** The interstitial ad ready to show, or null while none is loaded. */
    public static InterstitialAd getInterstitialAd(Activity activity) {
        return interstitialAd;
    }
}
