package com.evvarix.grocmart.models;

/**
 * One tile of the category grid: a category or a subcategory, flattened by ParseValues.
 */
public class SubCatDisplayBean {

    private String id;
    private String name;
    private String image;

    public SubCatDisplayBean(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
