/*
 * Holds ad-event reports for JSON, where each @SerializedName key fixes the wire name Gson uses,
 * so renaming a Java field is harmless but editing an annotation string changes the payload. The
 * outer request carries user and device identifiers plus a list of AdRecordSingle entries, one per
 * ad event. The nested class fills its fields through a chain of constructors, each adding a few
 * optional fields on top of the shorter one. The A/B slots 1–3 and attempt can be set only through
 * setters.
 */
package com.doodlemobile.doodle_bi.ad;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AdRecordRequest {
    @SerializedName("gad_id")
    private String userID;

    @SerializedName("ad_list")
    private List<AdRecordSingle> records;

    @SerializedName("android_id")
    private String androidID;

    /**
     * Every instance starts as "record_ad"; only setEventName changes it.
     */
    @SerializedName("doodle_event")
    private String eventName = "record_ad";

    /**
     * No constructor takes appID, so it stays null until setAppID is called.
     */
    @SerializedName("app_id")
    private String appID;

    @SerializedName("af_id")
    private String afID;

    /**
     * Starts with an empty, mutable list so records can be appended through getRecords() without a
     * null check; userID, androidID and afID stay null.
     */
    public AdRecordRequest() {
        records = new ArrayList<AdRecordSingle>();
    }

    /**
     * afID is left null here and must be set with setAfID if wanted.
     */
    public AdRecordRequest(String userID, String androidID) {
        this.userID = userID;
        records = new ArrayList<AdRecordSingle>();
        this.androidID = androidID;
    }

    /**
     * Keeps the caller's list by reference, not a copy: later changes to that list show up in this
     * request, and passing null leaves records null.
     */
    public AdRecordRequest(String userID, String androidID, String afID, List<AdRecordSingle> records) {
        this.userID = userID;
        this.records = records;
        this.androidID = androidID;
        this.afID = afID;
    }

    public String getAfID() {
        return afID;
    }

    public void setAfID(String afID) {
        this.afID = afID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Returns the live list, so adding to it adds to the request.
     */
    public List<AdRecordSingle> getRecords() {
        return records;
    }

    public void setRecords(List<AdRecordSingle> records) {
        this.records = records;
    }

    public String getAndroidID() {
        return androidID;
    }

    public void setAndroidID(String androidID) {
        this.androidID = androidID;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    /**
     * One ad event. location, curCode and enEcpm come only from constructor arguments and have no
     * default, while networkName, sessionID, placementID, sku, iapToken and the four A/B fields
     * start as empty strings, and the numbers and flags start at 0 or false.
     */
    public static class AdRecordSingle {
        @SerializedName("ad_type")
        private int type;
        @SerializedName("ad_scenario")
        private int scenario;
        @SerializedName("location")
        private String location;

        @SerializedName("ad_provider")
        private int provider;
        @SerializedName("ad_provider_2")
        private String networkName = "";

        @SerializedName("version")
        private int version;

        /**
         * ecpm holds the numeric value, while enEcpm is a separate caller-supplied string that
         * nothing here derives from ecpm.
         */
        @SerializedName("ecpm")
        private float ecpm;
        @SerializedName("cur_code")
        private String curCode;

        @SerializedName("en_ecpm")
        private String enEcpm;

        /**
         * Set by no constructor, so it is serialized as 0 unless setAttempt is called.
         */
        @SerializedName("attempt")
        private int attempt = 0;

        @SerializedName("session_id")
        private String sessionID = "";

        @SerializedName("ab_test_version")
        private String abVersion = "";

        /**
         * The three extra A/B slots are reachable only through their setters, never through a
         * constructor.
         */
        @SerializedName("ab_test_version_1")
        private String abVersion_1 = "";

        @SerializedName("ab_test_version_2")
        private String abVersion_2 = "";

        @SerializedName("ab_test_version_3")
        private String abVersion_3 = "";

        @SerializedName("placement_id")
        private String placementID = "";

        @SerializedName("impression")
        private boolean impression;

        @SerializedName("sku")
        private String sku = "";

        @SerializedName("iap_token")
        private String iapToken = "";

        @SerializedName("os_version")
        private int osVersion = 0;

        @SerializedName("is_arm_64")
        private boolean isArm64 = false;

        /**
         * Base constructor: every longer overload reaches it first, so its nine fields are always
         * assigned from arguments before any extras.
         */
        public AdRecordSingle(int version, int provider, int type, int scenario, String location, float ecpm, String enEcpm, String curCode, boolean impression) {
            this.version = version;
            this.provider = provider;
            this.type = type;
            this.scenario = scenario;
            this.location = location;

            this.ecpm = ecpm;
            this.enEcpm = enEcpm;
            this.curCode = curCode;

            this.impression = impression;
        }

        public AdRecordSingle(int version, int provider, int type, int scenario, String location, float ecpm, String enEcpm, String curCode, boolean impression,
                              String sessionID, String abVersion, String placementID) {

            // Passing null for sessionID, abVersion or placementID replaces the "" default with
            // null.
            this(version, provider, type, scenario, location, ecpm, enEcpm, curCode,impression);
            this.sessionID = sessionID;
            this.abVersion = abVersion;
            this.placementID = placementID;
        }



        public AdRecordSingle(int version, int provider, int type, int scenario, String location, float ecpm, String enEcpm, String curCode, boolean impression,
                              String sessionID, String abVersion, String placementID, String networkName) {

            this(version, provider, type, scenario, location, ecpm, enEcpm, curCode,impression,sessionID,abVersion,placementID);
            this.networkName = networkName;
        }


        public AdRecordSingle(int version, int provider, int type, int scenario, String location, float ecpm, String enEcpm,
                              String curCode, boolean impression,
                              String sessionID, String abVersion, String placementID, String networkName, String sku, String iapToken) {
            this(version, provider, type, scenario, location, ecpm, enEcpm, curCode,impression,sessionID,abVersion,placementID, networkName);
            this.sku = sku;
            this.iapToken = iapToken;

        }

        /**
         * Each overload delegates to the next shorter one, then sets its own extras. For example,
         * this 17-argument form runs 17 → 15 → 13 → 12 → 9, so the base fields are written first
         * and osVersion and isArm64 last. Note that isArm64 comes before osVersion in the
         * parameter list.
         */
        public AdRecordSingle(int version, int provider, int type, int scenario, String location, float ecpm, String enEcpm,
                              String curCode, boolean impression,
                              String sessionID, String abVersion, String placementID, String networkName, String sku, String iapToken, boolean isArm64, int osVersion) {
            this(version, provider, type, scenario, location, ecpm, enEcpm, curCode,impression,sessionID,abVersion,placementID, networkName, sku, iapToken);
            this.osVersion = osVersion;
            this.isArm64 = isArm64;
        }

        public boolean isImpression() {
            return impression;
        }

        public void setImpression(boolean impression) {
            this.impression = impression;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setProvider(int provider) {
            this.provider = provider;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setScenario(int scenario) {
            this.scenario = scenario;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public int getVersion() {
            return version;
        }

        public int getProvider() {
            return provider;
        }

        public int getType() {
            return type;
        }

        public int getScenario() {
            return scenario;
        }

        public String getLocation() {
            return location;
        }

        public float getEcpm() {
            return ecpm;
        }

        public void setEcpm(float ecpm) {
            this.ecpm = ecpm;
        }

        public String getEnEcpm() {
            return enEcpm;
        }

        public void setEnEcpm(String enEcpm) {
            this.enEcpm = enEcpm;
        }

        public int getAttempt() {
            return attempt;
        }

        public void setAttempt(int attempt) {
            this.attempt = attempt;
        }

        public String getCurCode() {
            return curCode;
        }

        public void setCurCode(String curCode) {
            this.curCode = curCode;
        }

        public String getSessionID() {
            return sessionID;
        }

        public void setSessionID(String sessionID) {
            this.sessionID = sessionID;
        }

        public String getAbVersion() {
            return abVersion;
        }

        public void setAbVersion(String abVersion) {
            this.abVersion = abVersion;
        }

        public String getPlacementID() {
            return placementID;
        }

        public void setPlacementID(String placementID) {
            this.placementID = placementID;
        }

        public String getAbVersion_1() {
            return abVersion_1;
        }

        public void setAbVersion_1(String abVersion_1) {
            this.abVersion_1 = abVersion_1;
        }

        public String getAbVersion_2() {
            return abVersion_2;
        }

        public void setAbVersion_2(String abVersion_2) {
            this.abVersion_2 = abVersion_2;
        }

        public String getAbVersion_3() {
            return abVersion_3;
        }

        public void setAbVersion_3(String abVersion_3) {
            this.abVersion_3 = abVersion_3;
        }

        public String getNetworkName() {
            return networkName;
        }

        public void setNetworkName(String networkName) {
            this.networkName = networkName;
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public String getIapToken() {
            return iapToken;
        }

        public void setIapToken(String iapToken) {
            this.iapToken = iapToken;
        }


    }
}
