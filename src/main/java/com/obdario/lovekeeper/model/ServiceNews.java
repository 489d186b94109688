/*
 * ServiceNews holds one promotion item decoded by Gson, including a list of ImageInfo entries for
 * its pictures. getDefaultImage picks the first image's path as the item's main picture and guards
 * against a missing or empty list. The other getters only return the decoded fields.
 */
package com.obdario.lovekeeper.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 服务新闻
 */
public class ServiceNews {
    /**
     * 服务新闻ID
     */
    @SerializedName("PromotionID")
    private String newsId;

    /**
     * 服务新闻类型
     * 1、平台促销活动；
     * 2、经纪人精彩推介；
     */
    @SerializedName("PromotionCategory")
    private int newsType;

    /**
     * 新闻标题
     */
    @SerializedName("Title")
    private String title;

    /**
     * 新闻描述
     */
    @SerializedName("Description")
    private String description;

    /**
     * 超级链接
     */
    @SerializedName("Link")
    private String link;

    /**
     * 发布日期
     */
    @SerializedName("PublishDate")
    private String publishDate;

    /**
     * 服务新闻发布中使用的图片（1~）
     */
    @SerializedName("PromotionImageList")
    private List<ImageInfo> imageInfoList;

    /**
     * Returns null when the list is null or empty. Otherwise it returns the path of the entry at
     * index 0: with three images, only the first path is used. That entry's imagePath can itself
     * be null if the server omitted it.
     */
    public String getDefaultImage(){
        String imageUrl = null;
        if (imageInfoList != null && !imageInfoList.isEmpty()) {
            imageUrl = getImageInfoList().get(0).getImagePath();
        }

        return imageUrl;
    }

    public String getNewsId() {
        return newsId;
    }

    public int getNewsType() {
        return newsType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public List<ImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    /**
     * A non-static inner class with package access; Gson fills both fields by reflection. Only
     * getters exist, so the values cannot be changed after decoding.
     */
    class ImageInfo {
        @SerializedName("ImageID")
        private String imageId;

        @SerializedName("ImagePath")
        private String imagePath;

        public String getImagePath() {
            return imagePath;
        }

        public String getImageId() {
            return imageId;
        }
    }
}
