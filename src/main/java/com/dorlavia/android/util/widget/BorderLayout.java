/*
 * Arranges up to five child views in a border layout. This vertical LinearLayout stacks a top
 * strip, a weighted middle row and a bottom strip, and the middle row holds left, center and right
 * slots. Each slot is a private LinearLayout built once in the constructor. Each setter clears its
 * slot and then either resets the slot's minimum size to zero for null, or adds the given view
 * filling the slot.
 */
package com.dorlavia.android.util.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

public class BorderLayout extends LinearLayout {

	private LinearLayout top;
	private LinearLayout left;
	private LinearLayout center;
	private LinearLayout right;
	private LinearLayout bottom;

	public BorderLayout(Context context) {
		super(context);

		setOrientation(VERTICAL);
		setBaselineAligned(false);

		top = new LinearLayout(context);
		top.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, 
				LayoutParams.WRAP_CONTENT));
		addView(top);

		LinearLayout middleContainer = new LinearLayout(context);
		// Weight 1 makes the middle row take all height left over by the wrap-content top and
		// bottom strips.
		middleContainer.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, 
				LayoutParams.FILL_PARENT,
				1.0f));
		middleContainer.setOrientation(HORIZONTAL);
		middleContainer.setBaselineAligned(false);

		left = new LinearLayout(context);
		left.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.FILL_PARENT));
		middleContainer.addView(left);

		center = new LinearLayout(context);
		// Weight 1 gives the center slot whatever width the wrap-content left and right slots
		// leave.
		center.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, 
				LayoutParams.FILL_PARENT,
				1.0f));
		middleContainer.addView(center);

		right = new LinearLayout(context);
		right.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.FILL_PARENT));
		middleContainer.addView(right);

		addView(middleContainer);

		bottom = new LinearLayout(context);
		bottom.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, 
				LayoutParams.WRAP_CONTENT));
		addView(bottom);
	}

	public void setBottom(View bottom) {
		// Minimum size 0 lets the strip shrink to its content's height.
		setBottom(bottom, 0);
	}

	public void setBottom(View bottom, int height) {
		// Clearing first keeps at most one view per slot, so each call replaces the previous view;
		// null just empties the slot.
		this.bottom.removeAllViews();
		if (bottom == null) {
			this.bottom.setMinimumHeight(0);
		} else {
			// Only a minimum: taller content still expands the strip.
			this.bottom.setMinimumHeight(height);
			this.bottom.addView(
					bottom, 
					new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}
	}

	public void setCenter(View center) {
		this.center.removeAllViews();
		if (center != null) {
			// The view's own layout params are replaced so that it fills the slot.
			center.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, 
					LayoutParams.FILL_PARENT));
			this.center.addView(center);
		}
	}

	public void setLeft(View left) {
		setLeft(left, 0);
	}

	public void setLeft(View left, int width) {
		this.left.removeAllViews();
		if (left == null) {
			this.left.setMinimumWidth(0);
		} else {
			this.left.setMinimumWidth(width);
			left.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, 
					LayoutParams.FILL_PARENT));
			this.left.addView(left);
		}
	}

	public void setRight(View right) {
		setRight(right, 0);
	}

	public void setRight(View right, int width) {
		this.right.removeAllViews();
		if (right == null) {
			this.right.setMinimumWidth(0);
		} else {
			this.right.setMinimumWidth(width);
			right.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, 
					LayoutParams.FILL_PARENT));
			this.right.addView(right);
		}
	}

	public void setTop(View top) {
		setTop(top, 0);
	}

	public void setTop(View top, int height) {		
		this.top.removeAllViews();
		if (top == null) {
			this.top.setMinimumHeight(0);
		} else {
			this.top.setMinimumHeight(height);
			this.top.addView(
					top, 
					new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}
	}

}
