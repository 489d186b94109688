/*
 * Turns a list of ImageDetail into the parent's string list by taking each image's path, in order.
 */
package com.obdario.lovekeeper.adapter;

import android.content.Context;

import com.obdario.lovekeeper.model.ImageDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * One zoomable page per stored image.
 */
public class PhotoShowPager extends ImageShowPager {

    public PhotoShowPager(Context context, List<ImageDetail> list) {
        super(context, pathsOf(list));
    }

    /**
     * It is static because it runs inside the super call, before this instance exists.
     */
    private static List<String> pathsOf(List<ImageDetail> list) {
        List<String> paths = new ArrayList<>();
        for (ImageDetail image : list) {
            paths.add(image.getPath());
        }
        return paths;
    }
}
