/*
 * Wraps a Session with the app id and app version for sending as JSON; the doodle_event key always
 * carries "session_event", because that final field has a constant initializer and no setter.
 */
package com.doodlemobile.doodle_bi.session;

import com.google.gson.annotations.SerializedName;

public class SessionRequest {
    @SerializedName("doodle_event")
    private final String eventName = "session_event";
    @SerializedName("app_id")
    private final String appID;
    @SerializedName("app_version")
    private final String appVersion;
    @SerializedName("session")
    private final Session session;

    public SessionRequest(String appID, String appVersion, Session session) {
        this.appID = appID;
        this.appVersion = appVersion;
        this.session = session;
    }

    public Session getSession() {
        return session;
    }
}
