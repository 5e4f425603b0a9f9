/*
 * Glide bitmap transformation that redraws each loaded bitmap onto a bitmap of the same size in
 * ARGB_8888, clipped to a rounded rectangle with anti-aliased corners. The requested output width
 * and height are not used, so the result keeps the source dimensions. The corner radius is fixed
 * at construction from a dp value, and getId folds it into the cache key.
 */
package com.melmevio.ddzwawa.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundCornerTransformation extends BitmapTransformation {

    private float radius = 0;

    public RoundCornerTransformation(Context context) {
        this(context, 4);
    }

    public RoundCornerTransformation(Context context, int dp) {
        super(context);
        // Converts dp to pixels with the system display density, not the passed context: at
        // density 3.0 the default 4 dp gives a radius of 12 px.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        return roundBitmap(pool, source);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // A pooled bitmap is reused when one of matching size and config exists; otherwise
        // pool.get returns null and a new bitmap is allocated below.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        // CLAMP tiling is enough because the rectangle drawn below exactly covers the source, so
        // the shader never samples outside it.
        BitmapShader shader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);


        canvas.drawRoundRect(new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Appends the radius rounded to an int, e.g. radius 12.0 gives the class name followed by
        // "12", so bitmaps with different radii get separate cache entries.
        return getClass().getName() + Math.round(radius);
    }
}
