package com.evvarix.grocmart.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one subcategory inside a CategoryBean's sub_cat list.
 */
public class SubCategoryBean {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("image")
    private String image;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
