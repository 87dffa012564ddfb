/*
 * Feeds each colour picked in the picker into the preference as its current value.
 */
package com.dorlavia.android.util.widget.preference;

import com.dorlavia.android.util.widget.colorpicker.ColorPickerView;
import com.dorlavia.android.util.widget.colorpicker.OnColorChangedListener;

final class ColorPickerListener implements OnColorChangedListener {

	private ColorPreference preference;

	private boolean selectionMade;

	ColorPickerListener(ColorPreference preference) {
		this.preference = preference;
		selectionMade = false;
	}

	@Override
	public final void onColorChanged(final ColorPickerView view, int color) {
		preference.setValue(color);

		// While the picker reports tracking, the colour is also stored and the dialog closed at
		// once.
		if (view.isTracking()) {
			preference.onDialogConfirmed();
			preference.getDialog().dismiss();
		}
	}
}
