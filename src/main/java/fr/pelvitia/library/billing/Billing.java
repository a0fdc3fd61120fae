package fr.pelvitia.library.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import org.json.JSONObject;

/**
 * Purchase screen of one in-app product. Started with EXTRA_CHECK_TRANSACTION, it asks the store
 * what is owned, writes the purchase flag and finishes without showing anything. Otherwise it
 * shows the pop-up, whose unlock button buys the product. Only a purchase that the public key
 * verifies sets the flag.
 */
public class Billing extends Activity {

	public static final String EXTRA_CHECK_TRANSACTION = "fr.pelvitia.library.billing.EXTRA_CHECK_TRANSACTION";

	private SharedPreferences mPreferences;
	private String mKeyPref, mIdProduct, mPublicKey;
	private TextView mText;

	/**
	 * The image is sizePopup of the screen's width wide, with a padding of sizePadding percent of
	 * that width around the pop-up.
	 */
	protected void onCreate(Bundle savedInstanceState, String namePref, String keyPref, String idProduct, String publicKey,
			int imagePopup, double sizePopup, double sizePadding) {
		super.onCreate(savedInstanceState);
		mPreferences = getSharedPreferences(namePref, Context.MODE_PRIVATE);
		mKeyPref = keyPref;
		mIdProduct = idProduct;
		mPublicKey = publicKey;
		if (getIntent().getBooleanExtra(EXTRA_CHECK_TRANSACTION, false)) {
			setBought(isVerified(InAppBillingService.getPurchases(getPackageName())));
			finish();
			return;
		}
		setContentView(R.layout.popup);
		final int width = (int) (getResources().getDisplayMetrics().widthPixels * sizePopup);
		final int padding = (int) (width * sizePadding / 100);
		findViewById(R.id.popup).setPadding(padding, padding, padding, padding);
		final ImageView image = (ImageView) findViewById(R.id.image);
		image.setImageResource(imagePopup);
		image.setMaxWidth(width);
		mText = (TextView) findViewById(R.id.text);
		setText();
		findViewById(R.id.unblock_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (isVerified(InAppBillingService.buy(getPackageName(), mIdProduct))) {
					setBought(true);
					setText();
				}
			}
		});
		findViewById(R.id.exit_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		if (!InAppBillingService.isBillingSupported(getPackageName())) {
			new AlertDialog.Builder(this).setTitle(R.string.billing_not_supported_title)
					.setMessage(R.string.billing_not_supported_message).setPositiveButton(android.R.string.ok, null).show();
		}
	}

	private void setBought(boolean bought) {
		mPreferences.edit().putBoolean(mKeyPref, bought).commit();
	}

	private void setText() {
		mText.setText(mPreferences.getBoolean(mKeyPref, false) ? R.string.popup_text_unlock : R.string.popup_text_lock);
	}

	/** purchase is { data, signature }: the data must name the product and the key verify it. */
	private boolean isVerified(String[] purchase) {
		if (purchase == null)
			return false;
		try {
			final Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mPublicKey, Base64.DEFAULT))));
			signature.update(purchase[0].getBytes("UTF-8"));
			return signature.verify(Base64.decode(purchase[1], Base64.DEFAULT))
					&& mIdProduct.equals(new JSONObject(purchase[0]).getString("productId"));
		} catch (Exception e) {
			// A key, signature or data that cannot be read verifies nothing.
			return false;
		}
	}
}
