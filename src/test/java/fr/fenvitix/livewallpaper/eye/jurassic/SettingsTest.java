/*
 * Robolectric tests of the Settings lock. Until the "billing" preference is true, "skin", "eye"
 * and "sound" are disabled, and both the purchase button and the banner are visible. The tests
 * also check the defaults written when the screen opens, the summaries of the chosen skin and eye,
 * and that a failed ad load only hides the banner. tearDown clears the banner's static failure so
 * later tests load an ad normally.
 */
package fr.fenvitix.livewallpaper.eye.jurassic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.smartadserver.android.library.SASBannerView;

import fr.fenvitix.livewallpaper.eye.jurassic.billing.Billing;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("rajawalisharedprefs", Context.MODE_PRIVATE);
	}

	@After
	public void tearDown() {
		// The field is static and would otherwise fail the loads in every later test.
		SASBannerView.sLoadFailure = null;
	}

	private static void assertLocked(Settings settings, boolean locked) {
		// Locked means the three preferences are disabled and the button and banner are VISIBLE;
		// unlocked means they are enabled and both views are GONE.
		for (String key : new String[] { "skin", "eye", "sound" })
			assertEquals(key, !locked, settings.findPreference(key).isEnabled());
		final int shown = locked ? View.VISIBLE : View.GONE;
		assertEquals(shown, settings.findViewById(R.id.button_billing).getVisibility());
		assertEquals(shown, settings.findViewById(R.id.linearlayout_banner).getVisibility());
	}

	@Test
	public void lockedUntilTheBillingFlagIsWrittenAndTheButtonOpensThePurchaseScreen() {
		// Sound is switched on first, to show that opening the locked screen turns it off.
		prefs.edit().putBoolean("sound", true).commit();
		final Settings settings = Robolectric.setupActivity(Settings.class);
		assertLocked(settings, true);
		// The null default makes these checks fail unless the values were actually written.
		assertEquals("skin01", prefs.getString("skin", null));
		assertEquals("eye01", prefs.getString("eye", null));
		// The true default means a missing key fails the check; only a stored false passes.
		assertFalse(prefs.getBoolean("sound", true));
		assertEquals("Chosen skin: Skin 1", settings.findPreference("skin").getSummary());

		settings.findViewById(R.id.button_billing).performClick();
		// The button must open the app's Billing screen.
		assertEquals(Billing.class.getName(), shadowOf(settings.getApplication()).getNextStartedActivity().getComponent().getClassName());

		prefs.edit().putBoolean("billing", true).commit();
		// Writing the flag while the screen is open unlocks it without reopening, so Settings must
		// react to preference changes.
		assertLocked(settings, false);
	}

	@Test
	public void opensUnlockedWhenBoughtWithTheChosenSkinAndEye() {
		prefs.edit().putBoolean("billing", true).putString("skin", "skin03").putString("eye", "eye04").commit();
		final Settings settings = Robolectric.setupActivity(Settings.class);
		assertLocked(settings, false);
		// "skin03" is shown as "Skin 3".
		assertEquals("Chosen skin: Skin 3", settings.findPreference("skin").getSummary());
		assertEquals("Chosen eye: Eye 4", settings.findPreference("eye").getSummary());
	}

	@Test
	public void theBannerHidesWhenNoAdLoads() {
		SASBannerView.sLoadFailure = new Exception("no ad");
		final Settings settings = Robolectric.setupActivity(Settings.class);
		// A failed ad load hides only the banner.
		assertEquals(View.GONE, settings.findViewById(R.id.linearlayout_banner).getVisibility());
		// The lock stays: the preferences remain disabled.
		assertFalse(settings.findPreference("skin").isEnabled());
	}
}
