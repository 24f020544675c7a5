/*
 * Finds a resource id by name and type in the app's own package through the application context,
 * then loads the drawable or colour with that id.
 */
package com.eltevio.dgc.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.eltevio.dgc.MainApplication;

/**
 * Skinned drawables and colours, looked up by resource name.
 */
public class DrawableUtil {

    private static int id(String name, String type) {
        Context ctx = MainApplication.getContext();
        // getIdentifier gives 0 for an unknown name, and loading id 0 throws
        // Resources.NotFoundException.
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static Drawable getDrawable(String name) {
        return MainApplication.getContext().getResources().getDrawable(id(name, "drawable"));
    }

    public static int getColor(String name) {
        return MainApplication.getContext().getResources().getColor(id(name, "color"));
    }
}
