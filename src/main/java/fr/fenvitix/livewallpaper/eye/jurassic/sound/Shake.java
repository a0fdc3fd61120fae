/*
 * Detects shakes from accelerometer events and plays a sound from its Sound on each one. Readings
 * are handled at most once per 100 ms. A jump in summed x+y+z acceleration counts as forceful. Two
 * forceful readings no more than 250 ms apart, arriving over 750 ms after the last triggered
 * shake, play a sound.
 */
package fr.fenvitix.livewallpaper.eye.jurassic.sound;

import android.content.Context;
import android.hardware.SensorEvent;

public class Shake {

	public final static int FORCE_THRESHOLD = 500;
	public final static int TIME_THRESHOLD = 100;
	public final static int SHAKE_TIMEOUT = 250;
	public final static int SHAKE_DURATION = 750;
	public final static int SHAKE_COUNT = 2;

	private final Context mContext;
	private final Sound mSound;
	private final float[] mLastAcceleration;
	private long mLastForce;
	private int mShakeCount;
	private long mLastTime;
	private long mLastShake;
	private boolean mEnabled;

	public Shake(Context context, int idResourceFirst, int nbSound) {
		this(context, idResourceFirst, nbSound, true);
	}

	public Shake(Context context, int idResourceFirst, int nbSound, boolean random) {
		mContext = context;
		mSound = new Sound(context, idResourceFirst, nbSound, random);
		mLastAcceleration = new float[] { 0, 0, 0 };
		mLastForce = 0;
		mShakeCount = 0;
		mLastTime = 0;
		mLastShake = 0;
		mEnabled = true;
	}

	public boolean getEnabled() {
		return mEnabled;
	}

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public void onSensorChanged(SensorEvent event) {
		if (mEnabled) {
			final long now = System.currentTimeMillis();
			// A gap longer than SHAKE_TIMEOUT since the last forceful reading restarts the count.
			if ((now - mLastForce) > SHAKE_TIMEOUT) {
				mShakeCount = 0;
			}
			if ((now - mLastTime) > TIME_THRESHOLD) {
				final long diff = now - mLastTime;
				final float x = event.values[0];
				final float y = event.values[1];
				final float z = event.values[2];
				// The change in summed acceleration per millisecond, times 10000: a change of 6
				// over 110 ms gives 6/110*10000 ≈ 545, above FORCE_THRESHOLD. On the first event
				// mLastTime is 0, so diff is the whole clock value, speed is near zero and the
				// event only seeds mLastAcceleration.
				final float speed = Math.abs(x + y + z - mLastAcceleration[0] - mLastAcceleration[1] - mLastAcceleration[2]) / diff * 10000;
				if (speed > FORCE_THRESHOLD) {
					if ((++mShakeCount >= SHAKE_COUNT) && (now - mLastShake > SHAKE_DURATION)) {
						mLastShake = now;
						mShakeCount = 0;
						// Passing false leaves a sound that is already playing untouched instead
						// of stopping it.
						mSound.play(false);
					}
					mLastForce = now;
				}
				mLastTime = now;
				mLastAcceleration[0] = x;
				mLastAcceleration[1] = y;
				mLastAcceleration[2] = z;
			}
		}
	}
}
