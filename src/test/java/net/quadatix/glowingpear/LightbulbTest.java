/*
 * Checks that constructing a Lightbulb without its glowingpear-device native library throws
 * UnsatisfiedLinkError and leaves the static isLoaded false.
 */
package net.quadatix.glowingpear;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class LightbulbTest {

	@Test
	public void withoutItsDeviceLibraryTheBulbStaysUnloaded() {
		assertThrows(UnsatisfiedLinkError.class, () -> new Lightbulb("glowingpear-device"));
		assertFalse(Lightbulb.isLoaded);
	}
}
