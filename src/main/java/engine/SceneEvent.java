/*
 * A single-method task, so the tests post lambdas that take the manager as scene.
 */
package engine;

/**
 * A task that the manager's queue runs.
 */
public interface SceneEvent {

	void execute(SpriteManager manager);
}
