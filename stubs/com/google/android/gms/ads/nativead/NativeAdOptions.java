// Stand-in for AdMob's NativeAdOptions.
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {
	public static class Builder {
		/**
		 * Placement is ignored here.
		 */
		public Builder setAdChoicesPlacement(int placement) {
			return this;
		}

		public NativeAdOptions build() {
			return new NativeAdOptions();
		}
	}
}
