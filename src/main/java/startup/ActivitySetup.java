/*
 * A stateless static helper that every launcher calls the same way.
 */
package startup;

import android.app.Activity;
import android.media.AudioManager;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window set-up of a launcher; must run before setContentView.
 */
public final class ActivitySetup {

	/**
	 * No title and full screen, with the volume keys on the music stream the sounds play on.
	 */
	public static void init(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The flag is both value and mask, so only the full-screen bit changes.
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The volume keys then adjust the music stream even when no sound is playing.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
}
