package fr.fenvitix.library.sdkDigiPush;

/**
 * Settings of the pop-up library, set by the app, and the state that ToastManager shares.
 */
public class Config {

	/** The app's id at the pop-up web service. */
	public static String APPID;
	/** Address that answers the pending pop-up. */
	public static String getToastService;
	/** Address that records a pop-up's status. */
	public static String updToastService;

	public static String displayToast;
	public static boolean doNotDisplayDialogAnymore = false;
	public static String idBox, titreBox, textBox, buttonBox, urlBox;
}
