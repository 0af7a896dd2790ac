/*
 * Static helpers that derive a screen scale factor and map the current level index and part to a
 * level-pack number.
 */
package kw.woodnuts.utils;

import com.kw.gdx.constant.Constant;

import kw.woodnuts.constant.LevelConstant;

public class ScreenUtils {
    //计算屏幕缩放比例
    public static float screenScale() {
        return Math.max(Constant.GAMEWIDTH / Constant.WIDTH, Constant.GAMEHIGHT / Constant.HIGHT);
    }
    //返回大关卡中的关卡包
    public static int levelNum() {
        int levelCount=0;
        // Part 2 yields the even pack and other parts the odd one, so levelIndex 3 gives 5, or 6
        // in part 2.
        levelCount=(LevelConstant.levelIndex - 1) * 2 + 1;
        if (LevelConstant.part==2) {
            levelCount=LevelConstant.levelIndex*2;

        }
        return levelCount;
    }
}
