/*
 * Shows any object as padded text in a linear layout. The constructor builds the single text child
 * once, and setObject only swaps its text, so one view can be refilled with other objects.
 */
package com.dorlavia.android.util.widget.list;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DefaultView extends LinearLayout {

	private TextView textView;

	/**
	 * Aggregates components.
	 * 
	 * @param context
	 *            Context to pass to children components.
	 */
	public DefaultView(Context context) {
		super(context);

		textView = new TextView(context);
		textView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		applyPadding(textView);

		addView(textView);
	}

	private static void applyPadding(TextView textView) {
		textView.setPadding(10, 10, 10, 10);
	}

	public void setObject(Object object) {
		if (object == null) {
			// A null object shows empty text rather than calling toString on null.
			textView.setText("");
		} else {
			textView.setText(object.toString());
		}
	}
}
