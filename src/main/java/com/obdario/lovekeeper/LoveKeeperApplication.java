package com.obdario.lovekeeper;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the globals in F and the image loader before any screen starts.
 */
public class LoveKeeperApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        F.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
