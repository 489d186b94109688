/*
 * Thin static wrappers that hand an image URI and a target ImageView to the Universal Image Loader
 * singleton. The overload is chosen by which of display options and a loading listener are passed.
 * Each call goes straight to ImageLoader.getInstance(), and the library requires its configuration
 * to be set before displayImage is used.
 */
package com.obdario.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片工具类
 */
public class ImageLoaderUtil {

    private static DisplayImageOptions options;

    /**
     * 显示图片
     * @param imageUri
     * @param imageView
     */
    public static void display(Context context, String imageUri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(imageUri, imageView);
    }

    /**
     * 显示图片
     * @param imageUri
     * @param imageView
     * @param loadingListener
     */
    public static void display(Context context, String imageUri,ImageView imageView, ImageLoadingListener loadingListener) {
        ImageLoader.getInstance().displayImage(imageUri, imageView, loadingListener);
    }


    /**
     * 显示图片
     * @param imageUri
     * @param imageView
     * @param options
     */
    public static void display(Context context, String imageUri, ImageView imageView, DisplayImageOptions options) {
        // With explicit options, the loader uses them for this request instead of its configured
        // default options.
        ImageLoader.getInstance().displayImage(imageUri, imageView, options);
    }

    /**
     * 显示图片
     * @param uri
     * @param imageView
     * @param options
     * @param listener
     */
    public static void display(Context context, String uri, ImageView imageView,
                               DisplayImageOptions options, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
    }
}
