/*
 * Robolectric tests of the touch trackers and of MTView's drawing. event builds multi-pointer
 * MotionEvents from ids and x, y pairs, and where prints a TouchPoint's place plus, read by
 * reflection, its previous place. RecordedSurface replaces SurfaceView's shadow so each lockCanvas
 * hands out a fresh Recorder, and the tests compare the words it logged.
 */
package com.dorlavia.android.util.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorlavia.srmi.TouchFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TouchTest.RecordedSurface.class)
public class TouchTest {

	/**
	 * A motion event with one pointer per id, at the given x, y pairs.
	 */
	static MotionEvent event(int action, int[] ids, int... xy) {
		// xy holds two values per pointer, x then y, so it needs twice as many entries as ids.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = ids[i];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// The trailing zeros and ones are obtain's remaining arguments: meta and button state 0,
		// precision 1 on both axes, then device id, edge flags, source and flags 0.
		return MotionEvent.obtain(0, 0, action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	static String where(TouchPoint point) {
		// Example: a point moved from 10,20 to 15,25 prints 15,25 from 10,20; a fresh point prints
		// just its place.
		boolean moved = ReflectionHelpers.getField(point, "hasPrevious");
		return point.getX() + "," + point.getY() + (moved ? " from " + ReflectionHelpers.getField(point, "prevX") + "," + ReflectionHelpers.getField(point, "prevY") : "");
	}

	@Test
	public void multiTouchTrackerKeepsAPointPerFinger() {
		// TouchFactory.create picks the tracker, and under the runner's build it must be the
		// multi-touch one.
		TouchTracker tracker = TouchFactory.create();
		assertTrue(tracker instanceof MultiTouchTracker);
		int[] one = { 0 };
		int[] two = { 0, 1 };

		TouchPoint first = tracker.track(event(MotionEvent.ACTION_DOWN, one, 10, 20))[0];
		assertEquals("10,20", where(first));
		// A move returns the same TouchPoint object, now keeping its earlier place as previous.
		assertSame(first, tracker.track(event(MotionEvent.ACTION_MOVE, one, 15, 25))[0]);
		assertEquals("15,25 from 10,20", where(first));

		// Index 1 is shifted into the action's pointer-index bits, so this is a second finger
		// going down at index 1.
		TouchPoint[] points = tracker.track(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), two, 16, 26, 100, 200));
		assertSame(first, points[0]);
		assertEquals("16,26 from 15,25", where(first));
		assertEquals("100,200", where(points[1]));

		// With the last finger up the tracker returns an empty array, and the next down starts a
		// new point with no previous place.
		assertEquals(0, tracker.track(event(MotionEvent.ACTION_UP, one, 16, 26)).length);
		TouchPoint again = tracker.track(event(MotionEvent.ACTION_DOWN, one, 1, 2))[0];
		assertNotSame(first, again);
		assertEquals("1,2", where(again));
	}

	@Test
	public void singleTouchTrackerKeepsItsOneFinger() {
		TouchTracker tracker = new SingleTouchTracker();
		int[] one = { 0 };
		TouchPoint first = tracker.track(event(MotionEvent.ACTION_DOWN, one, 10, 20))[0];
		assertSame(first, tracker.track(event(MotionEvent.ACTION_MOVE, one, 15, 25))[0]);
		assertEquals("15,25 from 10,20", where(first));

		assertEquals(0, tracker.track(event(MotionEvent.ACTION_UP, one, 15, 25)).length);
		TouchPoint again = tracker.track(event(MotionEvent.ACTION_DOWN, one, 1, 2))[0];
		assertNotSame(first, again);
		assertEquals("1,2", where(again));
	}

	/**
	 * A canvas that keeps what was drawn on it as words.
	 */
	static final class Recorder extends Canvas {
		final List<String> drawn = new ArrayList<String>();

		@Override
		public void drawColor(int color) {
			// Colours fold into words to keep the expected lists short; any colour but black logs
			// as colour.
			drawn.add(color == Color.BLACK ? "black" : "colour");
		}

		@Override
		public void drawCircle(float x, float y, float radius, Paint paint) {
			// Any paint colour but red logs as blue, and coordinates are cut to int.
			drawn.add((paint.getColor() == Color.RED ? "red" : "blue") + " " + (int) x + "," + (int) y);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			drawn.add(text);
		}
	}

	/**
	 * Robolectric's SurfaceView, whose holder hands out a Recorder.
	 */
	@Implements(SurfaceView.class)
	public static class RecordedSurface extends ShadowSurfaceView {
		/**
		 * Static so the test can reach the latest Recorder after the view has drawn.
		 */
		static Recorder last;

		/**
		 * Each lockCanvas makes a new Recorder, so an assertion sees only the latest frame.
		 */
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				last = new Recorder();
				return last;
			}
		};

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	@Test
	public void mtViewDrawsEachFingerWithItsCoordinatesAndId() {
		MTView view = new MTView(RuntimeEnvironment.getApplication());
		// Hands the view a 320 by 480 surface before any touch draws.
		view.surfaceChanged(view.getHolder(), 0, 320, 480);

		view.onTouchEvent(event(MotionEvent.ACTION_DOWN, new int[] { 0 }, 30, 40));
		// One finger: black clear, a blue dot, then labels with the second finger's fields left
		// empty.
		assertEquals(Arrays.asList("black", "blue 30,40", "x1=30", "y1=40", "x2=", "y2=", "id1=0", "id2="), RecordedSurface.last.drawn);

		view.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new int[] { 0, 1 }, 30, 40, 100, 200));
		// With two fingers the second dot is red and all six labels have values.
		assertEquals(Arrays.asList("black", "blue 30,40", "red 100,200", "x1=30", "y1=40", "x2=100", "y2=200", "id1=0", "id2=1"), RecordedSurface.last.drawn);

		// After this up event only the background and empty labels are drawn.
		view.onTouchEvent(event(MotionEvent.ACTION_UP, new int[] { 1 }, 100, 200));
		assertEquals(Arrays.asList("black", "x1=", "y1=", "x2=", "y2=", "id1=", "id2="), RecordedSurface.last.drawn);
		assertFalse(RecordedSurface.last.drawn.contains("red 100,200"));
	}
}
