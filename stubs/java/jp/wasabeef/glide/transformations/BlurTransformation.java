// Stand-in for glide-transformations' BlurTransformation (the Glide 3 line): shrinks the picture by
// `sampling` (each new pixel is the mean of a sampling x sampling block) and blurs it with a box
// blur of `radius` pixels, run three times across and three times down, which comes close to a
// Gaussian blur. The result stays small; the view scales it up.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {
    private static final int PASSES = 3;
    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        super(context);
        this.radius = radius;
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int sw = source.getWidth();
        int sh = source.getHeight();
        int[] src = new int[sw * sh];
        source.getPixels(src, 0, sw, 0, 0, sw, sh);
        int w = (sw + sampling - 1) / sampling;
        int h = (sh + sampling - 1) / sampling;
        int[] pixels = new int[w * h];
        int[] sum = new int[4];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                sum[0] = sum[1] = sum[2] = sum[3] = 0;
                int count = 0;
                for (int sy = y * sampling; sy < Math.min(sh, (y + 1) * sampling); sy++) {
                    for (int sx = x * sampling; sx < Math.min(sw, (x + 1) * sampling); sx++) {
                        add(sum, src[sy * sw + sx], 1);
                        count++;
                    }
                }
                pixels[y * w + x] = mean(sum, count);
            }
        }
        // The library blurs with RenderScript where it can and falls back to a Java stack blur,
        // but here three box-blur passes each way always run, and a radius of 0 leaves the shrunk
        // pixels unchanged.
        for (int pass = 0; pass < PASSES; pass++) {
            boxBlur(pixels, w, h, true);
            boxBlur(pixels, w, h, false);
        }
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** One pass along every row (across) or column: each pixel becomes the mean of the 2r+1 around it, edges repeated. */
    private void boxBlur(int[] pixels, int w, int h, boolean across) {
        int lines = across ? h : w;
        int length = across ? w : h;
        int step = across ? 1 : w;
        int[] line = new int[length];
        int[] sum = new int[4];
        for (int l = 0; l < lines; l++) {
            int start = across ? l * w : l;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[start + i * step];
            }
            sum[0] = sum[1] = sum[2] = sum[3] = 0;
            for (int i = -radius; i <= radius; i++) {
                add(sum, line[Math.min(Math.max(i, 0), length - 1)], 1);
            }
            for (int i = 0; i < length; i++) {
                pixels[start + i * step] = mean(sum, 2 * radius + 1);
                add(sum, line[Math.min(i + radius + 1, length - 1)], 1);
                add(sum, line[Math.max(i - radius, 0)], -1);
            }
        }
    }

    /** Adds (sign 1) or takes away (sign -1) the colour's alpha, red, green and blue. */
    private static void add(int[] sum, int color, int sign) {
        for (int k = 0; k < 4; k++) {
            sum[k] += sign * ((color >>> (24 - 8 * k)) & 0xff);
        }
    }

    private static int mean(int[] sum, int count) {
        int color = 0;
        for (int k = 0; k < 4; k++) {
            color |= (sum[k] / count) << (24 - 8 * k);
        }
        return color;
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
