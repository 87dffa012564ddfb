package engine;

/**
 * What owns a SpriteManager.
 */
public interface SpriteHost {
}
