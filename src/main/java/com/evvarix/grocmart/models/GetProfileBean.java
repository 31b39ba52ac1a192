/*
 * Gson model holding the four user profile strings, name, email, phone and image, read-only once
 * parsed and reached through a GetProfileResponse data list.
 */
package com.evvarix.grocmart.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the user profile that get_userdata returns.
 */
public class GetProfileBean {

    @SerializedName("user_fullname")
    private String userFullname;

    @SerializedName("user_email")
    private String userEmail;

    @SerializedName("user_phone")
    private String userPhone;

    /**
     * AccountTest expects this to equal the uploaded picture's file name, e.g. the temp PNG made
     * by pickPicture.
     */
    @SerializedName("user_image")
    private String userImage;

    public String getUserFullname() {
        return userFullname;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserImage() {
        return userImage;
    }
}
