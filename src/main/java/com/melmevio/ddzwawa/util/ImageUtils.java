/*
 * A single static helper that compresses a bitmap to a JPEG file in the cache dir and returns the
 * file's path.
 */
package com.melmevio.ddzwawa.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps written to files for upload.
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Writes bitmap as a JPEG (quality 90) named fileName into the app's cache dir, replacing an
     * older file of that name, and returns its path; null when it could not be written.
     */
    public static String saveBitmap(Context context, String fileName, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), fileName);
        // try-with-resources closes the stream on both paths. FileOutputStream truncates an
        // existing file, which is how an older file of that name gets replaced.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.error(e);
            // Callers get null rather than an exception and need to check for it before uploading.
            return null;
        }
    }
}
