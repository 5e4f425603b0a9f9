/*
 * Wraps the bitmap; the field is package-private, so SubScaleImageView in the same package reads
 * it directly.
 */
package com.melmevio.ddzwawa.widget.subscaleview;

import android.graphics.Bitmap;

/**
 * What a SubScaleImageView shows.
 */
public class ImageSources {

    final Bitmap bitmap;

    private ImageSources(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static ImageSources fromBitmap(Bitmap bitmap) {
        return new ImageSources(bitmap);
    }
}
