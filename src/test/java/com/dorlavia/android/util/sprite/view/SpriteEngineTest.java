/*
 * Robolectric tests of the sprite engine: SpriteManager's tick loop and listener, SpriteView's
 * repaint and hand-off of touches to the queue thread, and GridSpriteView still running after a
 * tap. Counted stubs log their updates and renders, and Touched logs each touch with its thread.
 * hold freezes a view's queue with a task waiting on a latch, so anything posted behind it runs
 * only when the test releases it.
 */
package com.dorlavia.android.util.sprite.view;

import static com.dorlavia.android.util.Views.settle;
import static com.dorlavia.android.util.Views.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlavia.android.util.sprite.view.grid.GridSpriteView;

import engine.Sprite;
import engine.SpriteManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SpriteEngineTest {

	/**
	 * Counts its updates, reports a change while told to, and logs its renders.
	 */
	static final class Counted implements Sprite {
		/**
		 * Atomic and volatile because update runs on the queue thread while the test thread reads
		 * the count and sets changing.
		 */
		final AtomicInteger updates = new AtomicInteger();
		final String name;
		final List<String> rendered;
		volatile boolean changing;

		Counted(String name, List<String> rendered) {
			this.name = name;
			this.rendered = rendered;
		}

		public boolean update() {
			updates.incrementAndGet();
			return changing;
		}

		public int getX() {
			return 0;
		}

		public int getY() {
			return 0;
		}

		public void render() {
			rendered.add(name);
		}
	}

	@Test
	public void managerUpdatesItsSpritesAndFiresOnlyOnChange() throws Exception {
		// Null is passed for the host; the manager starts ticking by itself, with no start call.
		SpriteManager manager = new SpriteManager(null);
		AtomicInteger fired = new AtomicInteger();
		manager.setListener(fired::incrementAndGet);
		List<String> rendered = new ArrayList<String>();
		Counted a = new Counted("a", rendered);
		Counted b = new Counted("b", rendered);
		manager.getRootLayer().add(a);
		manager.getRootLayer().add(b);

		// Half a second of real time; the loose bounds on a let timing noise pass yet fail a loop
		// that never runs or spins without pause.
		Thread.sleep(500);
		assertTrue(a.updates.get() >= 3 && a.updates.get() <= 15 && b.updates.get() >= 3);
		// Both update calls return false, so no tick may fire the listener.
		assertEquals(0, fired.get());
		// One changing sprite is enough for a tick to fire.
		b.changing = true;
		waitFor(() -> fired.get() > 0);

		// renderAll draws the root layer on the test thread in insertion order, a before b.
		manager.renderAll();
		assertEquals(Arrays.asList("a", "b"), rendered);
	}

	/**
	 * Keeps the touches handed to it, and the thread they came on.
	 */
	static final class Touched extends SpriteView {
		/**
		 * A blocking queue, so the test can wait with poll for a touch handled on another thread.
		 */
		final BlockingQueue<String> touches = new LinkedBlockingQueue<String>();

		Touched(Activity activity) {
			super(activity);
		}

		@Override
		protected boolean onSpriteTouch(MotionEvent event) {
			// Keeps the coordinates and the thread's name, so a test can check both where the
			// touch landed and that the queue thread ran it.
			touches.add(event.getX() + "," + event.getY() + " on " + Thread.currentThread().getName());
			return false;
		}
	}

	@Test
	public void viewRepaintsOnChangeAndHandsTouchesToTheQueue() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Touched view = new Touched(activity);
		activity.setContentView(view);
		settle();
		// Forgets invalidations from the first layout, so only repaints caused by the sprite
		// count.
		shadowOf(view).clearWasInvalidated();
		Counted sprite = new Counted("sprite", new ArrayList<String>());
		view.getScene().getRootLayer().add(sprite);
		settle();
		// A sprite that reports no change must not cause a repaint.
		assertFalse(shadowOf(view).wasInvalidated());
		sprite.changing = true;
		// The listener fires on the queue thread, and that must lead to an invalidate on the view.
		waitFor(() -> shadowOf(view).wasInvalidated());

		// Called directly, not through the window, so the coordinates are already the view's own.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 6, 0));
		// The thread name is the one TaskQueue gives its thread.
		assertEquals("5.0,6.0 on sprite queue", view.touches.poll(2, TimeUnit.SECONDS));
	}

	@Test
	public void touchesMadeThroughTheWindowArriveInTheViewsCoordinates() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout column = new LinearLayout(activity);
		column.setOrientation(LinearLayout.VERTICAL);
		// The 100 px strip above moves the tested view down, so window and view coordinates
		// differ.
		column.addView(new View(activity), LinearLayout.LayoutParams.MATCH_PARENT, 100);
		Touched view = new Touched(activity);
		column.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, 200);
		activity.setContentView(column);
		settle();
		int[] at = new int[2];
		// at receives the view's top-left in the window; the events below add 30,50 and 35,60 to
		// it.
		view.getLocationInWindow(at);

		// The queue runs the touches only after the window has handed them on.
		CountDownLatch dispatched = hold(view);
		// The window shifts the event into the view's coordinates, so the handler must see 30,50
		// again.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 30, at[1] + 50, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, at[0] + 35, at[1] + 60, 0));
		// Once released, the queue runs the down and the move in the order they were posted.
		dispatched.countDown();

		// Each touch keeps its own coordinates although both were queued before either ran.
		assertEquals("30.0,50.0 on sprite queue", view.touches.poll(2, TimeUnit.SECONDS));
		assertEquals("35.0,60.0 on sprite queue", view.touches.poll(2, TimeUnit.SECONDS));
	}

	/**
	 * Holds the view's queue until the returned latch counts down.
	 */
	private static CountDownLatch hold(SpriteView view) {
		CountDownLatch latch = new CountDownLatch(1);
		// The task blocks the queue's single thread, so everything posted after it waits.
		view.getScene().getQueue().post(scene -> {
			try {
				latch.await();
			} catch (InterruptedException e) {
				// Wrapped because execute declares no checked exception.
				throw new RuntimeException(e);
			}
		});
		return latch;
	}

	@Test
	public void gridViewLaysOutAndItsQueueRunsOnAfterATap() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GridSpriteView grid = new GridSpriteView(activity) {
		};
		activity.setContentView(grid);
		settle();

		// a tap released before the next tick, as a quick tap is
		CountDownLatch tapped = hold(grid);
		// Down and up both arrive while the queue is held, so no tick runs between them.
		grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 6, 0));
		grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 6, 0));
		tapped.countDown();
		CountDownLatch ran = new CountDownLatch(1);
		// If the tap left the queue stuck, this task never runs and the await fails after two
		// seconds.
		grid.getScene().getQueue().post(scene -> ran.countDown());
		assertTrue(ran.await(2, TimeUnit.SECONDS));
	}
}
