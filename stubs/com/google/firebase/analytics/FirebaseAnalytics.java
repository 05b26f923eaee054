// Stand-in for Firebase Analytics: logs nothing.
package com.google.firebase.analytics;

import android.os.Bundle;

public class FirebaseAnalytics {
	public void logEvent(String name, Bundle params) {
	}
}
