package com.selnotia.image;

import android.graphics.Bitmap;

/**
 * Told when an image that ImageCache fetched has arrived.
 */
public interface ImageLoadListener {
    void onImageLoaded(Bitmap bitmap);
}
