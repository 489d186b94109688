/*
 * Gson fills these fields from the server's JSON by the names in SerializedName. The class exposes
 * them through getters only, with no setters.
 */
package com.obdario.lovekeeper.model;

import com.google.gson.annotations.SerializedName;

/**
 * The image the server stored for an AddCustomerImage request.
 */
public class AddUserImageReturn {
    @SerializedName("ImageID")
    private String imageId;
    @SerializedName("ImageCategory")
    private int imageCategory;
    @SerializedName("ImageDescription")
    private String imageDescription;
    /**
     * The stored file's path, as the server reported it.
     */
    @SerializedName("FilePath")
    private String filePath;

    public String getImageId() {
        return imageId;
    }

    public int getImageCategory() {
        return imageCategory;
    }

    public String getImageDescription() {
        return imageDescription;
    }

    public String getFilePath() {
        return filePath;
    }
}
