/*
 * In the tests, implementations return an empty array once the last finger lifts.
 */
package com.dorlavia.android.util.touch;

import android.view.MotionEvent;

/**
 * Turns a touch event into one point per finger down.
 */
public interface TouchTracker {

	TouchPoint[] track(MotionEvent event);
}
