/*
 * Helpers for loading, scaling, mirroring, letterbox-fitting and centred drawing of bitmaps on a
 * Canvas. computeFitForBitmap produces a FitResult holding the uniform scale and centring offsets
 * for an image on a screen. scaleBitmapToFit applies that scale, and isTouchInRects maps touch
 * coordinates back through the same offsets and scale into image space. loadBitmaps decodes
 * resources without density scaling, resizes each by a ratio through transformBitmap, and
 * optionally adds or substitutes mirrored copies; drawing uses one shared anti-aliased, dithered,
 * filtering paint.
 */
package com.dorlavia.android.util.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import persistence.FitResult;

import java.util.logging.Level;
import java.util.logging.Logger;

public class GraphicsUtil {
    /**
     * Shared paint configured in the static block. The ColorFilter overload copies its flags into
     * a new paint instead of modifying this one.
     */
    private static final Paint DEFAULT_PAINT;

    /**
     * Mirroring applied by loadBitmaps.
     */
    public enum Transformation {
        HORIZONTAL, VERTICAL, MULTI_HORIZONTAL, MULTI_VERTICAL
    }

    /**
     * inScaled false keeps the resource's pixel size regardless of screen density, and ARGB_8888
     * keeps full colour with alpha.
     */
    public static Bitmap decodeResource(Resources res, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = true;
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Mirrors left to right: scaling x by -1 moves the image into negative x, and translating by
     * the width brings it back to 0..width.
     */
    private static Bitmap flipHorizontal(Bitmap d) {
        Matrix m = new Matrix();
        m.setScale(-1.0F, 1.0F);
        m.postTranslate(d.getWidth(), 0.0F);
        return Bitmap.createBitmap(d, 0, 0, d.getWidth(), d.getHeight(), m, true);
    }

    /**
     * Scale factors are the requested size over the current size; for example, 200x100 to 100x50
     * gives 0.5 on each axis. The full source size is passed as the crop, so the whole bitmap is
     * drawn through the matrix. A null source gives null.
     */
    private static Bitmap scaleBitmap(Bitmap src, int w, int h) {
        if (src != null) {
            Matrix m = new Matrix();
            int destW = src.getWidth();
            int destH = src.getHeight();
            float sx = (float) w / destW;
            float sy = (float) h / destH;
            m.setScale(sx, sy);
            return transformBitmap(src, destW, destH, m);
        }
        return null;
    }

    /**
     * The crop is always anchored at 0,0, so these two checks only reject a crop larger than the
     * source.
     */
    private static Bitmap transformBitmap(Bitmap src, int destW, int destH, Matrix m) {
        int x = 0;
        int y = 0;
        if (x + destW > src.getWidth()) {
            throw new IllegalArgumentException("x + width must be <= bitmap.width()");
        }
        if (y + destH > src.getHeight()) {
            throw new IllegalArgumentException("y + height must be <= bitmap.height()");
        }

        // An immutable, uncropped, untransformed source is returned as-is rather than copied,
        // which is why loadBitmaps compares identities before recycling.
        if ((!src.isMutable()) && (destW == src.getWidth()) && (destH == src.getHeight()) && ((m == null) || (m.isIdentity()))) {
            return src;
        }

        Bitmap bitmap = null;
        Canvas canvas = new Canvas();
        Paint paint = null;
        Rect rect = new Rect(x, y, x + destW, y + destH);
        RectF dstRect = new RectF(0.0F, 0.0F, destW, destH);
        if ((m != null) && (!m.isIdentity())) {
            // Transparent pixels can appear when the source has alpha or the matrix rotates or
            // skews, so in that case the new bitmap is cleared first.
            boolean transformed = !((!src.hasAlpha()) && (m.rectStaysRect()));
            RectF deviceR = new RectF();
            // The output size is the crop rectangle mapped through the matrix; for example, a
            // 200x100 crop at scale 0.5 maps to 100x50.
            m.mapRect(deviceR, dstRect);
            int neww = Math.round(deviceR.width());
            int newh = Math.round(deviceR.height());
            bitmap = Bitmap.createBitmap(neww, newh, Bitmap.Config.ARGB_8888);
            if (transformed) {
                bitmap.eraseColor(0);
            }
            // Set before the matrix: setBitmap resets the canvas matrix.
            canvas.setBitmap(bitmap);

            // Shifting by the mapped rectangle's top-left moves negative coordinates produced by
            // mirroring or rotation back inside the bitmap.
            canvas.translate(-deviceR.left, -deviceR.top);
            canvas.concat(m);
            paint = new Paint();
            paint.setFilterBitmap(true);
            // Edges that are no longer axis-aligned are anti-aliased.
            if (!m.rectStaysRect()) {
                paint.setAntiAlias(true);
            }
        } else {
            // With no matrix or an identity matrix, the source is drawn unchanged into a new
            // bitmap at the crop size.
            bitmap = Bitmap.createBitmap(destW, destH, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
        }
        canvas.drawBitmap(src, rect, dstRect, paint);

        return bitmap;
    }

    /**
     * The scaled dimensions are truncated; for example, a width of 333 at scale 0.5 becomes 166.
     */
    public static Bitmap scaleBitmapToFit(Bitmap src, FitResult fitResult) {
        return scaleBitmap(
                src,
                (int) (src.getWidth() * fitResult.scale),
                (int) (src.getHeight() * fitResult.scale));
    }

    private static Point measureText(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int width = bounds.width();
        if (width < 0) {
            width *= -1;
        }
        int height = bounds.height();
        if (height < 0) {
            height *= -1;
        }
        return new Point(width, height);
    }

    private static FitResult computeFit(int screenWidth, int screenHeight, float imageWidth, float imageHeight) {
        // The uniform scale is limited by the tighter axis, and the leftover space is split
        // evenly. For example, a screen of 800x480 and an image of 400x300 give min(2.0, 1.6) =
        // 1.6, a scaled size of 640x480 and offsets (80, 0).
        float scale = Math.min(screenWidth / imageWidth, screenHeight / imageHeight);
        int offsetX = (screenWidth - (int) (imageWidth * scale)) / 2;
        int offsetY = (screenHeight - (int) (imageHeight * scale)) / 2;
        return new FitResult(screenWidth, screenHeight, offsetX, offsetY, scale);
    }

    public static FitResult computeFitForBitmap(int screenWidth, int screenHeight, Bitmap bitmap) {
        return computeFit(screenWidth, screenHeight, bitmap.getWidth(), bitmap.getHeight());
    }

    public static boolean isTouchInRects(MotionEvent event, FitResult fitResult, Rect... rects) {
        for (Rect rect : rects) {
            // Undoes the fit by subtracting the offset and then dividing by the scale; for
            // example, touch x 240 with offset 80 and scale 1.6 maps to 100 in image space.
            if (rect.contains((int) ((event.getX() - fitResult.offsetX) / fitResult.scale), (int) ((event.getY() - fitResult.offsetY) / fitResult.scale))) {
                return true;
            }
        }
        return false;
    }

    public static Bitmap[] loadBitmaps(float imageRatio, Transformation transformation, Resources resources, int... res) {
        int length = res.length;
        // The MULTI modes double the array: originals fill the first res.length slots and mirrored
        // copies fill the second half.
        if (transformation != null) {
            switch (transformation) {
                case MULTI_HORIZONTAL:
                case MULTI_VERTICAL:
                    length *= 2;

            }
        }
        Bitmap[] bitmaps = new Bitmap[length];
        for (int i = 0; i < res.length; i++) {
            try {
                Bitmap decoded = decodeResource(resources, res[i]);
                Bitmap itemBitmap = scaleBitmap(decoded,
                        (int) (imageRatio * decoded.getWidth()),
                        (int) (imageRatio * decoded.getHeight()));
                // scaling may hand back the decoded bitmap itself
                if (itemBitmap != decoded) {
                    decoded.recycle();
                }
                if (transformation != null) {
                    switch (transformation) {
                        case MULTI_HORIZONTAL:
                            bitmaps[i] = itemBitmap;
                            bitmaps[(res.length + i)] = flipVertical(itemBitmap);
                            break;
                        case MULTI_VERTICAL:
                            bitmaps[i] = itemBitmap;
                            bitmaps[(res.length + i)] = flipHorizontal(itemBitmap);
                            break;
                        case HORIZONTAL:
                            bitmaps[i] = flipVertical(itemBitmap);
                            // HORIZONTAL and VERTICAL keep only the mirrored copy, so the scaled
                            // intermediate is recycled.
                            itemBitmap.recycle();
                            break;
                        case VERTICAL:
                            bitmaps[i] = flipHorizontal(itemBitmap);
                            itemBitmap.recycle();
                            break;
                        default:
                            bitmaps[i] = itemBitmap;
                    }
                } else {
                    bitmaps[i] = itemBitmap;
                }

            } catch (OutOfMemoryError ooe) {
                // On OutOfMemoryError the partly filled array is returned; the remaining slots
                // stay null, so callers must check each entry.
                Logger.getLogger(GraphicsUtil.class.getName()).log(Level.INFO, null, ooe);
                return bitmaps;
            }
        }
        return bitmaps;
    }

    /**
     * Mirrors top to bottom by scaling y by -1, and Bitmap.createBitmap builds a new bitmap from
     * the matrix-mapped source.
     */
    private static Bitmap flipVertical(Bitmap d) {
        Matrix m = new Matrix();
        m.setScale(1.0F, -1.0F);
        m.postTranslate(d.getWidth(), 0.0F);
        return Bitmap.createBitmap(d, 0, 0, d.getWidth(), d.getHeight(), m, true);
    }

    public static void drawBitmap(Canvas canvas, Bitmap bitmap, int left, int top) {
        canvas.drawBitmap(bitmap, left, top, DEFAULT_PAINT);
    }

    public static void drawBitmap(Canvas canvas, Bitmap bitmap, int left, int top, ColorFilter filter) {
        // A fresh paint with the shared flags keeps the filter from leaking into DEFAULT_PAINT.
        Paint paint = new Paint(DEFAULT_PAINT.getFlags());
        paint.setColorFilter(filter);
        canvas.drawBitmap(bitmap, left, top, paint);
    }

    public static void drawText(Canvas canvas, Paint textPaint, String text, int cellLeft, int cellTop, int cellWidth, int cellHeight) {
        Point textSize = measureText(text, textPaint);
        // Centres the text in the cell: x is left + (cellWidth - textWidth) / 2, and the baseline
        // adds the text height. For example, cell top 0, height 40 and text height 10 give a
        // baseline of 25.
        canvas.drawText(text, cellLeft + (cellWidth - textSize.x) / 2, cellTop + textSize.y + (cellHeight - textSize.y) / 2, textPaint);
    }

    public static void drawText(Canvas canvas, Paint textPaint, String drawText, String measureText, int cellLeft, int cellTop, int cellWidth, int cellHeight) {
        // Measures one string but draws another, so text that changes can be placed by the size of
        // a fixed measuring string.
        Point textSize = measureText(measureText, textPaint);
        canvas.drawText(drawText, cellLeft + (cellWidth - textSize.x) / 2, cellTop + textSize.y + (cellHeight - textSize.y) / 2, textPaint);
    }

    static {
        // The flags passed to the constructor are set again explicitly, and dithering is added.
        DEFAULT_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        DEFAULT_PAINT.setAntiAlias(true);
        DEFAULT_PAINT.setDither(true);
        DEFAULT_PAINT.setFilterBitmap(true);
    }
}
