package com.doodlemobile.doodle_bi.util;

import java.util.UUID;

public class UUIDUtil {
    /** a new random id, e.g. for a session */
    public static String getUuid() {
        return UUID.randomUUID().toString();
    }
}
