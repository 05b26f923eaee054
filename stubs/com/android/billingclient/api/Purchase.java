// Stand-in for Google Play Billing's Purchase (a paid product and its token).
package com.android.billingclient.api;

import java.util.ArrayList;

public class Purchase {
	public interface PurchaseState {
		int PURCHASED = 1;
	}

	private final ArrayList<String> skus = new ArrayList<>();
	private final String purchaseToken;

	Purchase(String sku, String purchaseToken) {
		skus.add(sku);
		this.purchaseToken = purchaseToken;
	}

	/**
	 * Always PURCHASED here; real purchases may be pending.
	 */
	public int getPurchaseState() {
		return PurchaseState.PURCHASED;
	}

	public ArrayList<String> getSkus() {
		return skus;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}
}
