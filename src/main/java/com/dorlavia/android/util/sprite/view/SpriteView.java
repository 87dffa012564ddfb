package com.dorlavia.android.util.sprite.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.dorlavia.android.util.touch.TouchTracker;
import com.dorlavia.srmi.TouchTrackerFactory;

import engine.RepaintListener;
import engine.Scene;
import engine.SceneHost;

public class SpriteView extends View implements RepaintListener, SceneHost {

	final TouchTracker tracker = TouchTrackerFactory.create();

	public SpriteView(Context context) {
		super(context);
		scene.attach(this);
	}

	@Override
	public final void requestRepaint() {
		// Unlike invalidate, postInvalidate may be called from any thread.
		postInvalidate();
	}

	/**
	 * Hook run when the queued touch is applied; returning true makes the scene refresh.
	 */
	protected boolean onSpriteTouch(MotionEvent event) {
		return false;
	}

	/**
	 * Field initializers run before the constructor body, so scene is already built when the
	 * constructor attaches to it.
	 */
	private final Scene scene = new Scene(this);

	public final Scene getScene() {
		return scene;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		scene.draw();
	}

	public boolean onTouchEvent(MotionEvent event) {

		SpriteTouchEvent spriteEvent = new SpriteTouchEvent(this, event);

		event.getAction();

		// the event is handled later by the scene
		scene.getEventQueue().post(spriteEvent);

		// Returning true claims the gesture so later move and up events keep arriving here.
		return true;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}
}
