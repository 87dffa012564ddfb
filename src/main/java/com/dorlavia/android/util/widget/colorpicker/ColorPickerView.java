/*
 * Draws a color picker and turns touches into a chosen color: a hue ring around a disc of the
 * current color, and beside it a vertical shade bar running from black through the current color
 * to white. onSizeChanged derives every position and size, onDraw paints from those fields, and
 * onTouchEvent maps touches back through the same geometry to update currentColor and report it.
 * In advanced mode the ring becomes a solid wheel whose saturation grows with distance, the center
 * disc is gone, and a preview strip shows the original and current colors.
 */
package com.dorlavia.android.util.widget.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

import com.dorlavia.android.util.graphics.GraphicsUtil;

public class ColorPickerView extends View {

	private static final int[] SWEEP_COLORS = { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };
	/**
	 * The middle entry is overwritten with currentColor in onDraw and read in onTouchEvent; the
	 * array is static, so every instance writes the same one.
	 */
	private static final int[] SHADE_COLORS = { 0xFF000000, 0, 0xFFFFFFFF };

	private final OnColorChangedListener listener;
	private final Paint gradientPaint;
	private final Paint centerPaint;
	private final RectF gradientRect = new RectF();
	private final Paint ringPaint;
	private final int originalColor;

	private int currentColor;
	private int centerRadius;
	private float radius;
	private float centerY;
	private float originX;
	private float originY;
	private float gradientLeft;
	private float gradientTop;
	private float gradientWidth;
	private int spacing;
	private float centerX;

	private boolean tracking;
	private boolean highlighted;
	/**
	 * When set, every finger lift and every setCurrentColor report the color; otherwise only a
	 * press that starts and ends on the center disc does.
	 */
	private boolean autoSelection;
	/**
	 * A touch on the shade bar clears this so that the next draw keeps the old bar instead of
	 * rebuilding it around the shade just picked; onDraw then sets it again.
	 */
	private boolean shaderNeedsUpdate = true;
	private boolean advancedMode = false;

	private static int lerp(int a, int b, float t) {
		return a + Math.round(t * (b - a));
	}

	/**
	 * Maps unit in [0, 1] onto evenly spaced stops; with seven colors, 0.25 gives p = 1.5, so it
	 * blends colors[1] and colors[2] half and half, channel by channel.
	 */
	private static int interpolateColors(int[] colors, float unit) {
		if (unit <= 0) {
			return colors[0];
		}
		if (unit >= 1) {
			return colors[colors.length - 1];
		}
		float p = unit * (colors.length - 1);
		int i = (int) p;
		p -= i;
		int c0 = colors[i];
		int c1 = colors[i + 1];
		int a = lerp(Color.alpha(c0), Color.alpha(c1), p);
		int r = lerp(Color.red(c0), Color.red(c1), p);
		int g = lerp(Color.green(c0), Color.green(c1), p);
		int b = lerp(Color.blue(c0), Color.blue(c1), p);
		return Color.argb(a, r, g, b);
	}

	public ColorPickerView(Context context, OnColorChangedListener listener, int originalColor, int currentColor) {
		super(context);
		this.listener = listener;

		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setStyle(Paint.Style.STROKE);
		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.originalColor = originalColor;
		this.currentColor = currentColor;
	}

	private void notifyListener() {
		listener.onColorChanged(this, currentColor);
	}

	public final boolean isTracking() {
		return tracking;
	}
	private Rect sliderRect;
	private int sliderHeight;
	private int sliderTop;
	private int sliderWidth;

	@Override
	protected void onDraw(Canvas canvas) {

		if (advancedMode) {
			canvas.save();
			Paint originalPaint = new Paint();
			originalPaint.setColor(originalColor);
			// With sliderWidth as the unit: a one-unit gap, a two-unit original swatch, a one-unit
			// arrow cell and a two-unit current swatch, fitting the seven units onSizeChanged
			// divides by.
			sliderRect = new Rect(sliderWidth + getPaddingLeft(), sliderTop, sliderWidth + getPaddingLeft() + 2
					* sliderWidth, sliderTop + sliderHeight);
			canvas.drawRect(sliderRect, originalPaint);
			Paint arrow = new Paint();
			arrow.setTextSize(sliderWidth);
			GraphicsUtil.drawText(canvas, arrow, ">", "A", sliderWidth + getPaddingLeft() + 2 * sliderWidth, sliderTop,
					sliderWidth, sliderHeight);

			Paint currentPaint = new Paint();
			currentPaint.setColor(currentColor);
			canvas.drawRect(new Rect(sliderWidth + getPaddingLeft() + 2 * sliderWidth + sliderWidth, sliderTop,
					sliderWidth + getPaddingLeft() + 2 * sliderWidth + sliderWidth + sliderWidth * 2, sliderTop + sliderHeight),
					currentPaint);
			canvas.restore();
		}

		canvas.save();

		canvas.translate(originX + centerX, originY + centerY);

		// Draw the center circle and the hue ring:
		centerPaint.setColor(currentColor);

		float ovalRadius;
		if (advancedMode) {
			// Stroke width equals radius here, so a path at radius/2 covers 0 to radius: a solid
			// wheel.
			ovalRadius = radius / 2;
		} else {
			// A stroke is centered on its path, so with stroke radius/2, ovalRadius is 0.75 radius
			// and the ring spans 0.5 to 1 radius, clear of the center disc at radius/3.
			ovalRadius = radius - .5f * ringPaint.getStrokeWidth();
			canvas.drawCircle(0, 0, centerRadius, centerPaint);

		}
		canvas.drawOval(new RectF(-ovalRadius, -ovalRadius, ovalRadius, ovalRadius), ringPaint);

		// Highlight ring around the center while tracking:
		if (tracking) {
			centerPaint.setStyle(Paint.Style.STROKE);
			if (highlighted) {
				centerPaint.setAlpha(0xFF);
			} else {
				centerPaint.setAlpha(0x80);
			}
			canvas.drawCircle(0, 0, centerRadius + centerPaint.getStrokeWidth(), centerPaint);
			centerPaint.setStyle(Paint.Style.FILL);
		}

		canvas.restore();

		// Draw the gradient:
		canvas.save();

		final float l = gradientLeft;
		final float t = gradientTop;
		final float w = 2f * radius;
		final float h = gradientWidth;

		if (shaderNeedsUpdate) {
			SHADE_COLORS[1] = currentColor;
			gradientPaint.setShader(new LinearGradient(0f, t, 0f, t + w, SHADE_COLORS, null, Shader.TileMode.CLAMP));
		}

		// Shared with the hit test in onTouchEvent; the bar is as tall as the ring's diameter.
		synchronized (gradientRect) {
			gradientRect.left = l;
			gradientRect.top = t;
			gradientRect.right = l + (int) h;
			gradientRect.bottom = t + w;
		}
		canvas.drawRect(gradientRect, gradientPaint);

		shaderNeedsUpdate = true;

		canvas.restore();
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldw, int oldh) {
		super.onSizeChanged(width, height, oldw, oldh);

		// In advanced mode, reserve room for the original/current color preview first;
		// then size the hue ring and the shade bar and center them in the remaining space.
		int pl = getPaddingLeft() + getPaddingRight();
		int pb = getPaddingTop() + getPaddingBottom();

		int hop = 0;
		if (advancedMode) {
			if (height > width) {
				// Portrait: the top third becomes the preview strip, and the swatch height is
				// capped at one unit. For 300 by 600 without padding: unit 42, strip 200, height
				// 66 capped to 42, top 79.
				sliderWidth = (width - pl) / 7;
				hop = (height - pb) / 3;
				sliderHeight = hop / 3;
				if (sliderHeight > sliderWidth) {
					sliderHeight = sliderWidth;
				}
				pb = pb + hop;
				sliderTop = getPaddingTop() + ((hop - sliderHeight) / 2);
			} else {
				int wop = (width - pl) / 2;
				pl = pl + wop;
				sliderWidth = wop / 7;
				sliderHeight = (height - pb) / 3;

				if (sliderHeight > sliderWidth) {
					sliderHeight = sliderWidth;
				}
				sliderTop = getPaddingTop() + (((height - pb) - sliderHeight) / 2);
			}
		}
		spacing = (width - pl) / 10;

		// The ring diameter takes up to 70% of the free width and the bar 20%, with height able to
		// cap the ring. For 400 by 300 without padding: spacing 40, radius min(140, 150) = 140,
		// bar width 80.
		radius = (float) Math.min(3.5 * spacing, 0.5 * (height - pb));

		centerX = radius;
		centerY = radius;
		centerRadius = (int) (radius / 3f);
		if (advancedMode) {
			ComposeShader cs = new ComposeShader(new SweepGradient(0f, 0f, SWEEP_COLORS, null), new RadialGradient(0f, 0f, radius,
					0xFFFFFFFF, 0xFF000000, Shader.TileMode.CLAMP), PorterDuff.Mode.SCREEN);
			ringPaint.setShader(cs);
			ringPaint.setStrokeWidth(radius);
		} else {
			Shader s = new SweepGradient(0f, 0f, SWEEP_COLORS, null);
			ringPaint.setShader(s);
			ringPaint.setStrokeWidth(radius / 2f);
		}

		gradientWidth = 2 * spacing;
		if (gradientWidth > radius) {
			gradientWidth = radius;
		}

		// pl minus the right padding is the left padding plus any preview width, so ring and bar
		// are centered in the rest. Continuing the example, originX = (400 - 280 - 10 - 80) / 2 =
		// 15 and the bar starts at 305.
		originX = pl - getPaddingRight() + (width - pl - 2f * radius - 10f - gradientWidth) / 2f;
		originY = pb - getPaddingBottom() + (height - pb - 2f * radius) / 2f;

		gradientLeft = originX + 2f * radius + 10f;
		gradientTop = originY;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final float coordinateX = event.getX() - originX;
		final float coordinateY = event.getY() - originY;

		float x = coordinateX - centerX;
		float y = coordinateY - centerY;

		float distance = (float) Math.sqrt(x * x + y * y);
		// Ring hits use the stroke band, 0.5 to 1 radius normally and 0 to radius in advanced
		// mode; the center disc counts only outside advanced mode.
		boolean inCenter = distance <= centerRadius && !advancedMode;
		boolean inRing = distance <= radius && distance >= radius - ringPaint.getStrokeWidth();
		boolean inGradient;
		synchronized (gradientRect) {
			inGradient = gradientRect.contains(event.getX(), event.getY());
		}

		boolean clickedSlider = false;
		if (advancedMode) {
			clickedSlider = sliderRect.contains((int) event.getX(), (int) event.getY());
		}

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:

			// Only a press that begins on the center disc tracks; any other press falls through
			// and is handled like a move.
			tracking = inCenter;

			if (inCenter) {

				highlighted = true;

				invalidate();

				return true;
			}

			if (clickedSlider) {
				currentColor = originalColor;
				invalidate();
				return true;
			}

			// Otherwise, fall through:

		case MotionEvent.ACTION_MOVE:

			// While tracking, moves only toggle the highlight; the ring and bar are ignored until
			// the finger lifts.
			if (tracking) {

				if (highlighted != inCenter) {

					highlighted = inCenter;

					invalidate();

					return true;
				}

			} else if (inRing) {

				// angle divided by ~2*PI
				float position = (float) Math.atan2(y, x) / 6.283185f;

				// atan2 over 2π lies in (-0.5, 0.5], so the shift yields [0, 1); a touch straight
				// below the center gives 0.25.
				if (position < 0) {

					position += 1f;
				}

				int ringColor = interpolateColors(SWEEP_COLORS, position);

				float[] hsv = new float[3];

				Color.colorToHSV(ringColor, hsv);

				// In advanced mode saturation runs from 0 at the wheel center to 1 at distance
				// radius; the normal ring shows each hue fully saturated.
				hsv[1] = advancedMode ? distance / radius : 1f;

				// Keeps the ring color's hue and value and replaces only saturation, so in
				// advanced mode a touch halfway out gives half saturation.
				currentColor = Color.HSVToColor(hsv);

				invalidate();

				return true;

			} else if (inGradient) {

				int colorsCount = SHADE_COLORS.length;

				// Splits the bar into two halves, matching the three shade stops: the top half
				// blends stop 0 to stop 1, the bottom half stop 1 to stop 2. For a 280-pixel bar,
				// a touch 70 pixels down gives factor 0.5 in the top half, and 210 down gives 0.5
				// in the bottom half.
				int ySpaceDividedIntoColorsNumberMinusOne = (int) (gradientRect.height() / (colorsCount - 1));

				float divider;
				int colorOne;
				int colorTwo;

				if ((int) (event.getY() - gradientRect.top) < ySpaceDividedIntoColorsNumberMinusOne) {

					colorOne = SHADE_COLORS[0];
					colorTwo = SHADE_COLORS[1];

					divider = event.getY() - gradientRect.top;
					divider = divider / ySpaceDividedIntoColorsNumberMinusOne;

				} else {

					colorOne = SHADE_COLORS[1];
					colorTwo = SHADE_COLORS[2];

					divider = event.getY() - gradientRect.top - ySpaceDividedIntoColorsNumberMinusOne;
					divider = divider / ySpaceDividedIntoColorsNumberMinusOne;

				}

				final int a = lerp(Color.alpha(colorOne), Color.alpha(colorTwo), divider);
				final int r = lerp(Color.red(colorOne), Color.red(colorTwo), divider);
				final int g = lerp(Color.green(colorOne), Color.green(colorTwo), divider);
				final int b = lerp(Color.blue(colorOne), Color.blue(colorTwo), divider);

				currentColor = Color.argb(a, r, g, b);

				shaderNeedsUpdate = false;

				invalidate();

				return true;
			}

			break;

		case MotionEvent.ACTION_UP:

			// A center press reports on lift if the finger ended in the center or auto selection
			// is on; either way tracking ends.
			if (tracking) {
				if (autoSelection || inCenter) {
					notifyListener();
				}
				tracking = false; 
				invalidate();
				return true;
			} else if (autoSelection) {
				notifyListener();
				return true;
			}

			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * Read only by onSizeChanged, onDraw and onTouchEvent, so set it before layout; the geometry
	 * is not recomputed until the next size change.
	 */
	public void setAdvancedMode(boolean advancedMode) {
		this.advancedMode = advancedMode;
	}

	public void setAutoSelection(boolean autoSelection) {
		this.autoSelection = autoSelection;
	}

	public void setCurrentColor(int currentColor) {
		this.currentColor = currentColor;
		if (autoSelection) {
			notifyListener();
		}
		invalidate();
	}

}
