// Stand-in for the qiyukf SDK's UnicornImageLoader: what the app gives the SDK to load pictures
// (avatars, pictures in the chat) with.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    /** The picture at uri if it can be had at once (from a cache), else null. */
    Bitmap loadImageSync(String uri, int width, int height);

    /** Loads the picture at uri and tells the listener when it is there or has failed. */
    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
