/*
 * A single-method callback, so a method reference fits, as in the tests' fired::incrementAndGet.
 */
package engine;

/**
 * Told when the sprites changed.
 */
public interface Listener {

	void onChange();
}
