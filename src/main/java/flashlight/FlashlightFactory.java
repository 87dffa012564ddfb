/*
 * Holds one CameraFlashlight made when the class loads, so every caller of getFlashlight shares
 * the same camera state.
 */
package flashlight;

import android.hardware.Camera;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Gives the one shared flashlight, the camera's torch.
 */
public final class FlashlightFactory {

	private static final Flashlight flashlight = new CameraFlashlight();

	public static Flashlight getFlashlight() {
		return flashlight;
	}

	/**
	 * start opens the camera and stop releases it; setOn does nothing while the camera is closed.
	 */
	private static final class CameraFlashlight implements Flashlight {
		/**
		 * Null while closed; start and stop set and clear it, and setOn checks it before touching
		 * the camera.
		 */
		private Camera camera;

		@Override
		public final void start() {
			// A second start while open does nothing, so the camera is never opened twice.
			if (camera == null) {
				try {
					camera = Camera.open();
				} catch (RuntimeException e) {
					// On failure camera stays null, so later setOn calls do nothing; the error is
					// only logged.
					Logger.getLogger(FlashlightFactory.class.getName()).log(Level.INFO, e.getMessage(), e);
				}
			}
		}

		@Override
		public final void stop() {
			if (camera != null) {
				camera.release();
				camera = null;
			}
		}

		@Override
		public final void setOn(boolean on) {
			if (camera != null) {
				// Read, change, write back: the new flash mode takes effect only once the changed
				// parameters are set again.
				Camera.Parameters parameters = camera.getParameters();
				parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(parameters);
			}
		}
	}
}
