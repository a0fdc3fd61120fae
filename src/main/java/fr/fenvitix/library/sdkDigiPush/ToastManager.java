package fr.fenvitix.library.sdkDigiPush;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Asks the toast web service for a pending pop-up, then shows it at once ("in") or only when
 * displayToast is called ("out").
 */
public class ToastManager extends AsyncTask<Boolean, Integer, String> {

	private Context mContext;

	private String id_message = "";
	private String url_shortcut = "";
	private String button_name = "";
	private String text = null;
	private String titre = "";
	private String affichage = "out";

	/**
	 * Any display value other than "in" is treated as "out". Config.displayToast is set before
	 * execute() so onPostExecute reads this instance's mode; execute() here means each instance
	 * runs only once.
	 */
	public ToastManager(Context context, String display) {
		this.mContext = context;
		this.affichage = display;

		// Position "in" : la pop up s'affiche des la reponse du Web Service
		if ("in".equals(affichage)) {
			Config.displayToast = "in";
		}

		// Sinon elle ne s'affiche que sur appel de displayToast
		else {
			Config.displayToast = "out";
		}

		// On appelle le Web Service
		this.execute();
	}

	/**
	 * Cette method affiche la Pop up
	 */
	public boolean displayToast(String action) {
		boolean returnValue = false;
		// text is null when the response had fewer than three fields, which blocks the pop-up.
		if (((action.equals("in") || Config.displayToast != null) && !Config.doNotDisplayDialogAnymore)
				&& text != null) {
			returnValue = true;
			this.displayMyToast(action);
		}
		return returnValue;
	}

	@Override
	protected String doInBackground(Boolean... params) {
		// Get the mobile IMEI
		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String IMEI = telephonyManager.getDeviceId();

		// Create the data that we will send to check if there is a pending Toast
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
		nameValuePair.add(new BasicNameValuePair("imei", IMEI));
		nameValuePair.add(new BasicNameValuePair("appid", Config.APPID));
		nameValuePair.add(new BasicNameValuePair("position", this.affichage));

		// Send the data
		String respWS = HttpPostData.Send(this.mContext, Config.getToastService, nameValuePair);
		StringTokenizer st;
		String[] TabResponse = new String[5];
		int c = 0;

		if (respWS != null) {
			// On decoupe la reponse recu sur le Webservice a partir du |
			st = new StringTokenizer(respWS, "|");
			// Fields past the fifth are ignored. StringTokenizer skips empty fields, so "7||Hi"
			// yields two tokens and shifts the later values left.
			while (st.hasMoreTokens() && c < TabResponse.length) {
				// On ajoute le Token a la variable de type tableau de String
				TabResponse[c++] = st.nextToken();
			}
			// Example: "7|Titre" sets id "7" and title "Titre", and leaves text, button and url
			// null. When respWS is null, all five keep their initial values, so text stays null.
			Config.idBox = this.id_message = TabResponse[0];
			Config.titreBox = this.titre = TabResponse[1];
			Config.textBox = this.text = TabResponse[2];
			Config.buttonBox = this.button_name = TabResponse[3];
			Config.urlBox = this.url_shortcut = TabResponse[4];

		}

		return respWS;
	}

	@Override
	protected void onPostExecute(String feed) {
		// Runs on the UI thread, which the dialog needs; reads the shared static, so a newer
		// instance may have changed it.
		if (Config.displayToast.equals("in")) {
			this.displayMyToast("in");
		}
	}

	/*********************
	 * Création de la pop up
	 */
	private void displayMyToast(final String displayPosition) {

		// Ne plus afficher la pop up une fois que l'utilisateur l'a
		// acceptee ou refusee
		if (Config.doNotDisplayDialogAnymore || text == null) {
			return;
		}

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.mContext);

		// set title
		alertDialogBuilder.setTitle(this.titre);

		// set dialog message
		alertDialogBuilder.setMessage(this.text)
				.setCancelable(true)
				.setIcon(android.R.drawable.star_big_on)
				.setPositiveButton(this.button_name, new DialogInterface.OnClickListener() {
					// Accepting blocks all future pop-ups, in both positions.
					public void onClick(DialogInterface dialog, int id) {
						// Fermer la pop up
						dialog.cancel();

						// Ouvrir l'url, si la reponse en avait une
						if (url_shortcut != null) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url_shortcut));
							mContext.startActivity(browserIntent);
						}

						// Ne plus jamais proposer de popup a cet utilisateur
						// (aussi bien in que out)
						Config.doNotDisplayDialogAnymore = true;
					}
				}).setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
					// Cancelling blocks future pop-ups only when shown in the "out" position.
					public void onClick(DialogInterface dialog, int which) {
						// Fermer la pop up
						dialog.cancel();

						// Ne plus proposer de popup a cet utilisateur
						// si la pop up etait en position out
						if (displayPosition.equals("out")) {
							Config.doNotDisplayDialogAnymore = true;
						}

					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

		// Mettre a jour le statut
		new AsyncTask<Void, Void, String>() {

			// Sends statut 1 for id_message as soon as the dialog is shown, before any click.
			@Override
			protected String doInBackground(Void... params) {

				// Get the mobile IMEI
				TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				String IMEI = telephonyManager.getDeviceId();

				// Create the data that we will send to update the toast
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
				nameValuePair.add(new BasicNameValuePair("token", id_message));
				nameValuePair.add(new BasicNameValuePair("appid", Config.APPID));
				nameValuePair.add(new BasicNameValuePair("imei", IMEI));
				nameValuePair.add(new BasicNameValuePair("statut", "1"));

				// Send the data and return the result
				return HttpPostData.Send(mContext, Config.updToastService, nameValuePair);
			}
		}.execute();
	}
}
