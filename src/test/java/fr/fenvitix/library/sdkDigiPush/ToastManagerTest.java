/*
 * Robolectric tests of ToastManager against a PopupServer on a loopback port. Each test stores
 * messages through /add, lets a manager fetch them from Config.getToastService, and runs the main
 * looper. It then checks the dialogs shown, the intents started and what /get still returns for
 * this phone. setUp rewrites the static Config fields that ToastManager reads, and it gives the
 * phone a fixed device id, which the server combines with each message id to record what was
 * shown.
 */
package fr.fenvitix.library.sdkDigiPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import digipush.PopupServer;

@RunWith(RobolectricTestRunner.class)
public class ToastManagerTest {

	/**
	 * The device id set in setUp and sent by pending(), so that pending sees what the server
	 * recorded as shown for this phone.
	 */
	private static final String IMEI = "356938035643809";
	private PopupServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which getPort reads back.
		server = new PopupServer(0);
		final String address = "http://127.0.0.1:" + server.getPort();
		Config.APPID = "jurassic";
		Config.getToastService = address + "/get";
		Config.updToastService = address + "/update";
		// The flag is static, so without this reset a cancel in one test would keep blocking
		// dialogs in the next.
		Config.doNotDisplayDialogAnymore = false;
		activity = Robolectric.setupActivity(Activity.class);
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Makes a device-id read inside the app return IMEI.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
	}

	@After
	public void tearDown() {
		// Each test starts its own server, so stored messages and shown reports never carry over.
		server.stop();
	}

	private void store(String title, String text, String button, String url) {
		// Posts to /add for Config.APPID; the server answers with the new message's id.
		HttpPostData.Send(activity, Config.getToastService.replace("/get", "/add"),
				Arrays.asList(new BasicNameValuePair("appid", Config.APPID), new BasicNameValuePair("title", title),
						new BasicNameValuePair("text", text), new BasicNameValuePair("button", button), new BasicNameValuePair("url", url)));
	}

	private String pending() {
		// Asks /get as the phone would. The answer is "" once every message for this app has been
		// reported shown (statut 1) for IMEI, and null when the server cannot be reached.
		return HttpPostData.Send(activity, Config.getToastService,
				Arrays.asList(new BasicNameValuePair("imei", IMEI), new BasicNameValuePair("appid", Config.APPID)));
	}

	/** Creates the manager and lets it ask the service and answer on the main thread. */
	private ToastManager ask(String position) throws Exception {
		final ToastManager manager = new ToastManager(activity, position);
		manager.get();
		// Runs only the tasks already queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		return manager;
	}

	private static int shown() {
		return ShadowDialog.getShownDialogs().size();
	}

	@Test
	public void inShowsThePendingMessageAtOnceAndReportsItShown() throws Exception {
		store("News", "A new eye", "See", "http://127.0.0.1/eye");
		ask("in");
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("News", shadowOf(dialog).getTitle().toString());
		assertEquals("A new eye", shadowOf(dialog).getMessage().toString());
		assertEquals("See", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// The shown report can arrive after the dialog is up, so /get is polled up to 100 times,
		// 50 ms apart (5 s), until it answers empty.
		for (int i = 0; i < 100 && !"".equals(pending()); i++)
			Thread.sleep(50);
		assertEquals("", pending());
	}

	@Test
	public void outWaitsForDisplayToastAndItsButtonOpensTheLinkOnce() throws Exception {
		store("News", "A new eye", "See", "http://127.0.0.1/eye");
		final ToastManager manager = ask("out");
		// With "out", fetching alone shows no dialog.
		assertEquals(0, shown());
		// displayToast returns true when it shows the stored message.
		assertTrue(manager.displayToast("out"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button is expected to open the stored url with ACTION_VIEW.
		final Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://127.0.0.1/eye", link.getDataString());
		store("Later", "Another", "See", "http://127.0.0.1/later");
		ask("in");
		// The count stays at 1, the earlier dialog, so the second message, though pending, is not
		// shown.
		assertEquals(1, shown());
	}

	@Test
	public void aButtonWithoutALinkClosesThePopupWithoutOpeningOne() throws Exception {
		// An empty url leaves the button with no link to open.
		store("News", "A new eye", "See", "");
		ask("out").displayToast("out");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Null means that no activity was started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void cancelOfAnOutPopupBlocksLaterOnes() throws Exception {
		store("News", "A new eye", "See", "http://127.0.0.1/eye");
		ask("out").displayToast("out");
		// The negative button is the cancel.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		store("Later", "Another", "See", "http://127.0.0.1/later");
		ask("in").displayToast("out");
		// Neither the "in" fetch nor displayToast("out") adds a dialog after the cancel.
		assertEquals(1, shown());
	}

	@Test
	public void anAnswerWithFewerThanThreeFieldsOrNoAnswerShowsNothing() throws Exception {
		// The server answers "1|Title only|||", a title with nothing after it.
		store("Title only", "", "", "");
		ask("in").displayToast("in");
		// With the server stopped, HttpPostData returns null to the next fetch.
		server.stop();
		ask("in").displayToast("out");
		// Zero dialogs across both cases.
		assertEquals(0, shown());
	}
}
