/*
 * Holds sprites in a CopyOnWriteArrayList, so render and iterator walk a snapshot: a sprite added
 * while a pass runs is drawn on the next pass, and no ConcurrentModificationException arises.
 */
package engine;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One layer's sprites, in the order they were added.
 */
public final class Layer implements Iterable<Sprite> {

	private final CopyOnWriteArrayList<Sprite> sprites = new CopyOnWriteArrayList<Sprite>();

	public final void add(Sprite sprite) {
		sprites.add(sprite);
	}

	public final void render() {
		for (Sprite sprite : sprites) {
			sprite.render();
		}
	}

	@Override
	public final Iterator<Sprite> iterator() {
		return sprites.iterator();
	}
}
