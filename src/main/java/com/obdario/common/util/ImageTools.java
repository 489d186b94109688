/*
 * Converts between image Uris, file paths, bitmaps and Base64 text, reading and writing with plain
 * file streams. Decoding downsamples by a power of two so the longer side ends at or below
 * MAX_SIDE, and saving writes JPEG. IO failures are logged through L and lead to a null, empty or
 * absent result instead of an exception, and streams are always released through closeQuietly.
 */
package com.obdario.common.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片处理工具类
 */
public class ImageTools {
    /**
     * 压缩后的最大边长（像素）
     */
    private static final int MAX_SIDE = 800;

    /**
     * 把file://或content://的Uri转成文件绝对路径
     */
    public static String getFilePathByUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries the path; any other scheme is looked up in the content
        // resolver.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Reads the media DATA column of the first row. A null cursor or no rows leaves the path
        // null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 按比例缩小图片，读不到时返回null
     */
    public static Bitmap compressImageBySrc(String srcPath) {
        if (srcPath == null || !new File(srcPath).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        // Doubles the sample size until the longer side fits MAX_SIDE. For a 3000x2000 image the
        // longer side goes 3000, 1500, 750, so sampleSize ends at 4. If the bounds could not be
        // read they are -1, and sampleSize stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        // The second pass decodes pixels at that sample size and returns null if the file is not a
        // decodable image.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(srcPath, options);
    }

    public static void savePhotoToSDCard(Bitmap bitmap, String folder, String fileName) {
        File dir = new File(folder);
        if (!dir.exists()) {
            // Creates the folder together with any missing parent folders.
            dir.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            // Writes JPEG at quality 80, and an existing file with the same name is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            L.e("ImageTools", e.getMessage());
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * 读取文件内容并转为Base64，读不到时返回空串
     */
    public static String getBase64BySrc(String srcPath) {
        InputStream in = null;
        try {
            in = new FileInputStream(srcPath);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the file in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            // NO_WRAP keeps the result on one line without inserted newlines.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            L.e("ImageTools", e.getMessage());
            // A missing or unreadable file yields an empty string, not null.
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * 删除目录下的所有文件
     */
    public static void deleteAllPhoto(String folder) {
        File[] files = new File(folder).listFiles();
        // A folder that does not exist makes listFiles return null, and then nothing happens.
        if (files != null) {
            for (File file : files) {
                // Only plain files are deleted; subfolders and their contents stay.
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        // Close errors are swallowed so they cannot replace the caller's result or exception.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
