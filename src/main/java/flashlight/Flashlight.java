/*
 * The camera implementation needs start before setOn has any effect, and stop to release it.
 */
package flashlight;

public interface Flashlight {

	void start();

	void stop();

	void setOn(boolean on);
}
