/*
 * Stand-in for the Rajawali 3D library's scene object, which is not served here: it keeps its
 * position across the screen and its texture, and draws nothing.
 */
package rajawali;

import android.graphics.Bitmap;

public class BaseObject3D {

	private float mX;
	private Bitmap mTexture;

	public void setX(float x) {
		mX = x;
	}

	public float getX() {
		return mX;
	}

	public void setTexture(Bitmap texture) {
		mTexture = texture;
	}

	public Bitmap getTexture() {
		return mTexture;
	}
}
