/*
 * Builds watermarked copies of bitmaps. Every method first copies the source into a mutable
 * ARGB_8888 bitmap and then draws on that copy. The corner methods only set the right and bottom
 * flags and hand off to picture or text, which convert the dp paddings to px and place the mark
 * against the chosen edges. Callers own both the source and the result.
 */
package com.melmevio.ddzwawa.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.yyjr.commonlib.util.ScreenUtils;

/**
 * Watermarks: each method returns a new bitmap (the source is left as it is) with a picture or a
 * text drawn on it. Text sizes and paddings are in dp, measured from the named corner.
 */
public class BitmapWatermark {

    private BitmapWatermark() {
    }

    /**
     * top drawn over the centre of base.
     */
    public static Bitmap overlay(Bitmap base, Bitmap top) {
        Bitmap out = copy(base);
        // The offset goes negative when top is larger than base. For example, base 100 wide and
        // top 140 wide gives x = -20, so top is cropped evenly on both sides.
        new Canvas(out).drawBitmap(top, (base.getWidth() - top.getWidth()) / 2f,
                (base.getHeight() - top.getHeight()) / 2f, null);
        return out;
    }

    public static Bitmap watermarkTopLeft(Context context, Bitmap src, Bitmap mark, int paddingX, int paddingY) {
        return picture(context, src, mark, paddingX, paddingY, false, false);
    }

    public static Bitmap watermarkTopRight(Context context, Bitmap src, Bitmap mark, int paddingX, int paddingY) {
        return picture(context, src, mark, paddingX, paddingY, true, false);
    }

    public static Bitmap watermarkBottomLeft(Context context, Bitmap src, Bitmap mark, int paddingX, int paddingY) {
        return picture(context, src, mark, paddingX, paddingY, false, true);
    }

    public static Bitmap watermarkBottomRight(Context context, Bitmap src, Bitmap mark, int paddingX, int paddingY) {
        return picture(context, src, mark, paddingX, paddingY, true, true);
    }

    public static Bitmap textWatermarkTopLeft(Context context, Bitmap src, String text, int size, int color,
                                              int paddingX, int paddingY) {
        return text(context, src, text, size, color, paddingX, paddingY, false, false);
    }

    public static Bitmap textWatermarkTopRight(Context context, Bitmap src, String text, int size, int color,
                                               int paddingX, int paddingY) {
        return text(context, src, text, size, color, paddingX, paddingY, true, false);
    }

    public static Bitmap textWatermarkBottomLeft(Context context, Bitmap src, String text, int size, int color,
                                                 int paddingX, int paddingY) {
        return text(context, src, text, size, color, paddingX, paddingY, false, true);
    }

    public static Bitmap textWatermarkBottomRight(Context context, Bitmap src, String text, int size, int color,
                                                  int paddingX, int paddingY) {
        return text(context, src, text, size, color, paddingX, paddingY, true, true);
    }

    /**
     * text centred on src.
     */
    public static Bitmap watermarkCenter(Context context, Bitmap src, String text, int size, int color) {
        Paint paint = textPaint(context, size, color);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        Bitmap out = copy(src);
        // The baseline is placed so that the glyph box is centred, and ascent is negative. For a
        // bitmap 200 px tall with ascent -30 and descent 8, the baseline is (200 + 30 - 8) / 2 =
        // 111.
        new Canvas(out).drawText(text, (src.getWidth() - paint.measureText(text)) / 2f,
                (src.getHeight() - metrics.ascent - metrics.descent) / 2f, paint);
        return out;
    }

    private static Bitmap picture(Context context, Bitmap src, Bitmap mark, int paddingX, int paddingY,
                                  boolean right, boolean bottom) {
        int px = ScreenUtils.dpToPx(context, paddingX);
        int py = ScreenUtils.dpToPx(context, paddingY);
        Bitmap out = copy(src);
        // The right and bottom cases subtract the mark's size and the padding from the source
        // size. For example, a source 500 wide, a mark 80 wide and 10 px padding give x = 410.
        new Canvas(out).drawBitmap(mark, right ? src.getWidth() - mark.getWidth() - px : px,
                bottom ? src.getHeight() - mark.getHeight() - py : py, null);
        return out;
    }

    private static Bitmap text(Context context, Bitmap src, String text, int size, int color,
                               int paddingX, int paddingY, boolean right, boolean bottom) {
        Paint paint = textPaint(context, size, color);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int px = ScreenUtils.dpToPx(context, paddingX);
        int py = ScreenUtils.dpToPx(context, paddingY);
        Bitmap out = copy(src);
        // The top case moves the baseline down by -ascent, so the glyph tops sit py below the
        // edge. The bottom case raises it by descent, so descenders end py above the edge. For
        // example, height 300, py 20 and descent 6 give baseline 274.
        new Canvas(out).drawText(text, right ? src.getWidth() - paint.measureText(text) - px : px,
                bottom ? src.getHeight() - py - metrics.descent : py - metrics.ascent, paint);
        return out;
    }

    private static Paint textPaint(Context context, int size, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // The size is given in dp and converted to px, so text looks the same size on different
        // screen densities.
        paint.setTextSize(ScreenUtils.dpToPx(context, size));
        return paint;
    }

    private static Bitmap copy(Bitmap src) {
        // The copy is what makes drawing leave src untouched.
        return src.copy(Bitmap.Config.ARGB_8888, true);
    }
}
