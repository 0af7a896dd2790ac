/*
 * Builds per-level reward tables from two CSV files and then reassigns theme ids for upcoming
 * levels. readLevelProduce expands sparse CSV rows into one RewardBean per level.
 * readLevelThemeIndex builds the ordered candidate list sortMapId from themes missing from four
 * saved maps. updateThemeSort walks levels from the player's saved level and swaps in candidates
 * where needed. readLevelData runs the three in that order, because each later step needs the maps
 * and list the earlier ones create.
 */
package kw.woodnuts.csv;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.kw.gdx.resource.csvanddata.demo.CsvUtils;

import java.util.HashSet;

import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.csv.bean.LevelProduceBean;
import kw.woodnuts.csv.bean.RewardBean;
import kw.woodnuts.csv.bean.ThemeSort;
import kw.woodnuts.filesave.AbandonedBGFileOpetion;
import kw.woodnuts.filesave.BoardFileOpetion;
import kw.woodnuts.filesave.NailFileOption;
import kw.woodnuts.filesave.SmallBGFileOpetion;
import kw.woodnuts.preferece.WoodGamePreferece;

public class LeveProduce {

    /**
     * Keyed by level id and holding only CSV rows with a non-zero theme_id; updateThemeSort and
     * resetValue rewrite the theme id of these same row objects. Both maps are created once here
     * and are not cleared by readLevelProduce, so a second call adds to or replaces their entries.
     */
    public static ArrayMap<Integer, LevelProduceBean> themeArrayMap = new ArrayMap<>();
    public static ArrayMap<Integer, LevelProduceBean> giftArrayMap = new ArrayMap<>();

    public static ArrayMap<Integer, Integer> produceCoinMap;

    public static ArrayMap<Integer, RewardBean> giftRewardMap;
    public static ArrayMap<Integer, RewardBean> themeMap;

    public static void readLevelData() {
        readLevelProduce();
        readLevelThemeIndex();
        updateThemeSort();
    }



    public static void readLevelProduce() {
        produceCoinMap = new ArrayMap<>();
        giftRewardMap = new ArrayMap<>();
        themeMap = new ArrayMap<>();
        Array<LevelProduceBean> array = CsvUtils.common("csv/level_produce.csv", LevelProduceBean.class);
        for (LevelProduceBean levelProduceBean : array) {
            int levelid = levelProduceBean.getLevelid();
            int coin = levelProduceBean.getCoin();
            produceCoinMap.put(levelid,coin);

            if(levelProduceBean.getGift_prize()!=0){
                giftArrayMap.put(levelid,levelProduceBean);
            }
            if(levelProduceBean.getTheme_id()!=0){
                themeArrayMap.put(levelid,levelProduceBean);
            }
        }
        int startIndex = 0;
        int giftStartIndex = 0;
        // Each entry's key is the last level of a range that starts one past the previous key, so
        // entries must come in ascending level order; a key not above the previous one adds
        // nothing. Example: gift rows at levels 5 and 12 give levels 1 to 5 a bean with start 1
        // and end 5, and levels 6 to 12 a bean with start 6 and end 12, with each level getting
        // its own object.
        for (ObjectMap.Entry<Integer, LevelProduceBean> entry : giftArrayMap) {
            Integer key = entry.key;
            ++giftStartIndex;
            for (Integer i = giftStartIndex; i <= key; i++) {
                RewardBean rewardBean = new RewardBean();
                rewardBean.setStartLevelId(giftStartIndex);
                rewardBean.setEndLevelId(key);
                LevelProduceBean value = entry.value;
                rewardBean.setGiftPrize(value.getGift_prize());
                rewardBean.setGiftPrizeTemp(value.getGift_prize());
                giftRewardMap.put(i,rewardBean);
            }
            giftStartIndex = key;
        }


        for (ObjectMap.Entry<Integer, LevelProduceBean> entry : themeArrayMap) {
            Integer key = entry.key;
            ++startIndex;
            for (Integer i = startIndex; i <= key; i++) {
                RewardBean rewardBean = new RewardBean();
                rewardBean.setStartLevelId(startIndex);
                rewardBean.setEndLevelId(key);
                LevelProduceBean value = entry.value;
                rewardBean.setGiftPrize(value.getTheme_id());
                // The temp copy keeps the CSV theme id, which resetValue writes back after
                // updateThemeSort has changed the prize.
                rewardBean.setGiftPrizeTemp(value.getTheme_id());
                themeMap.put(i,rewardBean);
            }
            startIndex = key;
        }

    }



    public static Array<Integer> sortMapId;

    /**
     * Candidate order is first the theme ids from level_theme.csv that appear in none of the four
     * saved maps, in CSV order, then the keys of the abandoned map that are absent from the other
     * three. Ids found both in the abandoned map and in another map never enter the list.
     */
    public static void readLevelThemeIndex() {
        sortMapId = new Array<>();
        ArrayMap<Integer, Integer> nailMap = NailFileOption.getInstance().readFile();
        ArrayMap<Integer, Integer> boardMap = BoardFileOpetion.getInstance().readFile();
        ArrayMap<Integer, Integer> smallBGMap = SmallBGFileOpetion.getInstance().readFile();

        Array<ThemeSort> themeSorts = CsvUtils.common("csv/level_theme.csv", ThemeSort.class);
        ArrayMap<Integer, Integer> abandonedBGFileOpetionMap = AbandonedBGFileOpetion.getInstance().readFile();
        for (ThemeSort themeSort : themeSorts) {
            int theme_id = themeSort.getTheme_id();
            if (!nailMap.containsKey(theme_id) && !boardMap.containsKey(theme_id) && !smallBGMap.containsKey(theme_id) && !abandonedBGFileOpetionMap.containsKey(theme_id))
                sortMapId.add(theme_id);
        }

        for (ObjectMap.Entry<Integer, Integer> entry : abandonedBGFileOpetionMap) {
            Integer key = entry.key;
            if(nailMap.containsKey(key) || boardMap.containsKey(key) || smallBGMap.containsKey(key) )
                continue;
            sortMapId.add(key);
        }
    }

    /**
     * Walks levels from the saved level number through MAXLEVEL inclusive, handling one whole
     * range per pass. index points into sortMapId and hashSet records the themes already placed,
     * so no candidate is given to two ranges. Once sortMapId is empty or exhausted, the remaining
     * levels get their CSV themes back through resetValue.
     */
    public static void updateThemeSort() {
        int levelNum = WoodGamePreferece.getInstance().getLevelNum();
        ArrayMap<Integer, Integer> nailMap = NailFileOption.getInstance().readFile();
        ArrayMap<Integer, Integer> boardMap = BoardFileOpetion.getInstance().readFile();
        ArrayMap<Integer, Integer> smallBGMap = SmallBGFileOpetion.getInstance().readFile();
        ArrayMap<Integer, Integer> abandonedBGFileOpetionMap = AbandonedBGFileOpetion.getInstance().readFile();

        HashSet<Integer> hashSet = new HashSet<>();

        int index = 0;
        for (int i = levelNum; i <= LevelConstant.MAXLEVEL; i++) {

            if (sortMapId.size <= 0) {
                resetValue(i);
                break;
            }
            if (index > sortMapId.size -1) {
                resetValue(i);
                break;
            }
            if (sortMapId.get(index) == null) {
                resetValue(i);
                break;
            }

            RewardBean rewardBean = themeMap.get(i);
            // Levels with no RewardBean are stepped over one at a time.
            if (rewardBean == null)
                continue;
            rewardBean.resetThemeId();
            int giftPrize = rewardBean.getGiftPrize();

            // 这几个主题不参与重新排序
            if(giftPrize == 201 || giftPrize == 301 || giftPrize == 401){
                continue;
            }

            // A prize is replaced when it is found in a saved map, is already placed, equals -1,
            // or differs from the candidate at index; the five branches below share the same body.
            // That body moves index past candidates already in hashSet, writes the chosen id into
            // every level bean through the range end and into the themeArrayMap row at that end,
            // then sets i to the end level so that the for loop's increment lands on the next
            // range start.
            if (nailMap.containsKey(giftPrize) || hashSet.contains(giftPrize)) {
                Integer themeId = sortMapId.get(index);
                while (index <= sortMapId.size - 1) {
                    themeId = sortMapId.get(index);
                    if (!hashSet.contains(themeId)) {
                        break;
                    }
                    index++;
                }

                // For a range 6 to 12 entered at i = 6, this loop sets levels 6 through 12 and
                // leaves i at 13; the assignment below pulls i back to 12, and the for loop's
                // increment then gives 13.
                while (i <= rewardBean.getEndLevelId()) {
                    rewardBean = themeMap.get(i);
                    if (rewardBean != null) {
                        rewardBean.setGiftPrize(themeId);
                    }
                    ++i;
                }
                hashSet.add(themeId);
                i = rewardBean.getEndLevelId();
                index++;
                themeArrayMap.get(rewardBean.getEndLevelId()).setTheme_id(themeId);
                continue;
            }

            if (boardMap.containsKey(giftPrize) || hashSet.contains(giftPrize)) {
                Integer themeId = sortMapId.get(index);
                while (index <= sortMapId.size - 1) {
                    themeId = sortMapId.get(index);
                    if (!hashSet.contains(themeId)) {
                        break;
                    }
                    index++;
                }
                while (i <= rewardBean.getEndLevelId()) {
                    rewardBean = themeMap.get(i);
                    if (rewardBean != null) {
                        rewardBean.setGiftPrize(themeId);
                    }
                    ++i;
                }
                hashSet.add(themeId);
                i = rewardBean.getEndLevelId();
                index++;
                themeArrayMap.get(rewardBean.getEndLevelId()).setTheme_id(themeId);
                continue;
            }

            if (smallBGMap.containsKey(giftPrize) || hashSet.contains(giftPrize)) {
                Integer themeId = sortMapId.get(index);
                while (index <= sortMapId.size - 1) {
                    themeId = sortMapId.get(index);
                    if (!hashSet.contains(themeId)) {
                        break;
                    }
                    index++;
                }
                while (i <= rewardBean.getEndLevelId()) {
                    rewardBean = themeMap.get(i);
                    if (rewardBean != null) {
                        rewardBean.setGiftPrize(themeId);
                    }
                    ++i;
                }
                hashSet.add(themeId);
                i = rewardBean.getEndLevelId();
                index++;
                themeArrayMap.get(rewardBean.getEndLevelId()).setTheme_id(themeId);
                continue;
            }

            if (abandonedBGFileOpetionMap.containsKey(giftPrize) || hashSet.contains(giftPrize)) {
                Integer themeId = sortMapId.get(index);
                while (index <= sortMapId.size - 1) {
                    themeId = sortMapId.get(index);
                    if (!hashSet.contains(themeId)) {
                        break;
                    }
                    index++;
                }
                while (i <= rewardBean.getEndLevelId()) {
                    rewardBean = themeMap.get(i);
                    if (rewardBean != null) {
                        rewardBean.setGiftPrize(themeId);
                    }
                    ++i;
                }
                hashSet.add(themeId);
                i = rewardBean.getEndLevelId();
                index++;
                themeArrayMap.get(rewardBean.getEndLevelId()).setTheme_id(themeId);
                continue;
            }

            if (giftPrize == -1) {
                Integer themeId = sortMapId.get(index);
                while (index <= sortMapId.size - 1) {
                    themeId = sortMapId.get(index);
                    if (!hashSet.contains(themeId)) {
                        break;
                    }
                    index++;
                }
                while (i <= rewardBean.getEndLevelId()) {
                    rewardBean = themeMap.get(i);
                    if (rewardBean != null) {
                        rewardBean.setGiftPrize(themeId);
                    }
                    ++i;
                }
                hashSet.add(themeId);
                i = rewardBean.getEndLevelId();
                index++;
                themeArrayMap.get(rewardBean.getEndLevelId()).setTheme_id(themeId);
                continue;
            }

            // sortMapId.get returns an Integer, so comparing it with the int giftPrize unboxes it
            // and compares values.
            if (sortMapId.get(index) != giftPrize) {
                Integer themeId = sortMapId.get(index);
                while (index <= sortMapId.size - 1) {
                    themeId = sortMapId.get(index);
                    if (!hashSet.contains(themeId)) {
                        break;
                    }
                    index++;
                }
                while (i <= rewardBean.getEndLevelId()) {
                    rewardBean = themeMap.get(i);
                    if (rewardBean != null) {
                        rewardBean.setGiftPrize(themeId);
                    }
                    ++i;
                }
                hashSet.add(themeId);
                i = rewardBean.getEndLevelId();
                index++;
                themeArrayMap.get(rewardBean.getEndLevelId()).setTheme_id(themeId);
                continue;
            }

            // The prize already matches the next candidate, so it is kept, marked as placed, and
            // the loop skips to the range end while index advances. Example: with candidates A, B,
            // C, where range 1 to 5 holds A and range 6 to 12 holds a theme found in nailMap,
            // range 1 to 5 keeps A and range 6 to 12 gets B.
            i = rewardBean.getEndLevelId();
            hashSet.add(giftPrize);
            index++;
        }
    }

    /**
     * Restores the CSV theme id, stored as GiftPrizeTemp, into the themeArrayMap row for each
     * level from levelId up to MAXLEVEL - 1, and stops at the first level without a RewardBean.
     * All levels of one range point to the same end row, so that row is written once per level
     * with the same value.
     */
    private static void resetValue(int levelId) {
        for (int i = levelId; i < LevelConstant.MAXLEVEL; i++) {
            RewardBean rewardBean = themeMap.get(i);
            if (rewardBean == null)
                break;
            rewardBean.resetThemeId();
            themeArrayMap.get(rewardBean.getEndLevelId()).setTheme_id( rewardBean.getGiftPrizeTemp());
        }
    }
}
