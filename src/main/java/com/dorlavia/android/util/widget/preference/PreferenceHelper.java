/*
 * Builds checkbox and list preferences whose titles and entry names come from ResourceStrings. It
 * also acts as a Flashlight that forwards start, setOn and stop to a delegate when one was given;
 * without a delegate those three calls do nothing.
 */
package com.dorlavia.android.util.widget.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import flashlight.Flashlight;
import resources.ResourceStrings;

public final class PreferenceHelper implements Flashlight {

	public static CheckBoxPreference createCheckBox(Context context, String preference) {
		return createCheckBoxPreference(context, preference);
	}

	/**
	 * Entry values stay the raw keys, while the entries shown to the user are their looked-up
	 * strings; for example, entries a and b give values a and b, with names from getString("a")
	 * and getString("b").
	 */
	public static ListPreference createList(Context context, String preference, String defaultValue, String... entries) {
		ListPreference listPref = new ListPreferenceWidget(context);
		listPref.setKey(preference);
		listPref.setTitle(ResourceStrings.getString(preference));
		int n = entries.length;
		String[] names = new String[n];
		for (int i = 0; i < n; i++) {
			names[i] = ResourceStrings.getString(entries[i]);
		}
		listPref.setEntries(names);
		listPref.setEntryValues(entries);
		listPref.setDefaultValue(defaultValue);
		listPref.setOnPreferenceChangeListener(new ListPreferenceSummaryListener());
		return listPref;
	}

	private static CheckBoxPreference createCheckBoxPreference(Context context, String preference) {
		CheckBoxPreference cb = new CheckBoxPreference(context);
		cb.setKey(preference);
		cb.setTitle(ResourceStrings.getString(preference));
		cb.setDefaultValue(true);
		return cb;
	}
	
	private Flashlight delegate;
	/**
	 * Only the delegating constructor sets this, so the no-argument form leaves forwarding off
	 * while delegate stays null.
	 */
	private boolean hasDelegate;
	
	public PreferenceHelper() {}
	
	public PreferenceHelper(Flashlight delegate) {
		this.hasDelegate = true;
		this.delegate = delegate;
	}

	@Override
	public final void start() {
		if (hasDelegate) {
			delegate.start();
		}
	}
	
	@Override
	public final void setOn(boolean on) {
		// Calls are forwarded only when a delegate was given.
		if (hasDelegate) {
			delegate.setOn(on);
		}
	}
	
	@Override
	public final void stop() {
		if (hasDelegate) {
			delegate.stop();
		}
	}
}
