// Stand-in for the qiyukf SDK's ImageLoaderListener: the answer of UnicornImageLoader.loadImage.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable t);
}
