/*
 * Static helpers for the Robolectric tests: a depth-first search for a view by type, and two ways
 * to run work waiting on the paused main looper.
 */
package com.dorlavia.android.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helpers for views under Robolectric.
 */
public final class Views {

	/**
	 * The first view of the given type in the tree under root, or null.
	 */
	public static <T extends View> T find(View root, Class<T> type) {
		// The root is tested before its children, so a match on the root wins; a LinearLayout
		// holding a TextView, searched for View, returns the layout.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Lets dialogs be laid out and runs what the main thread was handed.
	 */
	public static void settle() {
		// Advances the paused looper's clock by 100 ms, running every task due by then, delayed
		// posts included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/**
	 * Runs the main looper until the condition holds, for ten seconds at most.
	 */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of 20 ms make the ten seconds; the sleep gives background threads time
		// between looper runs, and the final assert fails the test if time ran out.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			settle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}
}
