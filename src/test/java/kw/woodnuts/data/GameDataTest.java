/*
 * Reads every level file, from 1 up to twice MAXLEVEL, with GameData.readFile inside
 * GdxTestApp.run. It checks that each file has boards, more holes than nails, shapes that exist in
 * WoodConstant.bodies, and nail indices that name real holes.
 */
package kw.woodnuts.data;

import static org.junit.Assert.assertTrue;

import com.kw.gdx.GdxTestApp;

import org.junit.Test;

import kw.woodnuts.bean.HoleBean;
import kw.woodnuts.bean.LayerBean;
import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;

public class GameDataTest {
    /** every part of every level reads through the shipped key files, as OtherUtils.checkAllLevel walks them */
    @Test
    public void everyLevelFileReadsIntoBoardsNailedThroughItsHolesWithShapesThatExist() throws Exception {
        GdxTestApp.run(() -> {
            // The counter runs to MAXLEVEL * 2, so twice as many files are read as there are
            // levels.
            for (int file = 1; file <= LevelConstant.MAXLEVEL * 2; file++) {
                LevelData level = new GameData().readFile(file);
                assertTrue("file " + file + " has boards", level.getLayerBeans().size > 0);
                // The check is strict: holes must outnumber the dingZi and key-lock entries
                // together, so at least one hole stays empty.
                assertTrue("file " + file + " has a free hole", level.getHoleDataPos().size
                        > level.getDingZiDatas().size + level.getKeyLockDatas().size);
                for (LayerBean layer : level.getLayerBeans()) {
                    for (ShapeBean board : layer.getShapeBeans()) {
                        assertTrue("shape " + board.getShape(), WoodConstant.bodies.containsKey(board.getShape()));
                        for (Integer hole : board.getNailIndex()) {
                            // Each nail index of a board must be a key in the file's hole map.
                            HoleBean bean = level.getHoleDataPos().get(hole);
                            assertTrue("file " + file + " hole " + hole, bean != null);
                        }
                    }
                }
            }
            return null;
        });
    }
}
