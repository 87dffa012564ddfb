/*
 * Runs the paid Launcher and the free edition's Launcher under Robolectric with native graphics
 * and the SoundStops shadow. Each test finds the TazerView and checks zapping, the effect of
 * preferences, menu intents, the ad banner and the more-apps dialog. launch() replaces controller
 * and view, and touch() dispatches an event and then drains the main looper. The sound, vibration
 * and light are read through shadows and through private fields read by reflection, and pixel()
 * renders the view. Preferences written before a launch are what the new activity reads.
 */
package com.dorlavia.tazer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.dorlavia.android.util.Views.settle;
import static com.dorlavia.android.util.Views.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavia.android.util.Views;
import com.dorlavia.android.util.widget.colorpicker.ColorPickerView;

import flashlight.FlashlightFactory;

import org.junit.Test;
import otherapps.OtherAppsServer;
import persistence.AppConfig;
import resources.ResourceStrings;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

/**
 * The jobs of both editions, from the paid Launcher on a 320x480 screen, where the tazer's
 * pictures are drawn unscaled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi", shadows = SoundStops.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

	/**
	 * The default preferences of the same application the Launcher uses; every edit here is
	 * committed synchronously before the next launch.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	ActivityController<? extends Launcher> controller;
	TazerView view;

	void launch(Class<? extends Launcher> launcher) {
		// setup() runs create, start, postCreate, resume and visible. An earlier activity is left
		// as it was, and only the fields move to the new one.
		controller = Robolectric.buildActivity(launcher).setup();
		view = Views.find(controller.get().getWindow().getDecorView(), TazerView.class);
	}

	void touch(int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		// Idling runs the tasks the touch posted to the main looper before any assertion looks at
		// the effects.
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	SoundStops sounds() {
		// Reaches the SoundPool through the private fields soundManager and soundPool by name, so
		// renaming either field breaks every sound check at run time.
		SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "soundManager"), "soundPool");
		// The SoundPool is shadowed by SoundStops because @Config installs it, so extract returns
		// that class.
		return Shadow.extract(pool);
	}

	static boolean vibrating() {
		return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	static String torch() {
		// Reads the Camera held in the flashlight's private camera field; torch mode means the
		// light is on.
		Camera camera = ReflectionHelpers.getField(FlashlightFactory.getFlashlight(), "camera");
		return camera.getParameters().getFlashMode();
	}

	String selectMenuItem(int id) {
		controller.get().onOptionsItemSelected(new RoboMenuItem(id));
		// getNextStartedActivity takes the intent off Robolectric's queue of started activities,
		// so each call sees the intent of its own menu item.
		return shadowOf(controller.get()).getNextStartedActivity().getDataString();
	}

	private int pixel(int x, int y) {
		// A new 320x480 bitmap for every call, so each reading reflects the view's state at that
		// moment.
		Bitmap picture = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(picture));
		return picture.getPixel(x, y);
	}

	@Test
	public void pressInsideZapsAndReleaseStops() {
		launch(Launcher.class);
		touch(MotionEvent.ACTION_DOWN, 160, 400);

		// Loop -1 makes SoundPool repeat the sound until it is stopped, so the zap lasts as long
		// as the press.
		assertEquals(-1, sounds().getResourcePlaybacks(R.raw.electric).get(0).loop);
		assertTrue(vibrating());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, torch());
		// overlayBitmap holds one of the spark frames while the spark shows and is null between
		// flickers.
		assertTrue(Arrays.asList(view.frames).contains(view.overlayBitmap));
		assertEquals(0xFFFFF078, pixel(160, 300));
		// the spark flickers: each frame ends after 20 ms, the next comes 50 ms after the last
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		assertNull(view.overlayBitmap);
		// idleFor moves the paused looper's clock on and runs what falls due, so 20 + 30 ms
		// reaches the 50 ms mark of the next frame.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
		assertTrue(Arrays.asList(view.frames).contains(view.overlayBitmap));

		touch(MotionEvent.ACTION_UP, 160, 400);
		// Exactly one stop, of stream 1, for the looping sound.
		assertEquals(Arrays.asList(1), sounds().stopped);
		assertFalse(vibrating());
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, torch());
		assertNull(view.overlayBitmap);
		// Back to the unlit colour that the default skin shows before any touch.
		assertEquals(0xFFC8AA00, pixel(160, 300));
	}

	@Test
	public void preferencesChooseSoundAndTurnVibratorAndLightOff() {
		// sound.1 selects R.raw.tazer in place of the default R.raw.electric.
		prefs.edit().putString("sound", "sound.1").putBoolean("vibrator", false).putBoolean("light", false).commit();
		launch(Launcher.class);
		touch(MotionEvent.ACTION_DOWN, 160, 400);

		assertTrue(sounds().wasResourcePlayed(R.raw.tazer));
		assertFalse(sounds().wasResourcePlayed(R.raw.electric));
		assertFalse(vibrating());
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, torch());
	}

	@Test
	public void pauseStopsTheZapAndDestroyReleasesTheSounds() {
		launch(Launcher.class);
		touch(MotionEvent.ACTION_DOWN, 160, 400);
		// Pausing alone, with the finger still down, must end the sound, the vibration and the
		// light.
		controller.pause();

		// The shadow is kept before destroy so that release can be checked on this same object
		// afterwards.
		SoundStops sounds = sounds();
		assertEquals(Arrays.asList(1), sounds.stopped);
		assertFalse(vibrating());
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, torch());
		controller.stop().destroy();
		assertTrue(sounds.released);
	}

	@Test
	public void cancelledTouchStopsTheZap() {
		launch(Launcher.class);
		touch(MotionEvent.ACTION_DOWN, 160, 400);
		touch(MotionEvent.ACTION_CANCEL, 160, 400);
		// 100 ms covers two whole flicker periods, so any frame that came back after the cancel
		// would show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		assertEquals(Arrays.asList(1), sounds().stopped);
		assertFalse(vibrating());
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, torch());
		assertNull(view.overlayBitmap);
	}

	@Test
	public void skinChoosesPicturesAndHitRectangle() {
		launch(Launcher.class);
		// inside skin 3's hit rectangle, outside skin 2's
		touch(MotionEvent.ACTION_DOWN, 105, 320);
		assertFalse(sounds().wasResourcePlayed(R.raw.electric));
		assertFalse(vibrating());
		assertNull(view.overlayBitmap);
		// Outside its hit rectangle the default skin stays silent, still and unlit.
		assertEquals(0xFFC8AA00, pixel(160, 300));

		prefs.edit().putString("skin", "skin.3").commit();
		// A new launch builds an activity that reads the stored skin.
		launch(Launcher.class);
		assertEquals(0xFF1E3CC8, pixel(160, 300));
		touch(MotionEvent.ACTION_DOWN, 105, 320);
		assertTrue(sounds().wasResourcePlayed(R.raw.electric));
		assertEquals(0xFF78A0FF, pixel(160, 300));

		prefs.edit().putString("skin", "skin.1").commit();
		launch(Launcher.class);
		assertEquals(0xFF808080, pixel(160, 300));
	}

	@Test
	public void coloursTintTheDrawingAndTheBackground() {
		launch(Launcher.class);
		// A spark frame is set directly, so it is drawn without sound, vibration or light.
		view.overlayBitmap = view.frames[0];
		assertEquals(0xFFC8AA00, pixel(160, 300));
		// A point of the spark frame, where the sparkle colour applies.
		assertEquals(0xFFA0FFFF, pixel(125, 92));
		assertEquals(Preferences.DEFAULT_BACKGROUND_COLOR, pixel(10, 10));

		prefs.edit().putInt("skin.color", Color.RED).putInt("sparkle.color", Color.BLUE).putInt("background.color", Color.GREEN).commit();
		launch(Launcher.class);
		view.overlayBitmap = view.frames[0];
		// Only a change is checked; the tinted results are not pinned to exact values.
		assertNotEquals(0xFFC8AA00, pixel(160, 300));
		assertNotEquals(0xFFA0FFFF, pixel(125, 92));
		assertEquals(Color.GREEN, ((ColorDrawable) view.getBackground()).getColor());
	}

	@Test
	public void preferencesItemOpensTheEditionsPreferences() {
		launch(Launcher.class);
		controller.get().onOptionsItemSelected(new RoboMenuItem(0));
		assertEquals(Preferences.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void preferenceScreenStoresChoicesAndResets() {
		// Built directly, not through the Launcher's menu.
		Preferences activity = Robolectric.buildActivity(Preferences.class).setup().get();
		PreferenceScreen screen = activity.getPreferenceScreen();
		String[] keys = new String[screen.getPreferenceCount()];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = screen.getPreference(i).getKey();
		}
		// The order of the items fixes the list positions clicked below: 0 is skin, 4 is
		// sparkle.color, and 7 is the reset item, which has no key.
		assertEquals(Arrays.asList("skin", "sound", "light", "vibrator", "sparkle.color", "skin.color", "background.color", null), Arrays.asList(keys));

		activity.getListView().performItemClick(null, 0, 0);
		settle();
		// Item 2 of the skin list stores skin.3, which the screen's summary then shows as Blue.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		settle();
		assertEquals("skin.3", prefs.getString("skin", null));
		assertEquals("Blue", screen.getPreference(0).getSummary());

		activity.getListView().performItemClick(null, 4, 0);
		settle();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// The picker's current colour is what the positive button stores.
		Views.find(picker.getWindow().getDecorView(), ColorPickerView.class).setCurrentColor(Color.RED);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(Color.RED, prefs.getInt("sparkle.color", 0));

		activity.getListView().performItemClick(null, 7, 0);
		settle();
		// Cancelling the reset keeps every stored choice.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals("skin.3", prefs.getString("skin", null));

		activity.getListView().performItemClick(null, 7, 0);
		settle();
		// Confirming removes the stored values and builds a new screen, whose skin list falls back
		// to skin.2.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertFalse(prefs.contains("sparkle.color"));
		assertNotSame(screen, activity.getPreferenceScreen());
		assertEquals("skin.2", ((ListPreference) activity.getPreferenceScreen().getPreference(0)).getValue());
	}

	@Test
	public void shareOpensTheSharerForThePaidPackage() {
		launch(Launcher.class);
		// Menu item 3 shares the paid package's store page. The language in the path follows a
		// French default locale, while a German one falls back to en.
		assertEquals("http://www.facebook.com/sharer.php?u=http://android.vendor.example/en/app/com.dorlavia.tazer", selectMenuItem(3));
		Locale.setDefault(Locale.FRANCE);
		assertTrue(selectMenuItem(3).endsWith("/fr/app/com.dorlavia.tazer"));
		Locale.setDefault(Locale.GERMANY);
		assertTrue(selectMenuItem(3).endsWith("/en/app/com.dorlavia.tazer"));
	}

	@Test
	public void freeEditionZapsOnTheScreenLeftAboveItsBanner() {
		launch(com.dorlavia.tazer.free.Launcher.class);
		// 430 = 480 - 50: the banner under the tazer takes the bottom 50 pixels of the screen.
		assertEquals(430, view.getHeight());
		// the picture is scaled to fit: its top left corner comes to 97,107
		assertEquals(0xFFC8AA00, pixel(100, 112));
		// Just above and to the left of that corner, only the black around the picture shows.
		assertEquals(Color.BLACK, pixel(94, 104));
		// The same touch point as in the paid tests still zaps in the smaller view.
		touch(MotionEvent.ACTION_DOWN, 160, 400);
		assertTrue(sounds().wasResourcePlayed(R.raw.electric));
		assertTrue(vibrating());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, torch());
	}

	@Test
	public void freeEditionSharesAndOpensItsOwnPackageAndPreferences() {
		launch(com.dorlavia.tazer.free.Launcher.class);
		assertTrue(selectMenuItem(3).endsWith("/en/app/com.dorlavia.tazer.free"));
		// Item 2 opens the store entry of the paid package from the free edition.
		assertEquals("market://details?id=com.dorlavia.tazer", selectMenuItem(2));
		controller.get().onOptionsItemSelected(new RoboMenuItem(0));
		assertEquals(com.dorlavia.tazer.free.Preferences.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void freeEditionShowsTheAdBannerUnderTheTazerOnEveryResume() {
		launch(com.dorlavia.tazer.free.Launcher.class);
		// The banner is the only TextView in the window, so finding by class returns it.
		TextView banner = Views.find(controller.get().getWindow().getDecorView(), TextView.class);
		assertEquals("Ad", banner.getText());
		int[] bannerAt = new int[2];
		banner.getLocationInWindow(bannerAt);
		// The banner starts where the tazer ends and reaches the 480-pixel bottom of the screen.
		assertEquals(view.getBottom(), bannerAt[1]);
		assertEquals(480, bannerAt[1] + banner.getHeight());

		banner.setVisibility(View.GONE);
		// Pausing and resuming makes the hidden banner visible again.
		controller.pause().resume();
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void freeEditionListsMoreAppsFromTheServer() throws Exception {
		// No server is running yet, so loading fails and an error dialog becomes the latest dialog
		// instead of the more-apps one.
		AlertDialog moreApps = openMoreApps();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != moreApps);
		// no server: the connection error dialog
		assertEquals(ResourceStrings.getString("error.connection.server"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		AppConfig.getInstance().load("/util-config.properties");
		// Started at the configured address so that the free edition's own requests reach it.
		OtherAppsServer server = OtherAppsServer.start(new URI(AppConfig.getInstance().get("server.otherapps.url")), "srmi", "srmi");
		AlertDialog loaded;
		try {
			loaded = openMoreApps();
		} finally {
			// The server stops as soon as the list has loaded, so every later step works only from
			// what the app kept.
			server.stop();
		}
		ListAdapter apps = loaded.getListView().getAdapter();
		assertEquals("[Tazer, Spirit Level, Whistle]", Arrays.asList(apps.getItem(0), apps.getItem(1), apps.getItem(2)).toString());
		// Only the second entry carries an icon.
		assertNotNull(Views.find(apps.getView(1, null, null), ImageView.class).getDrawable());
		assertNull(Views.find(apps.getView(2, null, null), ImageView.class).getDrawable());

		// Choosing an app opens its store details and closes the dialog.
		shadowOf(loaded).clickOnItem(1);
		settle();
		assertEquals("market://details?id=example.level", shadowOf(controller.get()).getNextStartedActivity().getDataString());
		assertFalse(loaded.isShowing());

		// within 20 minutes the list is kept, though the server has gone
		controller.get().onOptionsItemSelected(new RoboMenuItem(11111));
		settle();
		// The same dialog object comes back without a new request.
		assertSame(loaded, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(3, apps.getCount());
	}

	/**
	 * Starts the free edition, opens its options menu, lets the list load (its pending row goes),
	 * then opens the more-apps dialog.
	 */
	private AlertDialog openMoreApps() throws InterruptedException {
		launch(com.dorlavia.tazer.free.Launcher.class);
		controller.get().onCreateOptionsMenu(new RoboMenu(controller.get()));
		// The adapter is read by name from the private field adapter of the private field
		// moreApps.
		ListAdapter adapter = ReflectionHelpers.getField(ReflectionHelpers.getField(controller.get(), "moreApps"), "adapter");
		// The adapter holds one pending row until loading ends, so a count other than 1 means the
		// list or the failure has arrived.
		waitFor(() -> adapter.getCount() != 1);
		controller.get().onOptionsItemSelected(new RoboMenuItem(11111));
		// Taken before settling, so a dialog opened later by a failed load does not replace it
		// here.
		AlertDialog moreApps = ShadowAlertDialog.getLatestAlertDialog();
		settle();
		return moreApps;
	}
}
