/*
 * Handles a click on the reset preference by asking for confirmation in a yes/no dialog. Yes hands
 * off to ResetConfirmListener, which reads the activity field kept here, and no cancels the
 * dialog.
 */
package com.dorlavia.android.util.widget.preference;

import android.app.AlertDialog;
import android.preference.Preference;

import resources.ResourceStrings;

final class ResetPreferenceClickListener implements
		Preference.OnPreferenceClickListener {

	final PPreferenceActivity activity;

	ResetPreferenceClickListener(PPreferenceActivity activity) {
		this.activity = activity;
	}

	public final boolean onPreferenceClick(Preference preference) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(ResourceStrings.getString("preference.reset.message"))
				.setPositiveButton(ResourceStrings.getString("dialog.yes"),
						new ResetConfirmListener(this))
				.setNegativeButton(ResourceStrings.getString("dialog.no"),
						new CancelClickListener());
		AlertDialog alert = builder.create();
		alert.show();
		// Returning true marks the click as handled.
		return true;
	}
}
