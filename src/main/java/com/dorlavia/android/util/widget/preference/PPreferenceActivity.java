/*
 * Builds the preference screen in code: subclasses supply their items, and reload assembles a new
 * screen, appends the reset item and installs it. onCreate calls reload once; code in this package
 * can call it again to replace the whole screen.
 */
package com.dorlavia.android.util.widget.preference;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import resources.ResourceStrings;

/**
 * Preference screen built in code: the subclass's preferences, then a reset item.
 */
public abstract class PPreferenceActivity extends PreferenceActivity {

	/**
	 * Called on every reload, the first time from onCreate; the order of the returned array is the
	 * order on screen.
	 */
	protected abstract Preference[] createPreferences();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		reload();
	}

	/**
	 * Builds the screen afresh from the stored values.
	 */
	final void reload() {
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
		for (Preference preference : createPreferences()) {
			screen.addPreference(preference);
		}
		// Added after the subclass items, so the reset item always sits at the bottom.
		Preference reset = new Preference(this);
		reset.setTitle(ResourceStrings.getString("preference.reset"));
		reset.setOnPreferenceClickListener(new ResetPreferenceClickListener(this));
		screen.addPreference(reset);
		// Replaces any earlier screen, so no item from a previous reload stays visible.
		setPreferenceScreen(screen);
	}
}
