/*
 * A single static helper that inserts a bitmap into MediaStore's images under a timestamped title
 * and shows the result in a toast.
 */
package com.melmevio.ddzwawa.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.yyjr.commonlib.util.ToastUtils;

/**
 * Pictures the user keeps: saved to the gallery (needs WRITE_EXTERNAL_STORAGE).
 */
public class ImageSaver {

    private ImageSaver() {
    }

    /**
     * Adds bitmap to the device's picture gallery and tells the user whether it worked.
     */
    public static void saveToGallery(Context context, Bitmap bitmap) {
        // insertImage returns the new image's content URI as a string, or null on failure, and
        // that null decides the toast text.
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "ddzwawa_" + System.currentTimeMillis(), null);
        ToastUtils.show(uri != null ? "已保存到相册" : "保存失败");
    }
}
