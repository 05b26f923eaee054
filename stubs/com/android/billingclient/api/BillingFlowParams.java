// Stand-in for Google Play Billing's BillingFlowParams (the product a purchase screen sells).
package com.android.billingclient.api;

public class BillingFlowParams {
	public static class Builder {
		/**
		 * Ignores skuDetails, which Play Billing's builder keeps.
		 */
		public Builder setSkuDetails(SkuDetails skuDetails) {
			return this;
		}

		public BillingFlowParams build() {
			return new BillingFlowParams();
		}
	}

	public static Builder newBuilder() {
		return new Builder();
	}
}
