/*
 * Global mutable state shared by the game: the design size, the live world size, the current
 * screen and sound settings.
 */
package com.kw.gdx.constant;

import com.kw.gdx.screen.BaseScreen;

public class Constant {
    public static float WIDTH = 1080;
    public static float HIGHT = 1920;
    /**
     * These start at the design size; BaseGame replaces them with the viewport's world size on
     * create and on each resize.
     */
    public static float GAMEWIDTH = WIDTH;
    public static float GAMEHIGHT = HIGHT;
    public static int viewportType = 0;
    public static BaseScreen currentActiveScreen;
    public static boolean isSound = true;
    public static boolean isMusic = true;
    public static float soundV = 1f;
    public static boolean realseDebug;
}
