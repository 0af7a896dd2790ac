package com.kw.gdx.constant;

import com.kw.gdx.screen.BaseScreen;

/**
 * Values shared by the framework and the game.
 */
public class Constant {
    /** design size of the layouts */
    public static float WIDTH = 1080;
    public static float HIGHT = 1920;
    /** world size of the stage viewport, at least the design size; set by BaseGame */
    public static float GAMEWIDTH = WIDTH;
    public static float GAMEHIGHT = HIGHT;
    /** kind of the stage viewport; BaseGame builds an ExtendViewport */
    public static int viewportType = 0;
    /** the screen being shown; set by BaseScreen.show() */
    public static BaseScreen currentActiveScreen;
    public static boolean isSound = true;
    public static boolean isMusic = true;
    /** multiplier of the volume of the wood impact sounds */
    public static float soundV = 1f;
    public static boolean realseDebug;
}
