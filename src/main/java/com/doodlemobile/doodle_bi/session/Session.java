/*
 * One session as Gson serializes it under the annotated keys: the session id, the af id, a status
 * code, start and end times and the A/B test version. Ids and times are fixed at construction,
 * while status and the A/B version can be changed through their setters before the session is
 * serialized again.
 */
package com.doodlemobile.doodle_bi.session;

import com.google.gson.annotations.SerializedName;

public class Session {
    @SerializedName("session_id")
    private final String sessionID;
    @SerializedName("af_id")
    private final String afID;
    @SerializedName("status")
    private int status;
    @SerializedName("start_time")
    private final long startTime;
    @SerializedName("end_time")
    private final long endTime;
    @SerializedName("ab_test_version")
    private String abVersion;

    public Session(String sessionID, String afID, int status, long startTime, long endTime, String abVersion) {
        this.sessionID = sessionID;
        this.afID = afID;
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
        this.abVersion = abVersion;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAbVersion(String abVersion) {
        this.abVersion = abVersion;
    }

    @Override
    public String toString() {
        // Leaves out the af id and the end time, so this log text is not the full serialized
        // content.
        return "Session{" + sessionID + ", status=" + status + ", start=" + startTime + ", ab=" + abVersion + "}";
    }
}
