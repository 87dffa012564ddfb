/*
 * A view that hosts a SpriteManager scene. The scene draws inside onDraw and reports changes
 * through onChange, whose postInvalidate schedules a redraw from any thread. Touches are not
 * handled inline: they are copied, wrapped and posted to the scene's queue. Subclasses react to
 * them by overriding onSpriteTouch.
 */
package com.dorlavia.android.util.sprite.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.dorlavia.android.util.touch.TouchTracker;
import com.dorlavia.srmi.TouchFactory;

import engine.Listener;
import engine.SpriteHost;
import engine.SpriteManager;

public class SpriteView extends View implements Listener, SpriteHost {

	final TouchTracker tracker = TouchFactory.create();

	public SpriteView(Context context) {
		super(context);
		// Field initializers, including scene further down, run when super() returns, so scene is
		// already set here.
		scene.setListener(this);
	}

	@Override
	public final void onChange() {
		postInvalidate();
	}

	protected boolean onSpriteTouch(MotionEvent event) {
		return false;
	}

	private final SpriteManager scene = new SpriteManager(this);

	public final SpriteManager getScene() {
		return scene;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		scene.renderAll();
	}

	public boolean onTouchEvent(MotionEvent event) {

		// The event is copied because the framework may recycle the original once onTouchEvent
		// returns, and the queued event reads it later.
		SpriteTouchEvent spriteEvent = new SpriteTouchEvent(this, MotionEvent.obtain(event));

		// the event is handled later by the scene
		scene.getQueue().post(spriteEvent);

		return true;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}
}
