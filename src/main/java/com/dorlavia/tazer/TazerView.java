/*
 * Draws a tazer skin scaled to fit the view and animates it while its hit area is pressed. A press
 * inside the skin's hit rectangle plays a sound, swaps in the sparkle bitmap and starts
 * SparkleTask, which keeps overlaying random spark frames, vibrating and lighting the flashlight
 * while FrameTask clears each overlay; release or cancel calls stopAnimation to undo it all.
 * updateSkin rebuilds bitmaps and layout from preferences when the size or chosen skin changes,
 * and colors are read from preferences on every draw.
 */
package com.dorlavia.tazer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import flashlight.FlashlightFactory;
import persistence.FitResult;

import com.dorlavia.android.util.SoundPoolManager;
import com.dorlavia.android.util.graphics.GraphicsUtil;
import com.dorlavia.android.util.graphics.GraphicsUtil.Transformation;

import java.util.Random;

/**
 * To draw image of a tazer.
 */
public class TazerView extends View {
	/**
	 * Shared with SparkleTask, which picks spark frames with it.
	 */
	static final Random random = new Random();
	private final static Rect defaultRect = new Rect(113, 347, 210, 479);
	private final static Rect skin2Rect = new Rect(113, 347, 210, 479);
	private final static Rect skin3Rect = new Rect(99, 307, 221, 411);

	private Bitmap normalBitmap;
	private Bitmap sparkleBitmap;
	/**
	 * Package-visible because SparkleTask reads frames and writes overlayBitmap directly; a
	 * non-null overlay is drawn beneath currentBitmap.
	 */
	Bitmap[] frames;
	Bitmap overlayBitmap;
	/**
	 * normalBitmap at rest, sparkleBitmap while pressed.
	 */
	private Bitmap currentBitmap;

	/**
	 * Holds the screen size, scale and offsets of the last fit; null until the first updateSkin,
	 * and onDraw reads its offsets.
	 */
	private FitResult layoutInfo;
	/**
	 * Id returned by the last playSound, which stopAnimation uses to stop that sound.
	 */
	private int soundId = 0;
	private String skinName;
	private Vibrator vibrator;
	private Rect hitRect;
	private SoundPoolManager soundManager;
	private final Runnable sparkleTask = new SparkleTask(this);
	Runnable frameTask = new FrameTask();
	
	public TazerView(Context context) {
		super(context);
		// Sounds are loaded under keys 0 and 1; onTouchEvent plays key 1 for sound.2 and key 0
		// otherwise.
		soundManager = new SoundPoolManager(context, (byte) 0);
		soundManager.loadSound(0, R.raw.tazer);
		soundManager.loadSound(1, R.raw.electric);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public static void resetLight() {
		FlashlightFactory.getFlashlight().setOn(false);
	}

	private void updateSkin(int displayWidth, int displayHeight) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		// skin.2 is used when no skin preference is stored.
		String newSkinName = prefs.getString("skin", "skin.2");

		boolean intactLayout = false;
		// The layout counts as intact only when an earlier fit exists for exactly this width and
		// height.
		if ((layoutInfo != null) && (displayWidth == layoutInfo.screenWidth) && (displayHeight == layoutInfo.screenHeight)) {
			intactLayout = true;
		}

		// Nothing is done when neither skin nor size changed; a new skin at the same size reloads
		// the skin bitmaps but keeps the spark frames.
		if ((!newSkinName.equals(this.skinName)) || (!intactLayout)) {

			this.skinName = newSkinName;

			Bitmap originalSparkleBitmap;
			Bitmap originalNormalBitmap;
			// skin.3 and skin.2 each pick their own bitmaps and hit rectangle; any other name
			// falls back to skin10001, skin10002 and defaultRect.
			if ("skin.3".equals(newSkinName)) {
				hitRect = skin3Rect;
				originalSparkleBitmap = GraphicsUtil.decodeResource(getResources(), R.drawable.skin30002);
				originalNormalBitmap = GraphicsUtil.decodeResource(getResources(), R.drawable.skin30001);
			} else if ("skin.2".equals(newSkinName)) {
				hitRect = skin2Rect;
				originalSparkleBitmap = GraphicsUtil.decodeResource(getResources(), R.drawable.skin20002);
				originalNormalBitmap = GraphicsUtil.decodeResource(getResources(), R.drawable.skin20001);
			} else {
				hitRect = defaultRect;
				originalSparkleBitmap = GraphicsUtil.decodeResource(getResources(), R.drawable.skin10002);
				originalNormalBitmap = GraphicsUtil.decodeResource(getResources(), R.drawable.skin10001);
			}

			// The fit comes from the normal bitmap alone, and the sparkle bitmap is scaled with
			// the same fit so the two line up.
			layoutInfo = GraphicsUtil.computeFitForBitmap(displayWidth, displayHeight, originalNormalBitmap);

			this.normalBitmap = GraphicsUtil.scaleBitmapToFit(originalNormalBitmap, layoutInfo);
			this.sparkleBitmap = GraphicsUtil.scaleBitmapToFit(originalSparkleBitmap, layoutInfo);

			// scaling hands back the original itself when the size is unchanged
			if (this.normalBitmap != originalNormalBitmap) {
				originalNormalBitmap.recycle();
			}
			if (this.sparkleBitmap != originalSparkleBitmap) {
				originalSparkleBitmap.recycle();
			}

			// Spark frames depend only on the scale, so they are reloaded only when the size
			// changed.
			if (!intactLayout) {
				int[] resources = { R.drawable.add1, R.drawable.add2, R.drawable.add3, R.drawable.add4, R.drawable.add5, R.drawable.add6, R.drawable.add7 };

				this.frames = GraphicsUtil.loadBitmaps(layoutInfo.scale, Transformation.MULTI_VERTICAL, this.getResources(), resources);
			}

			// Drops any spark frame from the old scale and returns the view to its resting image.
			this.overlayBitmap = null;
			this.currentBitmap = this.normalBitmap;
		}
	}

	final void updateLight() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		// Light and vibration default to on; updateLight only ever switches the light on, and
		// resetLight is what switches it off.
		boolean lightOn = prefs.getBoolean("light", true);
		if (lightOn) {
			FlashlightFactory.getFlashlight().setOn(true);
		}
	}

	final void vibrate() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		boolean vibratorOn = prefs.getBoolean("vibrator", true);
		if (vibratorOn) {
			// Each pulse lasts 50 ms, the same as SparkleTask's repeat period.
			vibrator.vibrate(50);
		}
	}

	private int getSparkleColor() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		// Colors come from preferences on each draw, so a change made in Preferences shows at the
		// next redraw.
		return prefs.getInt("sparkle.color", Color.WHITE);
	}

	private int getSkinColor() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		return prefs.getInt("skin.color", Color.WHITE);
	}

	private int getBackgroundColor() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		return prefs.getInt("background.color", Preferences.DEFAULT_BACKGROUND_COLOR);
	}

	/**
	 * Undoes everything a press started; a FrameTask still queued afterwards only clears the
	 * overlay that is already null.
	 */
	public final void stopAnimation() {
		soundManager.stopSound(soundId);
		resetLight();
		removeCallbacks(sparkleTask);
		this.overlayBitmap = null;
		this.currentBitmap = this.normalBitmap;
		invalidate();
		vibrator.cancel();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The overlay is drawn first, so the skin bitmap is painted over it at the same offset.
		if (this.overlayBitmap != null) {
			int sparkleColor = getSparkleColor();
			// White means no tint; any other color is applied with SRC_ATOP at alpha 100 for
			// sparks and 50 for the skin, e.g. red becomes argb(100, 255, 0, 0), tinting only the
			// bitmap's non-transparent pixels.
			if (sparkleColor != Color.WHITE) {
				PorterDuffColorFilter cf = new PorterDuffColorFilter(Color.argb(100, Color.red(sparkleColor), Color.green(sparkleColor), Color.blue(sparkleColor)), PorterDuff.Mode.SRC_ATOP);
				GraphicsUtil.drawBitmap(canvas, overlayBitmap, this.layoutInfo.offsetX, this.layoutInfo.offsetY, cf);
			} else {
				GraphicsUtil.drawBitmap(canvas, overlayBitmap, this.layoutInfo.offsetX, this.layoutInfo.offsetY);
			}
		}
		int skinColor = getSkinColor();
		if (skinColor != Color.WHITE) {
			PorterDuffColorFilter cf = new PorterDuffColorFilter(Color.argb(50, Color.red(skinColor), Color.green(skinColor), Color.blue(skinColor)), PorterDuff.Mode.SRC_ATOP);
			GraphicsUtil.drawBitmap(canvas, currentBitmap, this.layoutInfo.offsetX, this.layoutInfo.offsetY, cf);
		} else {
			GraphicsUtil.drawBitmap(canvas, currentBitmap, this.layoutInfo.offsetX, this.layoutInfo.offsetY);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// This is where the bitmaps and layoutInfo are first built, since a size is set before the
		// first draw.
		updateSkin(w, h);
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only presses inside the hit rectangle start the effect, but every event returns
				// true, so the view keeps receiving the gesture and a later UP or CANCEL stops the
				// animation.
				if(GraphicsUtil.isTouchInRects(event, this.layoutInfo, hitRect)) {
					// Clearing the light and any pending spark first means a second press restarts
					// one loop instead of running two.
					resetLight();
					removeCallbacks(sparkleTask);
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
					String soundType = prefs.getString("sound","sound.2");
					// sound.2, the default, plays key 1; any other value plays key 0.
					if ("sound.2".equals(soundType)) {
						soundId = soundManager.playSound(1);
					} else {
						soundId = soundManager.playSound(0);
					}
					// Zero delay starts the first spark on the next pass of the view's message
					// queue.
					postDelayed(sparkleTask, 0L);
					this.currentBitmap = sparkleBitmap;
					invalidate();
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				this.stopAnimation();
				return true;
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		soundManager.releaseSoundPool();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Skin is refreshed on becoming visible only after the first load, so a skin chosen in
		// Preferences shows on return; before that, onSizeChanged does the first load.
		if (frames != null) {
			if (visibility == View.VISIBLE) {
				this.updateSkin(this.getWidth(), this.getHeight());
			}
		}
		// The background color is reapplied on every visibility change; the flashlight is started
		// when the view is visible and stopped otherwise.
		this.setBackgroundColor(this.getBackgroundColor());
		if (visibility == View.VISIBLE) {
			FlashlightFactory.getFlashlight().start();
		} else {
			FlashlightFactory.getFlashlight().stop();
		}
	}

	/**
	 * Ends a spark frame: the overlay goes and the view redraws, so the spark flickers.
	 */
	private final class FrameTask implements Runnable {
		@Override
		public final void run() {
			overlayBitmap = null;
			invalidate();
		}
	}
}
