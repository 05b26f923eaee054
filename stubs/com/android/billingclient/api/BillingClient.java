// Stand-in for Google Play Billing's BillingClient: connects and lists products; a purchase completes only through completePurchase, which only tests call.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
	public interface BillingResponseCode {
		int OK = 0;
		int USER_CANCELED = 1;
		int DEVELOPER_ERROR = 5;
		int ITEM_ALREADY_OWNED = 7;
	}

	public interface SkuType {
		String INAPP = "inapp";
	}

	public static class Builder {
		private PurchasesUpdatedListener listener;

		public Builder enablePendingPurchases() {
			return this;
		}

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public BillingClient build() {
			return new BillingClient(listener);
		}
	}

	private static BillingClient connected;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final PurchasesUpdatedListener listener;

	private BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public void startConnection(final BillingClientStateListener stateListener) {
		connected = this;
		// Setup always reports OK, posted to the main thread; real Play Billing can fail to
		// connect.
		handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
	}

	public void endConnection() {
		if (connected == this)
			connected = null;
	}

	public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
		final List<SkuDetails> list = new ArrayList<>();
		// Every requested id comes back with a fixed price, whether or not such a product exists.
		for (String sku : params.skus)
			list.add(new SkuDetails(sku, "$0.99"));
		handler.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), list));
	}

	/** Opens the purchase screen; the purchase stays open until a test calls completePurchase. */
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		// Shows no screen and always returns OK.
		return new BillingResult(BillingResponseCode.OK);
	}

	public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
		handler.post(() -> responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.purchaseToken));
	}

	/** Test hook: the player pays for sku; the connected client's listener receives the purchase. */
	public static void completePurchase(String sku) {
		if (connected == null || connected.listener == null)
			return;
		List<Purchase> purchases = new ArrayList<>();
		purchases.add(new Purchase(sku, "token-" + sku));
		connected.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases);
	}
}
