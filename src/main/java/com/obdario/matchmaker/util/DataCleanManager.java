/*
 * Empties the app's cache directory depth-first, keeping the directory itself.
 */
package com.obdario.matchmaker.util;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's cached data.
 */
public class DataCleanManager {
    /**
     * Deletes everything under /data/data/<package>/cache.
     */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // A directory's contents go first because File.delete does not remove a non-empty
                // directory. A failed delete is not reported.
                deleteContents(file);
            }
            file.delete();
        }
    }
}
