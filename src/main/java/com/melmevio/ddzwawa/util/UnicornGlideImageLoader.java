/*
 * Connects the SDK's image-loader interface to Glide. loadImage decodes a bitmap, stores it in a
 * small LRU cache keyed by URI and reports to the listener, while loadImageSync only reads that
 * cache.
 */
package com.melmevio.ddzwawa.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * The picture loader the customer-service SDK (Unicorn) is started with: loads with Glide and
 * keeps the last pictures in memory so that loadImageSync can answer from there.
 */
public class UnicornGlideImageLoader implements UnicornImageLoader {

    private final Context context;
    /**
     * LruCache counts entries here, so it holds up to 20 bitmaps, and a URI loaded again at
     * another size replaces its earlier entry.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(20);

    public UnicornGlideImageLoader(Context context) {
        // The application context ties Glide's requests to the app's lifetime rather than to any
        // activity's.
        this.context = context.getApplicationContext();
    }

    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        // This never loads: a URI that loadImage has not fetched, or that has since been evicted,
        // returns null.
        return cache.get(uri);
    }

    @Override
    public void loadImage(final String uri, int width, int height, final ImageLoaderListener listener) {
        // A width or height of 0 or less asks Glide for the original size in that dimension.
        Glide.with(context).load(uri).asBitmap().into(new SimpleTarget<Bitmap>(
                width > 0 ? width : Target.SIZE_ORIGINAL, height > 0 ? height : Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                cache.put(uri, bitmap);
                listener.onLoadComplete(bitmap);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                listener.onLoadFailed(e);
            }
        });
    }
}
