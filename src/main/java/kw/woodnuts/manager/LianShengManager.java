/*
 * Manages the liansheng counter in LevelConstant and saves it with saveSuccessNum on every change.
 * It counts only from LIANSHENGSTARTLEVEL and is enabled only for A/B version B.
 */
package kw.woodnuts.manager;

import com.kw.gdx.abtest.ABTest;

import kw.woodnuts.bean.LsRewardBean;
import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.preferece.WoodGamePreferece;

public class LianShengManager {

    public static void reset() {
        LevelConstant.liansheng = 0;
        // Created lazily so that reset is never called on null.
        if (WoodConstant.lsRewardBean == null) {
            WoodConstant.lsRewardBean = new LsRewardBean();
        }
        WoodConstant.lsRewardBean.reset();
        WoodGamePreferece.getInstance().saveSuccessNum(0);
    }

    public static boolean step() {
        // True from 5 moves on: 4 gives false and 5 gives true.
        return WoodConstant.moveStep >= 5;
    }

    public static boolean liansheng() {
        return WoodGamePreferece.getInstance().getNoLimitLevel() >= LevelConstant.LIANSHENGSTARTLEVEL
                && ABTest.isVersion("B");
    }

    public static void lianshengAdd() {
        if (LevelConstant.levelIndex >= LevelConstant.LIANSHENGSTARTLEVEL) {
            LevelConstant.liansheng++;
            WoodGamePreferece.getInstance().saveSuccessNum(LevelConstant.liansheng);
        }
    }

}
