/*
 * One frame step; a pass in which no sprite reports a change leaves the listener silent.
 */
package engine;

/**
 * Updates the sprites and, when any changed, fires the listener.
 */
final class Tick implements SceneEvent {

	@Override
	public final void execute(final SpriteManager manager) {
		if (manager.updateSprites()) {
			manager.fireListener();
		}
	}
}
