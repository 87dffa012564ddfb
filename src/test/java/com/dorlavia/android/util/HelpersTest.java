/*
 * Robolectric tests of small helpers: the notification service's lifecycle, AppConfig's layering
 * of property files, FitResult's round trip, Compatibility's build checks and PreferenceHelper's
 * forwarding to a Flashlight delegate. Each test uses only public calls and Robolectric shadows.
 */
package com.dorlavia.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import com.dorlavia.android.util.services.NotificationService;
import com.dorlavia.android.util.widget.preference.PreferenceHelper;

import flashlight.Flashlight;
import persistence.AppConfig;
import persistence.FitResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void notificationLastsWhileTheServiceLives() {
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// create runs onCreate alone, so notification 0 must already be showing before any start
		// command.
		ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
		assertNotNull(shadowOf(notifications).getNotification(0));
		// A null intent is passed, as the system does when it restarts a sticky service.
		assertEquals(Service.START_STICKY, controller.get().onStartCommand(null, 0, 1));

		// Destroying must both cancel notification 0 and show a toast whose text is toast.
		controller.destroy();
		assertNull(shadowOf(notifications).getNotification(0));
		assertEquals("toast", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void appConfigLetsLaterFilesWin() {
		// A shared singleton, so each load adds to what earlier loads left.
		AppConfig config = AppConfig.getInstance();
		config.load("/persistence/earlier.properties");
		// A missing file must neither throw nor clear values already loaded.
		config.load("/persistence/missing.properties");
		config.load("/persistence/later.properties");
		// The later file overrides shared, a key only the earlier file has survives, and an
		// unknown key reads as an empty string, not null.
		assertEquals("later", config.get("shared"));
		assertEquals("kept", config.get("earlier.only"));
		assertEquals("", config.get("absent"));
	}

	@Test
	public void fitResultSerializesForReadCompressed() throws Exception {
		ArrayList<String> sent = new ArrayList<String>(Arrays.asList("one", "two"));
		// The bytes serialize writes go straight into readCompressed, so both must agree on the
		// format; the lists compare by contents.
		assertEquals(sent, FitResult.readCompressed(new ByteArrayInputStream(FitResult.serialize(sent))));
	}

	@Test
	public void compatibilityReadsTheBuild() {
		// Under the runner's default build both checks hold.
		assertTrue(Compatibility.isFroyoOrLater());
		assertTrue(Compatibility.HAS_MULTI_TOUCH);
		String sdk = Build.VERSION.SDK;
		// Setting the SDK string to 7 must turn the check off; the saved value is put back so the
		// board checks below see the original build.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "7");
		assertFalse(Compatibility.isFroyoOrLater());
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", sdk);

		ShadowBuild.setBoard("sholes");
		assertTrue(Compatibility.isMotorolaDroid());
		// With a board that doesn't match, isMotorolaDroid must still hold through the model,
		// while isBravoDevice reads the board.
		ShadowBuild.setBoard("bravo");
		ShadowBuild.setModel("Droid X");
		assertTrue(Compatibility.isMotorolaDroid());
		assertTrue(Compatibility.isBravoDevice());
		// A model matching no rule turns isMotorolaDroid off, and isGtI7500Device holds only once
		// the board is changed to match.
		ShadowBuild.setModel("Phone");
		assertFalse(Compatibility.isMotorolaDroid());
		assertFalse(Compatibility.isGtI7500Device());
		ShadowBuild.setBoard("gt-i7500");
		assertTrue(Compatibility.isGtI7500Device());
	}

	@Test
	public void preferenceHelperForwardsToItsDelegate() {
		List<String> calls = new ArrayList<String>();
		// Logs each call as a word so the forwarding order can be compared as one list.
		Flashlight delegate = new Flashlight() {
			public void start() {
				calls.add("start");
			}

			public void stop() {
				calls.add("stop");
			}

			public void setOn(boolean on) {
				calls.add("on " + on);
			}
		};
		// Built with a delegate, the helper must pass each call through once and in order.
		PreferenceHelper helper = new PreferenceHelper(delegate);
		helper.start();
		helper.setOn(true);
		helper.setOn(false);
		helper.stop();
		assertEquals(Arrays.asList("start", "on true", "on false", "stop"), calls);
		// with no delegate, nothing goes anywhere
		PreferenceHelper alone = new PreferenceHelper();
		// Passes as long as none of these calls throws; there is nothing else to check.
		alone.start();
		alone.setOn(true);
		alone.setOn(false);
		alone.stop();
	}
}
