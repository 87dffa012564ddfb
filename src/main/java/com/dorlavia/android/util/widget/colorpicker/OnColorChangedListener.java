/*
 * Callback receiving the view that reports the change and the colour as an int.
 */
package com.dorlavia.android.util.widget.colorpicker;

public interface OnColorChangedListener {

	void onColorChanged(ColorPickerView view, int color);
}
