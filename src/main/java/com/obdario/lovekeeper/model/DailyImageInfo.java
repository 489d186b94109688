/*
 * Read-only image reference attached to a journal entry, holding a path and an image ID as
 * strings; only getters exist, so the values come from JSON deserialization.
 */
package com.obdario.lovekeeper.model;

import com.google.gson.annotations.SerializedName;

public class DailyImageInfo {

    /**
     * ImagePath : /Binvfiles/LoveKeeperResource/2016110725580201.jpg
     * ImageID : 1000299
     */

    @SerializedName("ImagePath")
    private String imagePath;
    @SerializedName("ImageID")
    private String imageID;

    public String getImagePath() {
        return imagePath;
    }

    public String getImageID() {
        return imageID;
    }
}
