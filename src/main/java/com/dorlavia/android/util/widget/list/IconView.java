/*
 * Shows an object's text beside an optional icon. The constructor puts an image view in the left
 * slot and a text view in the centre slot of a BorderLayout, and setObject fills both.
 */
package com.dorlavia.android.util.widget.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavia.android.util.widget.BorderLayout;

public class IconView extends BorderLayout {

	private TextView textView;
	private ImageView iconView;

	/**
	 * Aggregates components.
	 * 
	 * @param context
	 *            Context to pass to children components.
	 */
	public IconView(Context context) {
		super(context);

		iconView = new ImageView(context);

		applyIconPadding(iconView);

		this.setLeft(iconView);

		textView = new TextView(context);
		applyTextPadding(textView);

		this.setCenter(textView);
	}

	private static void applyIconPadding(ImageView imageView) {
		// The 20 on the left sets the icon off from the edge; it has no right padding because the
		// text view's own left padding separates the two.
		imageView.setPadding(20, 10, 0, 10);
	}

	protected void applyTextPadding(TextView textView) {
		textView.setPadding(10, 10, 10, 10);
	}

	public void setObject(Object object, Bitmap iconBitmap) {
		if (object == null) {
			textView.setText("");
		} else {
			textView.setText(object.toString());
		}
		// A null bitmap keeps whatever icon was set before.
		if (iconBitmap != null) {
			iconView.setImageBitmap(iconBitmap);
		}
	}
}
