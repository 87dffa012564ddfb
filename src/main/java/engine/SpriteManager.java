/*
 * Holds the sprite layers in insertion order, starting with a root layer, and drives them from a
 * background timer that posts a tick to the task queue every 50 ms. Callers update, render and
 * feed touch events through it. The pending, untouchable and layer collections are handed out
 * live.
 */
package engine;

import android.graphics.Point;

import com.dorlavia.android.util.touch.TouchPoint;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;

public final class SpriteManager implements Iterable<Layer> {

	private Layer rootLayer;

	private Listener listener;

	final TaskQueue queue;

	public SpriteManager(final SpriteHost owner) {
		rootLayer = new Layer();

		// Field initializers run before this body, so layers already exists although it is
		// declared further down; the root layer is therefore first in iteration and rendering
		// order.
		layers.add(rootLayer);
		// The queue must exist before scheduleTicks, because the first tick fires with no delay
		// and posts through getQueue.
		queue = new TaskQueue(this);
		scheduleTicks();
	}

	private void scheduleTicks() {
		// A daemon timer does not keep the process alive; ticks repeat every 50 ms, about 20 per
		// second.
		Timer timer = new Timer("sprite loop", true);
		timer.schedule(new LoopTask(this, new Tick()), 0, 50);
	}

	private Sprite pickSprite() {
		for (Layer layer : this.layers) {
			for (Sprite s : layer) {
			}
		}
		pending.add(null);
		return null;
	}

	public final void setListener(Listener l) {
		listener = l;
	}

	private final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<Object>();
	private final HashSet<Sprite> pending = new HashSet<Sprite>();
	private final LinkedHashSet<Layer> layers = new LinkedHashSet<Layer>();
	private boolean dragEnabled = true;

	/**
	 * Every sprite is updated, even after one has reported a change; the result is true if any
	 * update returned true, and the pending set is then emptied.
	 */
	public final boolean updateSprites() {
		boolean changed = false;
		for (Layer layer : this.layers) {
			for (Sprite sprite : layer) {
				if (sprite.update()) {
					changed = true;
				}
			}
		}
		pending.clear();
		return changed;
	}

	private final HashSet selected = new HashSet();
	private final HashSet dragged = new HashSet();
	private final Point touchOffset = new Point();
	private final HashMap touches = new HashMap();

	public final boolean onTouch(boolean down, TouchPoint[] touchPoints) {
		for (TouchPoint p : touchPoints) {
			if (p != null) {
				Sprite s = pickSprite();
				Sprite tagS = (Sprite) p.getTag();
				int deltaX = 0, deltaY = 0;
				boolean dragging = false;
				// A point that already carries a sprite tag keeps that sprite while dragging is
				// enabled, overriding the picked one.
				if (this.dragEnabled && tagS != null) {
					s = tagS;
					dragging = true;
				}
				if (s != null && down) {
					System.out.println("---- TouchEvent DOWN " + s.getX() + ' ' + s.getY());
				}
				// The chosen sprite, possibly null, is stored on the point so later events of the
				// same touch find it.
				p.setTag(s);
				System.out.println("\n" + "drag:" + dragging + " 1:" + ((s == null) ? "null" : s.update()) + ' '
						+ ((s == null) ? "null" : s.getX()) + ' ' + ((s == null) ? "null" : s.getY()) + " xDiff:" + deltaX
						+ " yDiff:" + deltaY);
			}
		}
		return false;
	}

	public final void advance() {
		for (Layer layer : this.layers) {
			for (Sprite sprite : layer) {
			}
		}
	}

	public final void renderAll() {
		Iterator<Layer> i = this.layers.iterator();
		while (i.hasNext()) {
			Layer layer = i.next();
			layer.render();
		}
	}

	@Override
	public final Iterator<Layer> iterator() {
		return this.layers.iterator();
	}

	public final HashSet<Sprite> getPending() {
		return pending;
	}

	public final Layer getRootLayer() {
		return rootLayer;
	}

	public final void fireListener() {
		if (listener != null) {
			listener.onChange();
		}
	}

	public final TaskQueue getQueue() {
		return queue;
	}

	private final HashSet<Sprite> untouchable = new HashSet<Sprite>();

	public final HashSet<Sprite> getUntouchableSprites() {
		return untouchable;
	}

	/**
	 * Forgets the dragged sprites and the touches of the gesture that ended.
	 */
	public final void endTouch() {
		dragged.clear();
		touches.clear();
	}

	/**
	 * The manager places no sprite itself: nothing to lay out.
	 */
	public final void relayout() {
	}

}
