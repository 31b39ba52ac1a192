/*
 * Gson model of one category: its id, title and image strings, plus the list of subcategories
 * nested under it, all read-only once parsed.
 */
package com.evvarix.grocmart.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for one category with its subcategories, as get_categories returns it.
 */
public class CategoryBean {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("image")
    private String image;

    /**
     * Gson leaves this null, not empty, when a row has no sub_cat key, so code that walks it must
     * check first.
     */
    @SerializedName("sub_cat")
    private List<SubCategoryBean> subCat;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public List<SubCategoryBean> getSubCat() {
        return subCat;
    }
}
