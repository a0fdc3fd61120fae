/*
 * Plays one of nbSound raw resources through a single MediaPlayer, taking their ids as consecutive
 * from idResourceFirst. play picks the next index at random, skipping the previous one when
 * several exist, or in order, and stops a playing sound when asked. playAndStop toggles a given
 * index. startSound sets mIsPlay and mMediaPlayer; stopSound or the completion and error listeners
 * clear them.
 */
package fr.fenvitix.livewallpaper.eye.jurassic.sound;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.Random;

public class Sound {

	private MediaPlayer mMediaPlayer;
	private int mOldIndexSound;
	private boolean mIsPlay = false;
	private final Context mContext;
	private final ArrayList<Integer> mListIdSound;
	private final int mNbSound;
	private final boolean mRandom;

	public Sound(Context context, int idResourceFirst, int nbSound, boolean random) {
		mContext = context;
		mListIdSound = new ArrayList<Integer>();
		mNbSound = nbSound;
		initIdSound(idResourceFirst);
		mRandom = random;
	}

	public Sound(Context context, int idResourceFirst, int nbSound) {
		this(context, idResourceFirst, nbSound, true);
	}

	public void play(boolean stop) {
		if (!mIsPlay) {
			if (mRandom) {
				int rnd = random(0, mNbSound);
				// Draws again until the index differs from the last one, except with a single
				// sound, where repeats are allowed.
				while ((mNbSound != 1) && (mOldIndexSound == rnd)) {
					rnd = random(0, mNbSound);
				}
				mOldIndexSound = rnd;
			} else {
				// In order mode with 3 sounds and mOldIndexSound starting at 0, successive calls
				// play 1, 2, 0, 1.
				mOldIndexSound = nextSound();
			}
			startSound(mListIdSound.get(mOldIndexSound));
		} else if (stop)
			stopSound();
	}
	
	public void play() {
		play(true);
	}

	public void play(int sound) {
		// A call made while playing, or with an index outside 0..mNbSound-1, stops the current
		// sound instead.
		if ((!mIsPlay) && (sound < mNbSound) && (sound >= 0)) {
			mOldIndexSound = sound;
			startSound(mListIdSound.get(mOldIndexSound));
		} else
			stopSound();
	}
	
	public void playAndStop(int sound) {
		// The same index while playing means stop; otherwise the current sound is stopped first so
		// play(sound) sees mIsPlay false.
		if ((mOldIndexSound == sound) && (mIsPlay))
			stopSound();
		else {
			if (mIsPlay)
				stopSound();
			play(sound);
		}
	}
	
	private int nextSound() {
		int indexSound = mOldIndexSound + 1;
		if (indexSound >= mNbSound)
			indexSound = 0;
		return indexSound;
	}

	public void stopSound() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
			mIsPlay = false;
		}
	}

	private void initIdSound(int idResourceFirst) {
		for (int i = 0; i < mNbSound; i++)
			mListIdSound.add(idResourceFirst + i);
	}

	private int random(int min, int max) {
		// Returns min..max-1 and needs max greater than min, so at least one sound.
		return new Random().nextInt(max - min) + min;
	}

	private void startSound(int idSound) {
		mIsPlay = true;
		mMediaPlayer = MediaPlayer.create(mContext, idSound);
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
			}
		});
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				// The finished player is released, so the next sound starts from a new one.
				mp.release();
				mMediaPlayer = null;
				mIsPlay = false;
			}
		});
		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mp.reset();
				mIsPlay = false;
				// Returning false makes MediaPlayer call the completion listener, which releases
				// the player and clears mMediaPlayer.
				return false;
			}
		});
		mMediaPlayer.start();
	}
}
