package com.eltevio.dgc.util;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {

    /** Deletes a file, or a folder with everything in it; true when nothing of it is left. */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
