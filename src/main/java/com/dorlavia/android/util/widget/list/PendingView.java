package com.dorlavia.android.util.widget.list;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image shown in the pending row while a load runs.
 */
public class PendingView extends ImageView {

	/**
	 * Create throbber image resource.
	 * 
	 * @param context
	 *            Context to pass to children components.
	 */
	public PendingView(Context context) {
		super(context);
		this.setImageResource(android.R.drawable.ic_popup_sync);
	}

}
