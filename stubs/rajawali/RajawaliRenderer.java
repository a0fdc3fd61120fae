/*
 * Stand-in for the Rajawali 3D library's renderer base, which is not served here: no OpenGL. It
 * keeps the objects that the app builds, with their textures and positions, so they can be seen.
 */
package rajawali;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public abstract class RajawaliRenderer {

	protected final Context mContext;
	protected SharedPreferences preferences;
	private final List<BaseObject3D> mChildren = new ArrayList<BaseObject3D>();

	public RajawaliRenderer(Context context) {
		mContext = context;
	}

	public void setSharedPreferences(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	/** Builds the scene; called each time the surface is created. */
	protected abstract void initScene();

	public void onSurfaceCreated() {
		mChildren.clear();
		initScene();
	}

	public void onSurfaceDestroyed() {
		mChildren.clear();
	}

	public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
	}

	public void addChild(BaseObject3D child) {
		mChildren.add(child);
	}

	public List<BaseObject3D> getChildren() {
		return mChildren;
	}
}
