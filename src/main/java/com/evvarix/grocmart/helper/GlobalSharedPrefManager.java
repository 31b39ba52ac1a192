package com.evvarix.grocmart.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvarix.grocmart.models.LoginBean;
import com.google.gson.Gson;

/**
 * Reads and writes the app state in the "GROCMART" preferences. Nothing is cached, so clearing
 * that file logs the user out.
 */
public class GlobalSharedPrefManager {

    private static final String PREF_NAME = "GROCMART";
    private static final String KEY_SHOP_ID = "ShopId";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_LOGIN_DETAILS = "loginDetails";

    private SharedPreferences preferences;

    private GlobalSharedPrefManager(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static GlobalSharedPrefManager getInstance(Context context) {
        return new GlobalSharedPrefManager(context);
    }

    public String getShopId() {
        return preferences.getString(KEY_SHOP_ID, "");
    }

    public void setShopId(String shopId) {
        preferences.edit().putString(KEY_SHOP_ID, shopId).apply();
    }

    /**
     * Stores the whole bean as JSON, and its user id under "userId" for the screens that read it
     * directly.
     */
    public void storeLoginDetails(LoginBean loginBean) {
        preferences.edit()
                .putString(KEY_LOGIN_DETAILS, new Gson().toJson(loginBean))
                .putString(KEY_USER_ID, loginBean.getUserId())
                .apply();
    }

    /**
     * Returns null when nobody is logged in.
     */
    public LoginBean getUserProfileDetails() {
        String json = preferences.getString(KEY_LOGIN_DETAILS, "");
        if (json.equalsIgnoreCase("")) {
            return null;
        }
        return new Gson().fromJson(json, LoginBean.class);
    }
}
