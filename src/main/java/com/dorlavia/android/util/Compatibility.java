/*
 * Static checks on the running device. The API level is parsed from Build.VERSION.SDK and compared
 * against fixed thresholds. The board and model strings are upper-cased before matching, so the
 * tests ignore case.
 */
package com.dorlavia.android.util;

import android.os.Build;

public final class Compatibility {

	public static boolean isFroyoOrLater() {
		return Integer.parseInt(Build.VERSION.SDK) >= 8;
	}

	public static boolean isMotorolaDroid() {
		String board = Build.BOARD.toUpperCase();
		String model = Build.MODEL.toUpperCase();
		// The board is matched by substring, but the model only by an exact match against each
		// listed spelling, with and without spaces.
		if (board.contains("SHOLES") || model.equals("MOTO DROID") || model.equals("DROID") || model.equals("DROID2") || model.equals("DROID 2") || model.equals("MOTO DROID2") || model.equals("MOTO DROID 2") || model.equals("DROIDX") || model.equals("DROID X")) {
			return true;
		}
		return false;
	}

	public static boolean isBravoDevice() {
		String board = Build.BOARD.toUpperCase();
		return (board.contains("BRAVO"));
	}

	public static boolean isGtI7500Device() {
		String board = Build.BOARD.toUpperCase();
		return (board.contains("GT-I7500"));
	}

    public static final boolean HAS_MULTI_TOUCH = Integer.parseInt(Build.VERSION.SDK) >= 5;
}
