package com.evvarix.grocmart.models;

import com.google.gson.annotations.SerializedName;

/**
 * The app version the shop server publishes: its version code, whether updating is mandatory, and
 * the store URL to update from.
 */
public class AppVersionResponse extends ApiResponse {

    @SerializedName("version_code")
    private int versionCode;

    @SerializedName("force_update")
    private boolean forceUpdate;

    @SerializedName("update_url")
    private String updateUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
