/*
 * Drives the spark loop of a TazerView on the view's Handler: each run vibrates, picks a random
 * frame as overlay, turns the light on, schedules FrameTask to clear the overlay 20 ms later and
 * reposts itself 50 ms later.
 */
package com.dorlavia.tazer;

import android.os.Handler;
import android.os.SystemClock;

final class SparkleTask implements Runnable {
	private TazerView view;
	
	SparkleTask(TazerView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		Handler handler = view.getHandler();
		// A view detached from its window has no Handler, so the loop stops here.
		if (handler == null) {
			return;
		}
		view.vibrate();
		view.overlayBitmap = view.frames[TazerView.random.nextInt(view.frames.length)];
		view.updateLight();
		handler.postAtTime(view.frameTask, SystemClock.uptimeMillis() + 20);
		handler.postAtTime(this, SystemClock.uptimeMillis() + 50);// This will
																	// repeat
																	// the task
		view.invalidate();
	}
}
