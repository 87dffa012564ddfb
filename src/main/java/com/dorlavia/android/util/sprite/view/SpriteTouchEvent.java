/*
 * A queued touch that the scene runs later. On release it ends the scene's touch first. It then
 * passes the tracked pointers to the scene, flagged as a press or not, and fires the listener if
 * the view's onSpriteTouch hook claims the event.
 */
package com.dorlavia.android.util.sprite.view;

import android.view.MotionEvent;

import com.dorlavia.android.util.touch.TouchPoint;

import engine.SceneEvent;
import engine.SpriteManager;

final class SpriteTouchEvent implements SceneEvent {

	private SpriteView view;
	private MotionEvent event;

	SpriteTouchEvent(SpriteView view, MotionEvent event) {
		this.view = view;
		this.event = event;
	}

	@Override
	public final void execute(SpriteManager scene) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			System.out.println("---- TouchEvent DOWN ");
		} else if (action == MotionEvent.ACTION_UP) {
			scene.endTouch();
		}

		// The tracker keeps each pointer's previous position, so events must run in the order they
		// were posted.
		TouchPoint[] points = view.tracker.track(event);

		scene.onTouch(action == MotionEvent.ACTION_DOWN, points);

		if (view.onSpriteTouch(event)) {
			scene.fireListener();
		}
	}
}
