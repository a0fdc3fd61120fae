/*
 * Stand-in for the store's in-app billing service, which is not on this machine. It answers
 * unpaid: billing is supported, nothing is owned and a purchase request ends without a purchase.
 * Only a test's own call to answer() changes that.
 */
package com.android.vending.billing;

public final class InAppBillingService {

	private static boolean sSupported = true;
	private static String[] sPurchase;

	private InAppBillingService() {
	}

	/** For tests only: whether billing is supported, and the purchase (data, signature) owned and sold, or null for none. */
	public static void answer(boolean supported, String purchaseData, String signature) {
		sSupported = supported;
		sPurchase = purchaseData == null ? null : new String[] { purchaseData, signature };
	}

	public static boolean isBillingSupported(String packageName) {
		return sSupported;
	}

	/** The owned purchase as { data, signature }, or null. */
	public static String[] getPurchases(String packageName) {
		return sSupported ? sPurchase : null;
	}

	/** Asks for a product; the purchase made as { data, signature }, or null when none is made. */
	public static String[] buy(String packageName, String productId) {
		return getPurchases(packageName);
	}
}
