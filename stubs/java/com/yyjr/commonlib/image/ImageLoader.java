// Stand-in for the maker's common library (com.yyjr.commonlib): ImageLoader (on Glide 3).
package com.yyjr.commonlib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Loads pictures (URLs or drawable resources) into ImageViews with Glide.
 */
public class ImageLoader {

    private ImageLoader() {
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * @param animate false shows the picture without Glide's cross-fade (needed by circular
     *                image views, which cannot draw the fade's TransitionDrawable)
     */
    public static void loadImage(Context context, String url, ImageView imageView, boolean animate) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url);
        if (!animate) {
            request = request.dontAnimate();
        }
        request.into(imageView);
    }

    /**
     * Shows placeholder while loading and error when the picture cannot be loaded.
     */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView,
                                                int placeholder, int error) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    /**
     * The picture cropped to a circle with a white ring (an avatar); placeholder while loading and
     * when there is no picture (e.g. an empty URL).
     */
    @SuppressWarnings("unchecked")
    public static void loadImageWithBorder(Context context, String url, ImageView imageView,
                                           int placeholder, boolean animate) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url)
                .bitmapTransform(new CircleBorderTransformation(context))
                .placeholder(placeholder)
                .error(placeholder);
        if (!animate) {
            request = request.dontAnimate();
        }
        request.into(imageView);
    }

    public static void loadResource(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * Center-crops to a circle and draws a white ring of 2 dp around it.
     */
    private static final class CircleBorderTransformation extends BitmapTransformation {

        private final float borderWidth;

        CircleBorderTransformation(Context context) {
            super(context);
            borderWidth = 2 * context.getResources().getDisplayMetrics().density;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            result.eraseColor(Color.TRANSPARENT);
            Canvas canvas = new Canvas(result);
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
            shader.setLocalMatrix(matrix);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);
            float radius = size / 2f;
            canvas.drawCircle(radius, radius, radius - borderWidth, paint);
            Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
            ring.setStyle(Paint.Style.STROKE);
            ring.setStrokeWidth(borderWidth);
            ring.setColor(Color.WHITE);
            canvas.drawCircle(radius, radius, radius - borderWidth / 2, ring);
            return result;
        }

        @Override
        public String getId() {
            return "commonlib.CircleBorderTransformation";
        }
    }
}
