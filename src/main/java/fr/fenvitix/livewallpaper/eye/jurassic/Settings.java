/*
 * Shows the wallpaper's preference screen and locks its paid options behind a "billing" flag kept
 * in the "rajawalisharedprefs" file. onCreate builds the screen, calls checkBilling, fills the
 * summaries with setText, then registers itself as a listener, so later writes refresh the
 * summaries and a change to "billing" re-runs the check. A false flag makes cancellation lock and
 * reset the options, show the buy button and load a banner ad; a true flag makes activation unlock
 * them and hide the banner.
 */
package fr.fenvitix.livewallpaper.eye.jurassic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

import fr.fenvitix.livewallpaper.eye.jurassic.billing.Billing;

public class Settings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	private ImageButton mButton_Billing;
	private SASBannerView mBannerView;
	private LinearLayout mLinearLayoutBanner;
	private ListPreference mListPreferenceSkin, mListPreferenceEye;
	private CheckBoxPreference mCheckBoxSound;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Must come before addPreferencesFromResource so the XML preferences use the same named
		// file that checkBilling and Billing read.
		getPreferenceManager().setSharedPreferencesName("rajawalisharedprefs");
		setContentView(R.layout.preference);
		addPreferencesFromResource(R.xml.settings);
		mButton_Billing = (ImageButton) findViewById(R.id.button_billing);
		mBannerView = (SASBannerView) findViewById(R.id.banner);
		mLinearLayoutBanner = (LinearLayout) findViewById(R.id.linearlayout_banner);
		mListPreferenceSkin = (ListPreference) findPreference("skin");
		mListPreferenceEye = (ListPreference) findPreference("eye");
		mCheckBoxSound = (CheckBoxPreference) findPreference("sound");
		// Runs before the listener is registered, so the defaults cancellation writes here do not
		// call back into onSharedPreferenceChanged.
		checkBilling();
		setText();
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

	}

	/**
	 * Initialization billing
	 */
	private void initBilling() {
		mButton_Billing.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				final Intent i = new Intent(getBaseContext(), Billing.class);
				// Starting an activity from the base context rather than an Activity requires
				// FLAG_ACTIVITY_NEW_TASK.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getBaseContext().startActivity(i);
			}

		});
	}

	private void initSmartAdServer() {
		try {
			// site id and page id are placeholders for the ad server account values
			mBannerView.loadAd(0, "0", 14966, true, "", new SASAdView.AdResponseHandler() {

				public void adLoadingCompleted(SASAdElement adElement) {

				}

				// This callback may arrive off the UI thread, so hiding the banner is posted with
				// runOnUiThread.
				public void adLoadingFailed(Exception exception) {
					Settings.this.runOnUiThread(new Runnable() {
						public void run() {
							mLinearLayoutBanner.setVisibility(View.GONE);
						}
					});
				}
			});
		} catch (Exception e1) {
			// A failure thrown while requesting the ad also hides the banner.
			mLinearLayoutBanner.setVisibility(View.GONE);
		}
	}

	private void setText() {
		// Each summary reads as the label, a colon and the selected entry.
		mListPreferenceSkin.setSummary(getString(R.string.skin_list_summary) + ": " + mListPreferenceSkin.getEntry());
		mListPreferenceEye.setSummary(getString(R.string.eye_list_summary) + ": " + mListPreferenceEye.getEntry());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Unregistering first keeps preference changes from reaching an activity being destroyed.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		mBannerView.onDestroy();
		super.onDestroy();
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only the billing flag re-runs the check; any key, including those cancellation writes,
		// refreshes the summaries.
		if (key.equalsIgnoreCase("billing"))
			checkBilling();
		setText();
	}

	private void checkBilling() {
		final SharedPreferences preferences = getSharedPreferences("rajawalisharedprefs", Context.MODE_PRIVATE);
		// A missing flag reads as BILLING_DISABLE (false), so the app counts as not bought until
		// true is stored.
		final boolean appBuy = preferences.getBoolean(Billing.KEY_PREF_BILLING, Billing.BILLING_DISABLE);
		if (!appBuy) {
			cancellation();
			initBilling();
			initSmartAdServer();
		} else {
			activation();
			mLinearLayoutBanner.setVisibility(View.GONE);
		}
	}

	private void activation() {
		mButton_Billing.setVisibility(View.GONE);
		mListPreferenceSkin.setEnabled(true);
		mListPreferenceEye.setEnabled(true);
		mCheckBoxSound.setEnabled(true);
	}

	private void cancellation() {
		mButton_Billing.setVisibility(View.VISIBLE);
		mLinearLayoutBanner.setVisibility(View.VISIBLE);
		mListPreferenceSkin.setEnabled(false);
		mListPreferenceEye.setEnabled(false);
		mCheckBoxSound.setEnabled(false);
		mCheckBoxSound.setChecked(false);
		// Writing skin01, eye01 and sound off means a locked screen never keeps a paid choice;
		// commit writes synchronously and notifies listeners.
		final SharedPreferences.Editor prefEditor = getPreferenceManager().getSharedPreferences().edit();
		prefEditor.putString("skin", "skin01");
		prefEditor.putString("eye", "eye01");
		prefEditor.putBoolean("sound", false);
		prefEditor.commit();
	}

}
