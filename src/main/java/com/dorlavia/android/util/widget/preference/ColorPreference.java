/*
 * Int preference edited with a colour picker. Its title and dialog title come from
 * ResourceStrings. Each time the dialog is built, a new picker is made from the stored and current
 * colours and wired to a ColorPickerListener that writes changes back.
 */
package com.dorlavia.android.util.widget.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.dorlavia.android.util.widget.colorpicker.ColorPickerView;
import com.dorlavia.android.util.widget.colorpicker.OnColorChangedListener;
import resources.ResourceStrings;

public final class ColorPreference extends AbstractIntPreference {

	private ColorPickerView colorPickerView;

	private final boolean advancedMode = true;

	private final OnColorChangedListener colorPickerListener = new ColorPickerListener(
			this);

	private ColorPreference(Context context, String key, int defaultValue) {
		super(context, key, defaultValue);

		// The preference key also serves as the lookup key for the title string.
		setTitle(ResourceStrings.getString(key));

		setDialogTitle(ResourceStrings.getString("dialog.picker.title"));
	}

	public ColorPreference(Context context, String key, int defaultValue,
			byte ignored) {
		this(context, key, defaultValue);
	}

	@Override
	protected final View createDialogView() {
		colorPickerView = new ColorPickerView(getContext(),
				colorPickerListener, persistedValue, currentValue);
		colorPickerView.setAutoSelection(true);
		colorPickerView.setAdvancedMode(advancedMode);
		return colorPickerView;
	}

	@Override
	protected final void onPrepareDialogBuilder(AlertDialog.Builder builder) {

		// Defers to the superclass, which puts the picker layout into the builder.
		super.onPrepareDialogBuilder(builder);
	}
}
