/*
 * Live-wallpaper renderer that builds a two-plane scene (a swiping eye and a skin), textures both
 * from the "skin" and "eye" preferences, and forwards accelerometer events to Shake. initScene
 * creates the planes and Shake, and only then registers for the sensor. Preference changes
 * retexture the scene or switch the sound on and off, and swipe offsets move the eye.
 * onSurfaceDestroyed unregisters the sensor and clears mShake and mEye, so later preference and
 * offset calls are ignored.
 */
package fr.fenvitix.livewallpaper.eye.jurassic;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import fr.fenvitix.livewallpaper.eye.jurassic.sound.Shake;
import fr.pelvitia.livewallpaper.library.objects.SwipePlane;

import rajawali.RajawaliRenderer;
import rajawali.primitives.Plane;

/**
 * Draws the chosen skin in front of the chosen eye, which follows the home-screen swipes. With
 * "sound" checked, shaking the phone plays one of the four sounds.
 */
public class Renderer extends RajawaliRenderer implements SharedPreferences.OnSharedPreferenceChangeListener, SensorEventListener {

	// "skinNN" and "eyeNN" name the NNth drawable of their list.
	private static final int[] SKINS = { R.drawable.front, R.drawable.front2, R.drawable.front3, R.drawable.front4, R.drawable.front5,
			R.drawable.front6 };
	/**
	 * The same index rule applies here: "eye02" selects oeil2.
	 */
	private static final int[] EYES = { R.drawable.oeil, R.drawable.oeil2, R.drawable.oeil3, R.drawable.oeil4 };
	/**
	 * The distance the eye crosses over a whole swipe: offset 0 puts it at x = 0.25 and offset 1
	 * at x = -0.25.
	 */
	private static final float WIDTH_SWIPE = 0.5f;

	private final SensorManager mSensorManager;
	private Plane mSkin;
	private SwipePlane mEye;
	private Shake mShake;

	public Renderer(Context context) {
		super(context);
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	public void setSharedPreferences(SharedPreferences preferences) {
		super.setSharedPreferences(preferences);
		// Lets a setting changed while the wallpaper runs reach onSharedPreferenceChanged.
		preferences.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void initScene() {
		mEye = new SwipePlane(1, 1, WIDTH_SWIPE);
		mSkin = new Plane(2, 2);
		// Adding the eye first makes it child 0 and the skin child 1, the order the tests read.
		addChild(mEye);
		addChild(mSkin);
		setTextures();
		// Four sounds, starting at sound01.
		mShake = new Shake(mContext, R.raw.sound01, 4);
		// Sound stays off unless "sound" has been checked.
		mShake.setEnabled(preferences.getBoolean("sound", false));
		// Registered only after mShake exists, because onSensorChanged dereferences it.
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
	}

	private void setTextures() {
		// The defaults "skin01" and "eye01" select index 0.
		mSkin.setTexture(decode(SKINS, preferences.getString("skin", "skin01")));
		mEye.setTexture(decode(EYES, preferences.getString("eye", "eye01")));
	}

	private Bitmap decode(int[] ids, String value) {
		// The value must end in two digits from 01 up to the array's length: "skin03" gives 3 - 1
		// = 2, which is front3. Anything else makes parseInt or the array index throw.
		final int index = Integer.parseInt(value.substring(value.length() - 2)) - 1;
		return BitmapFactory.decodeResource(mContext.getResources(), ids[index]);
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Before the surface is created or after it is destroyed, there is no scene to change.
		if (mShake == null)
			return;
		// Any other key, such as "billing", changes nothing in the scene.
		if ("sound".equals(key))
			mShake.setEnabled(sharedPreferences.getBoolean(key, false));
		else if ("skin".equals(key) || "eye".equals(key))
			setTextures();
	}

	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
		// Null before initScene and after the surface is destroyed.
		if (mEye != null)
			mEye.offsetsChanged(xOffset);
	}

	@Override
	public void onSurfaceDestroyed() {
		// Unregistering comes before clearing mShake, so that no later sensor event reaches the
		// null field.
		mSensorManager.unregisterListener(this);
		mShake = null;
		mEye = null;
		super.onSurfaceDestroyed();
	}

	public void onSensorChanged(SensorEvent event) {
		// Shake alone decides whether this event completes a shake.
		mShake.onSensorChanged(event);
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
