package net.quadatix.glowingpear;

public class Lightbulb {

	public native boolean start();

	public native boolean stop();

	public native boolean open(String device);

	public native boolean close();

	public native boolean flash(int intensity);

	/**
	 * Loads the native library named by the argument only for the first instance; later instances
	 * skip loading, whatever name they pass.
	 */
	public Lightbulb(String device) {
		if(isLoaded)
			return;

		System.loadLibrary(device);

		isLoaded = true;
	}

	static boolean isLoaded = false;
}
