/*
 * Request body for a user check: the constructor sets app, user, device and af_id values under
 * fixed JSON names, and doodle_event stays "check_user_event" because no member changes it.
 */
package com.doodlemobile.doodle_bi.check;

import com.google.gson.annotations.SerializedName;

public class UserCheckRequest {
    @SerializedName("gad_id")
    private String userID;

    @SerializedName("android_id")
    private String androidID;

    @SerializedName("doodle_event")
    private String eventName = "check_user_event";

    @SerializedName("app_id")
    private String appID;

    @SerializedName("af_id")
    private String afID;

    public UserCheckRequest(String appID, String userID, String androidID, String afID) {
        this.appID = appID;
        this.userID = userID;
        this.androidID = androidID;
        this.afID = afID;
    }
}
