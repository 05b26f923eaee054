// Stand-in for AdMob's LoadAdError (why an ad did not load: here, always no fill).
package com.google.android.gms.ads;

public class LoadAdError {
	public String getDomain() {
		return "com.google.android.gms.ads";
	}

	public int getCode() {
		return 3;
	}

	public String getMessage() {
		return "No fill.";
	}
}
