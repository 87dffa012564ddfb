/*
 * On confirmation, clears every entry in the default shared preferences of the owner's activity,
 * then asks that activity to reload.
 */
package com.dorlavia.android.util.widget.preference;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class ResetConfirmListener implements DialogInterface.OnClickListener {

	private ResetPreferenceClickListener owner;

	ResetConfirmListener(ResetPreferenceClickListener owner) {
		this.owner = owner;
	}

	public final void onClick(final DialogInterface dialog, int which) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(owner.activity);
		// commit writes synchronously, so the clear is stored before reload runs.
		prefs.edit().clear().commit();
		owner.activity.reload();
	}
}
