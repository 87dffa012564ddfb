/*
 * Plain View subclass with no drawing or state of its own; the constructor only forwards the
 * context.
 */
package com.dorlavia.android.util.widget.list;

import android.content.Context;
import android.view.View;

/**
 * The row for a position without an item.
 */
public class EmptyView extends View {

	public EmptyView(Context context) {
		super(context);
	}
}
