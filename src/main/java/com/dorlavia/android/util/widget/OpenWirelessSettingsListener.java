/*
 * Dialog button listener that opens the system wireless settings screen by starting the activity
 * from the context captured at construction; the no-connection dialog uses it.
 */
package com.dorlavia.android.util.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

final class OpenWirelessSettingsListener implements OnClickListener {
	private Context context;

	OpenWirelessSettingsListener(Context context) {
		this.context = context;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		context.startActivity(intent);
	}
}
