/*
 * Robolectric tests of the wallpaper Service, its Renderer and Sound. setUp opens the shared
 * preference file the tests write settings into, and registers an accelerometer with the shadow
 * sensor manager. Each test starts an engine through onCreateEngine and onSurfaceCreated, then
 * checks one of these: the purchase-check intent, sensor registration, the textures chosen, the
 * eye's position per swipe offset, or the sound a shake plays.
 */
package fr.fenvitix.livewallpaper.eye.jurassic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import fr.fenvitix.livewallpaper.eye.jurassic.billing.Billing;
import fr.fenvitix.livewallpaper.eye.jurassic.sound.Sound;
import fr.pelvitia.livewallpaper.library.objects.SwipePlane;
import fr.pelvitia.livewallpaper.library.objects.interaction.SwipeDirection;
import rajawali.BaseObject3D;
import rajawali.wallpaper.Wallpaper;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	private Application app;
	private SharedPreferences prefs;
	private SensorManager sensors;
	private Sensor accelerometer;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("rajawalisharedprefs", Context.MODE_PRIVATE);
		sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Without this added sensor, getDefaultSensor would find no accelerometer for the renderer
		// to register with.
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
	}

	/** Creates the service and its engine as the wallpaper picker does, and the surface. */
	private Wallpaper.WallpaperEngine startEngine(Service service) {
		final Wallpaper.WallpaperEngine engine = (Wallpaper.WallpaperEngine) service.onCreateEngine();
		// The tests read the scene straight after this call, so creating the surface must build
		// it.
		engine.onSurfaceCreated(null);
		return engine;
	}

	private static int resourceOf(BaseObject3D object) {
		// The resource a texture was decoded from, so it can be compared with R.drawable ids.
		return shadowOf(object.getTexture()).getCreatedFromResId();
	}

	@Test
	public void startsThePurchaseCheckAndReleasesTheRendererOnDestroy() {
		final Service service = Robolectric.setupService(Service.class);
		final Renderer renderer = (Renderer) startEngine(service).getRenderer();
		// Starting the engine is expected to launch Billing in its check mode, which only writes
		// the flag and finishes.
		final Intent check = shadowOf(app).getNextStartedActivity();
		assertEquals(Billing.class.getName(), check.getComponent().getClassName());
		assertTrue(check.getBooleanExtra(fr.pelvitia.library.billing.Billing.EXTRA_CHECK_TRANSACTION, false));
		assertTrue(shadowOf(sensors).hasListener(renderer));
		service.onDestroy();
		// onDestroy must remove the renderer from the sensor manager.
		assertFalse(shadowOf(sensors).hasListener(renderer));
	}

	@Test
	public void drawsTheChosenSkinAndEyeAndMovesTheEyeWithSwipes() {
		// "skin03" gives index 2 (front3) and "eye02" gives index 1 (oeil2).
		prefs.edit().putString("skin", "skin03").putString("eye", "eye02").commit();
		final Wallpaper.WallpaperEngine engine = startEngine(Robolectric.setupService(Service.class));
		final List<BaseObject3D> children = engine.getRenderer().getChildren();
		// Child 0 is the eye because initScene adds it first.
		final SwipePlane eye = (SwipePlane) children.get(0);
		assertEquals(R.drawable.oeil2, resourceOf(eye));
		assertEquals(R.drawable.front3, resourceOf(children.get(1)));
		prefs.edit().putString("skin", "skin05").commit();
		// commit runs the listener before returning, so the new texture is there at once.
		assertEquals(R.drawable.front5, resourceOf(children.get(1)));

		// With a swipe width of 0.5, offset 0 gives x = (0.5 - 0) * 0.5 = 0.25 and offset 1 gives
		// -0.25.
		engine.onOffsetsChanged(0, 0, 0.25f, 0, 0, 0);
		final float first = eye.getX();
		engine.onOffsetsChanged(1, 0, 0.25f, 0, 0, 0);
		assertNotEquals(first, eye.getX(), 0.001f);
		eye.setSwipeDirection(SwipeDirection.INVERSE);
		engine.onOffsetsChanged(0, 0, 0.25f, 0, 0, 0);
		// INVERSE negates the same 0.25, giving -first.
		assertEquals(-first, eye.getX(), 0.001f);
	}

	/** Two strong moves, more than 100 ms and less than 250 ms apart, as Shake counts them. */
	private List<ShadowMediaPlayer> shake(boolean sound) throws InterruptedException {
		prefs.edit().putBoolean("sound", sound).commit();
		final List<ShadowMediaPlayer> played = new ArrayList<ShadowMediaPlayer>();
		// Records every media player created, so a test sees which sounds were started.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
		// Gives every source media info, which the shadow player needs before it accepts that
		// source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		startEngine(Robolectric.setupService(Service.class));
		for (float value : new float[] { 0, 30, 0 }) {
			// Sleeping before each event also puts the first one 120 ms after the engine starts: 0
			// to 30 and 30 to 0 are the two strong moves.
			Thread.sleep(120);
			shadowOf(sensors).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { value, value, value }).build());
		}
		return played;
	}

	@Test
	public void aShakePlaysOneOfTheFourSoundsOnlyWithSoundChecked() throws InterruptedException {
		final List<ShadowMediaPlayer> played = shake(true);
		// The list is printed if the count is wrong.
		assertEquals(played.toString(), 1, played.size());
		final int sound = played.get(0).getSourceResId();
		// Relies on sound01 to sound04 having consecutive resource ids.
		assertTrue(sound >= R.raw.sound01 && sound <= R.raw.sound04);
		// The same shake with "sound" unchecked creates no player.
		assertTrue(shake(false).isEmpty());
	}

	@Test
	public void aFinishedSoundIsReleasedBeforeTheNextPlays() {
		final List<ShadowMediaPlayer> played = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		final Sound sound = new Sound(app, R.raw.sound01, 4);
		sound.play(false);
		// Advances the main looper two seconds so the first sound can finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		sound.play(false);
		assertEquals(2, played.size());
		// END is the state of a released MediaPlayer, so the first player was released before the
		// second played.
		assertEquals(ShadowMediaPlayer.State.END, played.get(0).getState());
	}
}
