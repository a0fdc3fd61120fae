/*
 * Robolectric tests of the app's Billing screen, with the store's answers set through
 * InAppBillingService.answer. By default billing is supported and nothing is owned. The tests
 * cover the check mode, the pop-up and its buttons, a purchase whose signature fails, and a store
 * without billing. tearDown restores the default answer, because it is static and would otherwise
 * leak into later tests.
 */
package fr.fenvitix.livewallpaper.eye.jurassic.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import fr.fenvitix.livewallpaper.eye.jurassic.R;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("rajawalisharedprefs", Context.MODE_PRIVATE);
	}

	@After
	public void tearDown() {
		InAppBillingService.answer(true, null, null);
	}

	private Billing openPopup() {
		// No EXTRA_CHECK_TRANSACTION, so the pop-up path runs.
		return Robolectric.setupActivity(Billing.class);
	}

	@Test
	public void theCheckWritesTheFlagAndFinishesWithoutAPopup() {
		// The flag starts true so that the check must overwrite it: nothing is owned, getPurchases
		// gives null, isVerified returns false, and false is written.
		prefs.edit().putBoolean("billing", true).commit();
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Billing.class)
				.putExtra(fr.pelvitia.library.billing.Billing.EXTRA_CHECK_TRANSACTION, true);
		final Billing billing = Robolectric.buildActivity(Billing.class, intent).setup().get();
		assertTrue(billing.isFinishing());
		// No view is found because setContentView never ran on the check path.
		assertNull(billing.findViewById(R.id.popup));
		assertTrue(prefs.contains("billing"));
		// contains together with a true default proves that false was stored, not merely left
		// unset.
		assertFalse(prefs.getBoolean("billing", true));
	}

	@Test
	public void thePopupShowsTheOfferAndStaysLockedWhenTheStoreSellsNothing() {
		final Billing billing = openPopup();
		// R.drawable.main is the image the app passes as imagePopup.
		assertEquals(R.drawable.main, shadowOf(((ImageView) billing.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
		assertEquals(billing.getString(R.string.popup_text_lock), ((TextView) billing.findViewById(R.id.text)).getText().toString());
		billing.findViewById(R.id.unblock_button).performClick();
		// buy returns no purchase, so the flag is never set.
		assertFalse(prefs.getBoolean("billing", false));
		billing.findViewById(R.id.exit_button).performClick();
		assertTrue(billing.isFinishing());
	}

	@Test
	public void aPurchaseThatTheKeyDoesNotVerifyLeavesItLocked() {
		// The data names the right product, so only the signature check, which the public key does
		// not verify, keeps it locked.
		InAppBillingService.answer(true, "{\"productId\":\"" + Billing.ID_PRODUCT + "\",\"purchaseState\":0}", "c2lnbmF0dXJl");
		openPopup().findViewById(R.id.unblock_button).performClick();
		assertFalse(prefs.getBoolean("billing", false));
	}

	@Test
	public void aStoreWithoutBillingGetsTheNotSupportedDialog() {
		InAppBillingService.answer(false, null, null);
		final Billing billing = openPopup();
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With billing unsupported, the pop-up still opens and the dialog is shown over it.
		assertTrue(dialog.isShowing());
		assertEquals(billing.getString(R.string.billing_not_supported_title), shadowOf(dialog).getTitle().toString());
	}
}
