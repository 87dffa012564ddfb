/*
 * Dialog button handler that cancels the dialog whatever button index it receives.
 */
package com.dorlavia.android.util.widget.preference;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	public final void onClick(final DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
