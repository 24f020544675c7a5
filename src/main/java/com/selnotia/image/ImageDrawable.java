package com.selnotia.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap as a background drawable; a null bitmap draws nothing.
 */
public class ImageDrawable extends BitmapDrawable {

    public ImageDrawable(Bitmap bitmap) {
        super(bitmap);
    }
}
