/*
 * Returns a new random version-4 UUID in its 36-character string form.
 */
package com.doodlemobile.doodle_bi.util;

import java.util.UUID;

public class UUIDUtil {
    public static String getUuid() {
        return UUID.randomUUID().toString();
    }
}
