// Stand-in written for this project for the AppsFlyer SDK (com.appsflyer; not the original library): it keeps what it is told.
package com.appsflyer;

public class AFInAppEventType {
    public static final String PURCHASE = "af_purchase";
}
