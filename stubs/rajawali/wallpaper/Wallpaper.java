/*
 * Stand-in for the Rajawali 3D library's wallpaper service, which is not served here: no OpenGL.
 * Its engine hands the system's calls to the renderer.
 */
package rajawali.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import rajawali.RajawaliRenderer;

public abstract class Wallpaper extends WallpaperService {

	public class WallpaperEngine extends Engine {

		protected final RajawaliRenderer mRenderer;

		public WallpaperEngine(SharedPreferences preferences, Context context, RajawaliRenderer renderer, boolean usesCoverageAa) {
			mRenderer = renderer;
			mRenderer.setSharedPreferences(preferences);
		}

		public RajawaliRenderer getRenderer() {
			return mRenderer;
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			mRenderer.onSurfaceCreated();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			mRenderer.onSurfaceDestroyed();
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
			mRenderer.onOffsetsChanged(xOffset, yOffset, xStep, yStep, xPixels, yPixels);
		}
	}
}
