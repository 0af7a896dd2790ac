/*
 * Holds the running A/B variant and compares a given name with it.
 */
package com.kw.gdx.abtest;

public class ABTest {
    public static String currentV = "";

    public static boolean isVersion(String v) {
        return v.equals(currentV);
    }
}
