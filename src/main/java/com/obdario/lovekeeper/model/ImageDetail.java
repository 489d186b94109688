/*
 * Describes one stored profile image (its ID, file path, category, description, thumbnail and
 * three New-prefixed values) and passes it between Android components as a Parcelable. Instances
 * come from JSON through the SerializedName keys, from a Parcel, or from an AddUserImageReturn;
 * the last path fills only four fields.
 */
package com.obdario.lovekeeper.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ImageDetail implements Parcelable {
    /**
     * Extensions : jpg
     * FilePath : 2014/20140710/JPEGImage.jpg
     * ImageCategory : 0
     * ImageDescription : 形象照
     * Thumbnail : 2014/20140710/Thumbnail/JPEGThumbnail_360x360.jpg
     * ImageID : 1002
     */

    @SerializedName("ImageID")
    private String id;
    @SerializedName("FilePath")
    private String path;
    @SerializedName("ImageCategory")
    private int type;
    @SerializedName("ImageDescription")
    private String description;
    @SerializedName("Thumbnail")
    private String thumbnail;

    @SerializedName("NewExtensions")
    private String newExtensions;
    @SerializedName("NewFileName")
    private String newFileName;
    @SerializedName("NewImageValue")
    private String newImageValue;

    /**
     * Reads the eight values in the same order and with the same types that writeToParcel writes
     * them. type is an int, so its readInt sits between the string reads exactly where writeInt
     * was called.
     */
    protected ImageDetail(Parcel in) {
        id = in.readString();
        path = in.readString();
        type = in.readInt();
        description = in.readString();
        thumbnail = in.readString();
        newExtensions = in.readString();
        newFileName = in.readString();
        newImageValue = in.readString();
    }

    public ImageDetail(AddUserImageReturn userImageReturn) {
        // Copies only the ID, category, description and file path. The thumbnail and the three
        // New-prefixed fields stay null; writeString accepts those nulls, and they read back as
        // null.
        id = userImageReturn.getImageId();
        type = userImageReturn.getImageCategory();
        description = userImageReturn.getImageDescription();
        path = userImageReturn.getFilePath();
    }

    public static final Creator<ImageDetail> CREATOR = new Creator<ImageDetail>() {
        @Override
        public ImageDetail createFromParcel(Parcel in) {
            return new ImageDetail(in);
        }

        @Override
        public ImageDetail[] newArray(int size) {
            return new ImageDetail[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getNewExtensions() {
        return newExtensions;
    }

    public String getNewFileName() {
        return newFileName;
    }

    public String getNewImageValue() {
        return newImageValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change in field order or type here must be mirrored in the Parcel constructor, or
        // every later field reads the wrong data.
        dest.writeString(id);
        dest.writeString(path);
        dest.writeInt(type);
        dest.writeString(description);
        dest.writeString(thumbnail);
        dest.writeString(newExtensions);
        dest.writeString(newFileName);
        dest.writeString(newImageValue);
    }
}
