/*
 * The single-pointer version of the tracker. One reusable TouchPoint follows the event's first
 * pointer and saves its last position as the previous one on every non-release event. A release
 * replaces it with a fresh point and returns an empty array.
 */
package com.dorlavia.android.util.touch;

import android.view.MotionEvent;

public final class SingleTouchTracker implements TouchTracker {

	private TouchPoint[] pointers = new TouchPoint[1];

	private void resetPointers() {
		for (int i = 0; i < pointers.length; i++) {
			pointers[i] = new TouchPoint();
		}
	}

	@Override
	public final TouchPoint[] track(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP: {
				resetPointers();
				return new TouchPoint[0];
			}
			default: {
				TouchPoint[] points = new TouchPoint[1];
				TouchPoint point = pointers[0];
				if (point == null) {
					point = pointers[0] = new TouchPoint();
				}
				if (point.hasPosition()) {
					point.setPrevious(point.getX(), point.getY());
				}
				point.setPosition((int) event.getX(), (int) event.getY());
				points[0] = point;
				return points;
			}
		}
	}
}
