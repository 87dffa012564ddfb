/*
 * Package-private IconView subclass that adds nothing of its own; its constructor only hands the
 * context up.
 */
package com.dorlavia.android.util.moreapps;

import android.content.Context;

import com.dorlavia.android.util.widget.list.IconView;

/**
 * The row of an app: its icon and its name.
 */
final class AppIconView extends IconView {

	AppIconView(Context context) {
		super(context);
	}
}
