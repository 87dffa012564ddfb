/*
 * Shows the display name of a newly chosen list value as the list preference's summary, and
 * accepts every change.
 */
package com.dorlavia.android.util.widget.preference;

import android.preference.ListPreference;
import android.preference.Preference;

final class ListPreferenceSummaryListener implements
		Preference.OnPreferenceChangeListener {

	public final boolean onPreferenceChange(Preference preference,
			Object newValue) {
		ListPreference listPref = (ListPreference) preference;
		int index = listPref.findIndexOfValue((String) newValue);

		listPref.setSummary(listPref.getEntries()[index]);

		return true;
	}
}
