/*
 * ListPreference subclass adding no behaviour; the package-private constructor keeps creation
 * inside this package.
 */
package com.dorlavia.android.util.widget.preference;

import android.content.Context;
import android.preference.ListPreference;

/**
 * The list preference that PreferenceHelper.createList makes.
 */
final class ListPreferenceWidget extends ListPreference {

	ListPreferenceWidget(Context context) {
		super(context);
	}
}
