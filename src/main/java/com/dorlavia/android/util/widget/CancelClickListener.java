/*
 * Negative-button listener with an empty onClick; the no-connection dialog uses it for Cancel.
 */
package com.dorlavia.android.util.widget;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class CancelClickListener implements OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
