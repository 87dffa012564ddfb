/*
 * The tests show update called on each tick from another thread, and render drawing in layer
 * order.
 */
package engine;

/**
 * A thing the manager updates and renders; the library's caller implements it.
 */
public interface Sprite {

	/**
	 * Returns true when the sprite changed.
	 */
	boolean update();

	int getX();

	int getY();

	void render();
}
