/*
 * Request body that Gson turns into JSON, using each @SerializedName as the key. It carries one
 * app id and a list of named events, plus the device, attribution and session fields that the
 * caller fills in after construction. Only appId and events are set by the constructor, and every
 * public field left unset stays null, 0 or false.
 */
package com.doodlemobile.doodle_bi.event;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class EventRecordRequest {
    @SerializedName("app_id")
    private final String appId;
    @SerializedName("events")
    private final List<EventRecordSingle> events;
    @SerializedName("af_id")
    public String afID;
    @SerializedName("gad_id")
    public String adID;
    @SerializedName("session_id")
    public String sessionID;
    @SerializedName("client_version")
    public String clientVersion;
    @SerializedName("ab_test_version")
    public String abVersion;
    @SerializedName("country")
    public String country;
    @SerializedName("bi_version")
    public String biVersion;
    @SerializedName("timezone")
    public int timezone;
    @SerializedName("device_name")
    public String deviceName;
    @SerializedName("device_type")
    public String deviceType;
    @SerializedName("hardware_version")
    public String hardwareVersion;
    @SerializedName("manufacturer")
    public String manufacturer;
    @SerializedName("os_version")
    public String osVersion;
    @SerializedName("install_date")
    public String installDate;
    @SerializedName("media_source")
    public String mediaSource;
    @SerializedName("campaign")
    public String campaign;
    @SerializedName("ram_size")
    public int ramSize;
    @SerializedName("jvm_heap_size")
    public int jvmHeapSize;
    @SerializedName("os_api_version")
    public int osApiVersion;
    @SerializedName("is_arm_64")
    public boolean isArm64;

    public EventRecordRequest(String appId, List<EventRecordSingle> events) {
        this.appId = appId;
        // The list is stored by reference, not copied, so changes the caller makes before
        // serialization show up in the request.
        this.events = events;
    }

    /**
     * One event: its name and a free-form data map, which Gson writes as a nested JSON object
     * under "data" using each value's runtime type.
     */
    public static class EventRecordSingle {
        @SerializedName("event_name")
        private final String eventName;
        @SerializedName("data")
        private final Map<String, Object> data;

        public EventRecordSingle(String eventName, Map<String, Object> data) {
            this.eventName = eventName;
            this.data = data;
        }
    }
}
