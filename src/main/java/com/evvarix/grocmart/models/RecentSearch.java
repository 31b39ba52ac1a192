package com.evvarix.grocmart.models;

/**
 * One recent search entry: a name and a drawable resource id for its picture.
 */
public class RecentSearch {

    private String name;
    private int image;

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
