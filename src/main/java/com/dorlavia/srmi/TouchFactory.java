/*
 * Picks a touch tracker for the device: MultiTouchTracker when Compatibility.HAS_MULTI_TOUCH is
 * set, otherwise SingleTouchTracker.
 */
package com.dorlavia.srmi;

import com.dorlavia.android.util.Compatibility;
import com.dorlavia.android.util.touch.MultiTouchTracker;
import com.dorlavia.android.util.touch.SingleTouchTracker;
import com.dorlavia.android.util.touch.TouchTracker;

public class TouchFactory {
	
	public static TouchTracker create() {
		if (Compatibility.HAS_MULTI_TOUCH) {
			return new MultiTouchTracker();
		}
		return new SingleTouchTracker();
	}

}
