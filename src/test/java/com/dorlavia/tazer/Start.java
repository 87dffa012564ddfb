/*
 * Asserts nothing: each test method builds one edition's Launcher with setup(), renders its decor
 * view into a PNG under target, then fills a new options menu and prints every item's title.
 */
package com.dorlavia.tazer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

import java.io.FileOutputStream;

/**
 * Starts an edition as its host would: mvn test -Dtest=Start#paid (or #free). Draws its window
 * into target/paid.png (or free.png) and prints the titles of its options menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void paid() throws Exception {
		start(Launcher.class, "paid");
	}

	@Test
	public void free() throws Exception {
		start(com.dorlavia.tazer.free.Launcher.class, "free");
	}

	private static void start(Class<? extends Activity> launcher, String edition) throws Exception {
		Activity activity = Robolectric.buildActivity(launcher).setup().get();
		View window = activity.getWindow().getDecorView();
		// The bitmap takes the size the decor view was laid out at, which the 320x480 mdpi
		// qualifier fixes.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The target folder must already exist, since FileOutputStream does not create folders.
		try (FileOutputStream out = new FileOutputStream("target/" + edition + ".png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The menu is filled by calling the activity's onCreateOptionsMenu directly on a new
		// RoboMenu.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			System.out.println(edition + " menu: " + menu.getItem(i).getTitle());
		}
	}
}
