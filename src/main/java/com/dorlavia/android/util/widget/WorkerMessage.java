/*
 * Payload for handler messages, read through the package-private worker field; it also offers a
 * static factory for the pending spinner.
 */
package com.dorlavia.android.util.widget;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * The worker a handler message carries.
 */
public final class WorkerMessage {
	final AndroidWorker worker;

	WorkerMessage(AndroidWorker worker) {
		this.worker = worker;
	}

	/**
	 * The endless turn of the pending view while a list loads.
	 */
	public static Animation createAnimation() {
		// Pivot 0.5 relative to self turns the view about its own centre, one 360-degree turn per
		// 1000 ms at constant speed, repeated without end.
		RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1000);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		return animation;
	}
}
