/*
 * Checks which colours a ColorPickerView reports to its listener when tapped at fixed points of a
 * 400x300 layout. picker() builds, sizes, lays out and draws a view, and tap() sends a press and
 * release at one point. Every report lands in told, which all pickers of one test share, so its
 * indexes count reports across them in call order.
 */
package com.dorlavia.android.util.widget.colorpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * On a 400x300 picker the hue ring's centre is at 155,150 with radius 140, and the shade bar spans
 * 305 to 385 across and 10 to 290 down; in advanced mode the original colour's swatch spans 28 to
 * 84 across and 136 to 164 down.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerTest {

	/**
	 * JUnit makes a new instance for each test method, so this list starts empty in every test.
	 */
	private final List<Integer> told = new ArrayList<Integer>();

	/**
	 * The listener only appends. The third constructor argument is the colour the advanced swatch
	 * restores (GREEN, per the last test), and the fourth is the starting current colour (BLUE,
	 * reported when a tap picks nothing).
	 */
	private ColorPickerView picker(boolean advanced, boolean auto) {
		ColorPickerView picker = new ColorPickerView(RuntimeEnvironment.getApplication(), (view, color) -> told.add(color), Color.GREEN, Color.BLUE);
		picker.setAdvancedMode(advanced);
		picker.setAutoSelection(auto);
		// The exact 400x300 measure, the layout and a first draw all come before any tap, so the
		// ring and bar sit where the class comment places them.
		picker.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		picker.layout(0, 0, 400, 300);
		picker.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
		return picker;
	}

	/**
	 * A press and a release at the same point with both event times 0, as a single tap.
	 */
	private static void tap(ColorPickerView picker, float x, float y) {
		picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void ringAndShadeBarPickAndAutoSelectionTellsTheListener() {
		// With auto selection off, a tap 120 right of the centre, inside the 140 radius, reports
		// nothing.
		tap(picker(false, false), 275, 150);
		assertTrue(told.isEmpty());

		ColorPickerView picker = picker(false, true);
		// the gap between the centre and the ring, 46 to 70 from the centre, picks nothing
		tap(picker, 215, 150);
		// 215 lies 60 right of the centre, inside the gap, so the listener gets the unchanged
		// current colour.
		assertEquals(Color.BLUE, (int) told.get(0));
		// the ring's hue comes fully saturated, near its inner edge too
		tap(picker, 230, 150);
		// 230 lies 75 straight right of the centre, just past the gap's 70 edge, where the
		// expected hue is pure red.
		int red = Color.RED;
		assertEquals(red, (int) told.get(1));

		// the bar runs from black through the current colour to white
		picker.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
		// 80 down is (80 - 10) / 280 = 0.25 of the bar, halfway along its black-to-red half, so
		// each channel is halved and rounded: red 255 gives 128, and green and blue stay 0.
		tap(picker, 345, 80);
		assertEquals(Color.rgb(Math.round(Color.red(red) / 2f), Math.round(Color.green(red) / 2f), Math.round(Color.blue(red) / 2f)), (int) told.get(2));
		// 220 down is 0.75 of the bar, halfway along the red-to-white half, so each channel gains
		// half its distance to 255, rounded: 255, 128, 128.
		tap(picker, 345, 220);
		assertEquals(Color.rgb(Color.red(red) + Math.round((255 - Color.red(red)) / 2f), Color.green(red) + Math.round((255 - Color.green(red)) / 2f),
				Color.blue(red) + Math.round((255 - Color.blue(red)) / 2f)), (int) told.get(3));
	}

	@Test
	public void advancedModeSwatchBringsTheOriginalColourBack() {
		// 50,150 falls inside the swatch. With auto selection on, the listener is told the
		// original colour, the constructor's third argument.
		tap(picker(true, true), 50, 150);
		assertEquals(Color.GREEN, (int) told.get(0));
	}
}
