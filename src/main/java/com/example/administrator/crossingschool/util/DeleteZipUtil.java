package com.example.administrator.crossingschool.util;

import java.io.File;

/**
 * Deletes downloaded templates, zips and cached folders.
 */
public class DeleteZipUtil {

    /**
     * Deletes file, or the folder with everything in it. A path that does not exist is ignored.
     */
    public static void DeleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    DeleteFile(child);
                }
            }
        }
        file.delete();
    }
}
