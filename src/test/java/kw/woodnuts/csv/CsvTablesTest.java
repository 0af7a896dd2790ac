/*
 * Runs the game's CSV loaders inside GdxTestApp.run and checks the static tables they fill. The
 * first test loads the level, skin and task files and checks coins, gift and theme ranges, theme
 * types, nail sounds and background links for every level or entry. The second test calls
 * TaskCsv.splitTask for two days in a row and reads back, from TaskPreference, the task id chosen
 * for each of the types 1 to 3. On the second day each type must move one place on in its list,
 * wrapping at the end.
 */
package kw.woodnuts.csv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import com.kw.gdx.GdxTestApp;

import org.junit.Test;

import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.csv.bean.RewardBean;
import kw.woodnuts.csv.bean.TaskBean;
import kw.woodnuts.date.YmdBean;
import kw.woodnuts.documemt.SkinBean;
import kw.woodnuts.documemt.ThemeType;
import kw.woodnuts.preferece.TaskPreference;
import kw.woodnuts.preferece.WoodGamePreferece;

public class CsvTablesTest {
    @Test
    public void theShippedCsvFilesFillTheGamesTables() throws Exception {
        GdxTestApp.run(() -> {
            LeveProduce.readLevelData();
            SkinCsv.readSkin();
            TaskCsv.readTask();

            // Every level from 1 to MAXLEVEL needs a positive coin count and a gift range that
            // ends at or after that level.
            for (int level = 1; level <= LevelConstant.MAXLEVEL; level++) {
                assertTrue("coins of level " + level, LeveProduce.produceCoinMap.get(level) > 0);
                assertTrue("gift range of level " + level, LeveProduce.giftRewardMap.get(level).getEndLevelId() >= level);
            }
            assertEquals(1, LeveProduce.themeMap.get(1).getStartLevelId());
            // the themes from the player's level on are sorted again, a whole range at a time
            for (int level = WoodGamePreferece.getInstance().getLevelNum(); level <= LevelConstant.MAXLEVEL; level++) {
                RewardBean range = LeveProduce.themeMap.get(level);
                if (range != null) assertEquals("theme of level " + level, LeveProduce.themeMap.get(range.getEndLevelId()).getGiftPrize(), range.getGiftPrize());
            }
            // The gift range of the very last level must carry a prize other than 0.
            assertNotEquals(0, LeveProduce.giftRewardMap.get(LevelConstant.MAXLEVEL).getGiftPrize());

            for (ThemeType type : ThemeType.values()) {
                assertTrue(type + " themes", SkinCsv.themeTypeArrayHashMap.get(type).size > 0);
            }
            assertTrue("the default and the Christmas nail have a sound", SkinCsv.resourceMaterial.containsKey(301)
                    && SkinCsv.resourceMaterial.containsKey(310));
            // Each small background skin needs an entry in bgThemeMap under its own theme id.
            for (SkinBean small : SkinCsv.themeTypeArrayHashMap.get(ThemeType.SMALLBG)) {
                assertTrue("small background " + small.getResource(), SkinCsv.bgThemeMap.containsKey(small.getThemeId()));
            }
            return null;
        });
    }

    @Test
    public void eachDayHandsOutOneTaskOfEachTypeAndTheNextDayTheNextOnes() throws Exception {
        GdxTestApp.run(() -> {
            TaskCsv.readTask();
            // The two YmdBean values differ by one only in their last field, and the test treats
            // them as consecutive days. The third argument is an empty int array.
            TaskCsv.splitTask(new YmdBean(126, 0, 5), TaskCsv.getTaskBeanHashMap(), new int[0]);
            // Sized 4 so that types 1 to 3 index it directly; slot 0 stays unused.
            int[] first = new int[4];
            for (int type = 1; type <= 3; type++) {
                first[type] = TaskPreference.getInstance().getTaskId(type);
                assertEquals(type, TaskCsv.getAllTaskMap().get(first[type]).getType());
            }
            TaskCsv.splitTask(new YmdBean(126, 0, 6), TaskCsv.getTaskBeanHashMap(), new int[0]);
            for (int type = 1; type <= 3; type++) {
                Array<TaskBean> tasks = TaskCsv.getTaskBeanHashMap().get(type);
                int next = tasks.indexOf(TaskCsv.getAllTaskMap().get(TaskPreference.getInstance().getTaskId(type)), true);
                // Expected place is the first day's index plus one, modulo the list size. With 5
                // tasks of a type, index 2 must be followed by 3, and index 4 by 0.
                assertEquals((tasks.indexOf(TaskCsv.getAllTaskMap().get(first[type]), true) + 1) % tasks.size, next);
            }
            return null;
        });
    }
}
