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
		// system drawable resource id
		this.setImageResource(17301599);
	}

}
