/*
 * A diagnostic surface that shows up to two touch pointers. Each touch repaints the whole surface
 * black, then draws a circle and crosshair lines for each pointer, plus text with their
 * coordinates and ids. surfaceChanged records the surface size and a scale factor that sets text
 * size and placement, then clears the display. Releasing the last finger also clears it. Drawing
 * takes place on the touch-handling thread by locking the holder's canvas directly.
 */
package com.dorlavia.android.util.touch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MTView extends SurfaceView implements SurfaceHolder.Callback {

	private Paint textPaint = new Paint();
	private Paint bluePaint = new Paint();
	private Paint redPaint = new Paint();

	private int viewWidth;
	private int viewHeight;

	private float scale = 1;

	public MTView(Context context) {
		super(context);
		getHolder().addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);

		initPaints();
	}

	private void initPaints() {
		textPaint.setColor(Color.WHITE);
		bluePaint.setColor(Color.BLUE);
		redPaint.setColor(Color.RED);
	}

	/**
	 * The drawX flags decide which markers and which coordinate values appear. An id below 0
	 * prints an empty value.
	 */
	private void drawPointers(int x1, int y1, int x2, int y2, boolean drawX1, boolean drawX2, int id1, int id2) {

		Canvas canvas = getHolder().lockCanvas();

		// lockCanvas returns null while the surface is unavailable, and then this frame is
		// skipped.
		if (canvas != null) {
			canvas.drawColor(Color.BLACK);

			Paint paint1;
			Paint paint2;

			// With two pointers, the one whose id is 1 is painted red whichever index it holds.
			// Otherwise the first pointer is blue.
			if (id1 == 1) {
				paint1 = redPaint;
				paint2 = bluePaint;
			} else {
				paint1 = bluePaint;
				paint2 = redPaint;
			}

			if (drawX1) {
				canvas.drawCircle(x1, y1, 48, paint1);
				canvas.drawLine(0, y1, viewWidth, y1, paint1);
				canvas.drawLine(x1, 0, x1, viewHeight, paint1);
			}

			if (drawX2) {
				canvas.drawCircle(x2, y2, 48, paint2);
				canvas.drawLine(0, y2, viewWidth, y2, paint2);
				canvas.drawLine(x2, 0, x2, viewHeight, paint2);
			}

			int y = (int) (15 * scale);
			int yy = (int) (35 * scale);

			canvas.drawText("x1=" + (drawX1 ? x1 : ""), 10 * scale, y, textPaint);
			canvas.drawText("y1=" + (drawX1 ? y1 : ""), 70 * scale, y, textPaint);

			canvas.drawText("x2=" + (drawX2 ? x2 : ""), 10 * scale, yy, textPaint);
			canvas.drawText("y2=" + (drawX2 ? y2 : ""), 70 * scale, yy, textPaint);

			canvas.drawText("id1=" + (id1 >= 0 ? id1 : ""), viewWidth - 55 * scale, y, textPaint);
			canvas.drawText("id2=" + (id2 >= 0 ? id2 : ""), viewWidth - 55 * scale, yy, textPaint);

			getHolder().unlockCanvasAndPost(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int n = event.getPointerCount();

		// Only the last finger lifting matches here. A single finger leaving a two-finger touch
		// falls through and is still drawn from the event's pointers.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			drawPointers(0, 0, 0, 0, false, false, -1, -1);
		} else {

			int id1 = event.getPointerId(0);

			// Three or more pointers match neither branch, so the last frame stays on screen.
			if (n == 1) {
				drawPointers((int) event.getX(0), (int) event.getY(0), 0, 0, true, false, id1, -1);
			} else if (n == 2) {
				int id2 = event.getPointerId(1);
				drawPointers((int) event.getX(0), (int) event.getY(0), (int) event.getX(1), (int) event.getY(1), true, true, id1, id2);
			}
		}

		// draw at most about 60 times per second
		try {
			Thread.sleep(16);
		} catch (InterruptedException e) {
		}

		return true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		viewWidth = width;
		viewHeight = height;

		if (width > height) {
			// The scale is the larger side divided by 480. An 800x480 surface gives about 1.67, so
			// text size 14 becomes about 23.
			scale = width / 480f;
		} else {
			scale = height / 480f;
		}

		textPaint.setTextSize(14 * scale);
		drawPointers(0, 0, 0, 0, false, false, -1, -1);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}
}
