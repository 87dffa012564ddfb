/*
 * Fills the PPreferenceActivity screen: two lists, two check boxes and three colour pickers, each
 * keyed by the string passed in. The array order is the on-screen order, above the reset item the
 * base class adds.
 */
package com.dorlavia.tazer;

import android.graphics.Color;
import android.preference.Preference;

import com.dorlavia.android.util.widget.preference.ColorPreference;
import com.dorlavia.android.util.widget.preference.PPreferenceActivity;
import com.dorlavia.android.util.widget.preference.PreferenceHelper;

/**
 * The preferences TazerView reads, with its defaults.
 */
public class Preferences extends PPreferenceActivity {

	/**
	 * Public so other classes can share the default that the background picker below uses.
	 */
	public static final int DEFAULT_BACKGROUND_COLOR = Color.BLACK;

	@Override
	protected Preference[] createPreferences() {
		// New Preference objects on every call, since the base class rebuilds the whole screen on
		// each reload.
		return new Preference[] {
				PreferenceHelper.createList(this, "skin", "skin.2", "skin.1", "skin.2", "skin.3"),
				PreferenceHelper.createList(this, "sound", "sound.2", "sound.1", "sound.2"),
				PreferenceHelper.createCheckBox(this, "light"),
				PreferenceHelper.createCheckBox(this, "vibrator"),
				new ColorPreference(this, "sparkle.color", Color.WHITE, (byte) 0),
				new ColorPreference(this, "skin.color", Color.WHITE, (byte) 0),
				new ColorPreference(this, "background.color", DEFAULT_BACKGROUND_COLOR, (byte) 0) };
	}
}
