// Stand-in for the UMeng share SDK's UMImage: a picture to share, from a drawable or a URL.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    /** The format the picture is compressed to before it is handed to the platform. */
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    final int resourceId;
    final String url;

    public UMImage(Context context, int resourceId) {
        this.resourceId = resourceId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.resourceId = 0;
        this.url = url;
    }

    @Override
    public String toString() {
        return url != null ? "picture " + url : "picture from drawable " + resourceId;
    }
}
