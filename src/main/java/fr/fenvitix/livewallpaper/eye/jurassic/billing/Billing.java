/*
 * Configures the buy screen by handing these constants to the library superclass's onCreate.
 * Settings reads the same preferences file and the KEY_PREF_BILLING flag to decide whether paid
 * options are unlocked.
 */
package fr.fenvitix.livewallpaper.eye.jurassic.billing;

import android.os.Bundle;

import fr.fenvitix.livewallpaper.eye.jurassic.R;

public class Billing extends fr.pelvitia.library.billing.Billing {

	/**
	 * Default that Settings reads when the flag is absent, so a missing flag counts as not bought.
	 */
	public static final boolean BILLING_DISABLE = false;
	public static final String KEY_PREF_BILLING = "billing";
	public static final String ID_PRODUCT = "eye.jurassic.pack01";
	public static final String KEY_PUBLIC_BILLING = "YOUR_BASE64_LICENSE_PUBLIC_KEY";
	public static final int IMAGE_POPUP = R.drawable.main;
	public static final double SIZE_POPUP = 0.7;
	public static final double SIZE_PADDING = 2.0d;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, "rajawalisharedprefs", KEY_PREF_BILLING, ID_PRODUCT, KEY_PUBLIC_BILLING, IMAGE_POPUP, SIZE_POPUP,
				SIZE_PADDING);

	}

}
