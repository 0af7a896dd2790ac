package com.kw.gdx.abtest;

/**
 * The A/B group of this player, chosen by the launcher.
 */
public class ABTest {
    public static String currentV = "";

    public static boolean isVersion(String v) {
        return v.equals(currentV);
    }
}
