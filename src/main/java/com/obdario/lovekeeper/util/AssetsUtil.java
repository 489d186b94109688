/*
 * Streams one named asset into a file path, creating the parent folders first and overwriting any
 * file already there.
 */
package com.obdario.lovekeeper.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files out of the app's assets.
 */
public class AssetsUtil {
    public static void copy2SDCard(Context context, String assetName, String destPath) throws IOException {
        File dest = new File(destPath);
        // Creates any missing folders; if they already exist, this does nothing.
        dest.getParentFile().mkdirs();
        InputStream in = context.getAssets().open(assetName);
        OutputStream out = new FileOutputStream(dest);
        try {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks, writing only the n bytes each read returned, until read gives
            // -1 at the end of the asset.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
