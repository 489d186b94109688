/*
 * Response to adding a user image; Gson maps the "Data" object into an AddUserImageReturn, and the
 * class can also wrap it as an ImageDetail.
 */
package com.obdario.lovekeeper.result;

import com.google.gson.annotations.SerializedName;
import com.obdario.lovekeeper.model.AddUserImageReturn;
import com.obdario.lovekeeper.model.ImageDetail;

public class ResultAddImage extends Result {
    @SerializedName("Data")
    private AddUserImageReturn imageReturn;

    public AddUserImageReturn getImageReturn() {
        return imageReturn;
    }

    /**
     * Builds a new ImageDetail from the stored Data object on every call, so no instance is cached
     * or shared between calls.
     */
    public ImageDetail getImageReturnDetail(){
        return new ImageDetail(imageReturn);
    }

    public void setImageReturn(AddUserImageReturn imageReturn) {
        this.imageReturn = imageReturn;
    }
}
