/*
 * Keeps one reusable TouchPoint per pointer id, so that each move saves the old position as the
 * previous one before storing the new one. When the pointer count changes, track first adjusts the
 * table: it keeps the points of ids still present and fills empty slots. It then returns the
 * points in the event's index order. A release resets every slot and returns an empty array.
 */
package com.dorlavia.android.util.touch;

import android.view.MotionEvent;

import java.lang.reflect.Array;

public final class MultiTouchTracker implements TouchTracker {

	private TouchPoint[] pointers = new TouchPoint[2];

	private void resetPointers() {
		for (int i = 0; i < pointers.length; i++) {
			pointers[i] = new TouchPoint();
		}
	}

	@Override
	public final TouchPoint[] track(MotionEvent event) {

		if (event.getPointerCount() != lastPointerCount) {
			if (event.getPointerCount() > pointers.length) {
				pointers = (TouchPoint[]) resizeArray(pointers, event.getPointerCount());
			}
			if (event.getPointerCount() < pointers.length) {
				// The new table keeps the same length. Ids no longer in the event lose their
				// points and get fresh ones in the loop below.
				TouchPoint[] smaller = new TouchPoint[pointers.length];
				for (int i = 0; i < event.getPointerCount(); i++) {
					int pid = event.getPointerId(i);
					smaller[pid] = pointers[pid];
				}
				pointers = smaller;
			}
			for (int i = 0; i < pointers.length; i++) {
				if (pointers[i] == null) {
					pointers[i] = new TouchPoint();
				}
			}
		}

		lastPointerCount = event.getPointerCount();

		TouchPoint[] points;

		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				resetPointers();
				points = new TouchPoint[0];
				break;
			default:
				points = new TouchPoint[event.getPointerCount()];
				for (int i = 0; i < event.getPointerCount(); i++) {
					int pid = event.getPointerId(i);
					TouchPoint point = pointers[pid];
					if (point.hasPosition()) {
						point.setPrevious(point.getX(), point.getY());
					}
					point.setPosition((int) event.getX(i), (int) event.getY(i));
					points[i] = point;
				}
				break;
		}

		return points;
	}

	private int lastPointerCount;

	private static Object[] resizeArray(Object[] oldArray, int n) {
		return copyArray(oldArray, n, oldArray.getClass());
	}

	private static Object[] copyArray(Object[] oldArray, int n, Class<?> type) {
		// A plain Object[] gets a plain array. Any other type gets an array of the same component
		// type through reflection, which keeps the TouchPoint[] cast in track valid.
		Object[] newArray = (type == Object[].class)
		                    ? new Object[n]
				: (Object[]) Array.newInstance(type.getComponentType(), n);

		System.arraycopy(oldArray, 0, newArray, 0, Math.min(oldArray.length, n));

		return newArray;
	}
}
