package com.eltevio.dgc.util;

import android.content.Context;

import com.eltevio.dgc.MainApplication;

import java.io.File;

/**
 * Where the app keeps its temporary files (page screenshots for sharing).
 */
public class PathUtil {

    /** The temporary-files folder, on external storage when there is one, so other apps can read shared files. */
    public static File getCacheDir() {
        Context ctx = MainApplication.getContext();
        File base = ctx.getExternalCacheDir() != null ? ctx.getExternalCacheDir() : ctx.getCacheDir();
        return new File(base, "temp");
    }
}
