/*
 * Carries one image's description, file name, extension and image value as strings, set only by
 * the constructor. With no getters, other code can read them only by reflection, as Gson does with
 * the SerializedName keys.
 */
package com.obdario.lovekeeper.model;

import com.google.gson.annotations.SerializedName;

public class JournalImage {

    /**
     * ImageDescription :
     * FileName : 786541
     * Extensions : jpg
     * ImageValue :
     */

    @SerializedName("ImageDescription")
    private String imageDescription;
    @SerializedName("FileName")
    private String fileName;
    @SerializedName("Extensions")
    private String fileExtensions;
    @SerializedName("ImageValue")
    private String imageValue;

    public JournalImage(String imageDescription, String fileName, String fileExtensions, String imageValue) {
        this.imageDescription = imageDescription;
        this.fileName = fileName;
        this.fileExtensions = fileExtensions;
        this.imageValue = imageValue;
    }
}
