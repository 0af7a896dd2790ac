/*
 * Turns game-side analytics calls into calls on one registered FirebaseListener. Most methods pass
 * their arguments through unchanged, but a few build or filter the value first. levelStart and
 * dayLevelStart prefix the level number with "level", ad_interstitial reports only from level 3
 * on, and dayLevelStart routes to one of three per-day callbacks. addListener must run before any
 * reporting method, because each one calls the stored listener directly.
 */
package kw.woodnuts.flurryfirebase;

import kw.woodnuts.preferece.WoodGamePreferece;

public class FirebaseUtils {

    /**
     * The single listener shared by every reporting method; it stays null until addListener is
     * called.
     */
    private static FirebaseListener listener;

    /**
     * Overwrites any previous listener rather than adding to a list, so only the latest
     * registration receives events.
     */
    public static void addListener(FirebaseListener listener) {
        FirebaseUtils.listener = listener;
    }

    /**
     * 激励视频打开
     */
    public static void ad_rewardedOpen() {
        // Reported through ad_rewarded with the type "open".
        ad_rewarded("open");
    }

    /**
     * 激励视频关闭
     */
    public static void ad_rewardedClose() {
        // Reported through ad_rewarded with the type "close".
        ad_rewarded("close");
    }

    /**
     * Public, so callers can also pass type strings other than "open" and "close" directly.
     */
    public static void ad_rewarded(String type) {
        listener.ad_rewarded(type);
    }

    /**
     * 只在第 3 关及以后上报
     */
    public static void ad_interstitial(String show) {
        // Reads the stored level number from the preference on every call: at levels 1 and 2 the
        // event is dropped, and from level 3 it is passed on.
        if (WoodGamePreferece.getInstance().getLevelNum() >= 3) {
            listener.ad_interstitial(show);
        }
    }

    public static void popup_click(String click) {
        listener.popup_click(click);

    }

    public static void popup_show(String k) {
        listener.popup_show(k);

    }

    public static void levelStart(int levelNum) {
        // The event value is built from the number, so 12 is sent as "level12".
        String str = "level" + levelNum;
        listener.levelStart(str);

    }

    public static void levelComplete(String wait) {
        listener.levelComplete(wait);

    }

    public static void fristStart(String content_id) {
        listener.fristStart(content_id);

    }

    public static void themeState(String value) {
        listener.themeState(value);

    }

    public static void fristComplete(String value) {
        listener.fristComplete(value);

    }

    public static void fuuu(String value) {
        listener.fuuu(value);

    }

    public static void newUser(String value) {
        listener.newUser(value);

    }

    public static void useGems(String value) {
        listener.useGems(value);

    }

    public static void usecoins(String value) {
        // The lowercase facade name forwards to useCoins on the listener.
        listener.useCoins(value);

    }

    public static void buyTheme(String value) {
        listener.buyTheme(value);

    }

    public static void theme402(String value) {
        listener.theme402(value);

    }

    public static void haveThemeBy(String value) {
        listener.haveThemeBy(value);

    }

    public static void useTheme(String themeid, String value) {
        // Forwards to the listener's UseTheme1 with both arguments in the same order.
        listener.UseTheme1(themeid, value);

    }

    /**
     * Both values are passed in the order record, then day.
     */
    public static void dayFinishLevel(String record, String day) {
        listener.dayFinishLevel(record, day);

    }

    public static void firstEnterComplete(String value) {
        listener.firstEnterComplete(value);

    }

    public static void gameTimeless(String gametime, String record) {
        // Both values are passed in the order gametime, then record.
        listener.gameTimeless(gametime, record);

    }

    public static void retryNum(String value) {
        listener.retryNum(value);

    }


    public static void replayNumAD(String value) {
        listener.replayNumAD(value);

    }

    public static void undoNumAD(String value) {
        listener.undoNumAD(value);

    }

    public static void unscrewNumAD(String value) {
        listener.unscrewNumAD(value);

    }

    public static void dynamiteNumAD(String value) {
        listener.dynamiteNumAD(value);

    }

    public static void addholeNumAD(String value) {
        listener.addholeNumAD(value);

    }

    public static void replayNum(String value) {
        listener.replayNum(value);

    }

    public static void undoNumGems(String value) {
        listener.undoNumGems(value);

    }

    public static void unscrewNumGems(String value) {
        listener.unscrewNumGems(value);

    }

    public static void dynamiteNumGems(String value) {
        listener.dynamiteNumGems(value);

    }

    public static void addholeNumGems(String value) {
        listener.addholeNumGems(value);

    }

    public static void dailyTaskStart(String value) {
        listener.dailyTaskStart(value);

    }

    public static void dailyTaskComplete(String value) {
        listener.dailyTaskComplete(value);

    }

    public static void welcomeBack() {
        listener.welcomeBack();

    }

    /**
     * 按天（1~3）上报关卡开始
     */
    public static void dayLevelStart(int day, int levelNum) {
        // Uses the same "level" plus number format as levelStart, so day 2 and level 5 sends
        // "level5" to dayTwoLevelStart.
        String str = "level" + levelNum;
        // A day outside 1 to 3 matches no branch, and nothing is reported.
        if (day == 1) {
            listener.dayOneLevelStart(str);
        } else if (day == 2) {
            listener.dayTwoLevelStart(str);
        } else if (day == 3) {
            listener.dayThreeLevelStart(str);
        }

    }


    /**
     * The callback contract implemented on the platform side. Each method receives the value
     * already prepared by the matching static method above.
     */
    public interface FirebaseListener {

        void ad_rewarded(String type);

        void ad_interstitial(String show);

        void popup_click(String click);

        void popup_show(String k);

        void levelStart(String str);

        void dayOneLevelStart(String str);

        void dayTwoLevelStart(String str);

        void dayThreeLevelStart(String str);

        void levelComplete(String wait);

        void fristStart(String content_id);

        void themeState(String value);

        void fristComplete(String value);

        void fuuu(String value);

        void newUser(String value);

        void useGems(String value);

        void useCoins(String value);

        void buyTheme(String value);

        void theme402(String value);

        void haveThemeBy(String value);

        void UseTheme1(String themeid, String value);

        void dayFinishLevel(String record, String day);

        void firstEnterComplete(String value);

        void gameTimeless(String gametime, String record);

        void retryNum(String value);
        void replayNumAD(String value);

        void undoNumAD(String value);

        void unscrewNumAD(String value);

        void dynamiteNumAD(String value);

        void addholeNumAD(String value);



        void replayNum(String value);

        void undoNumGems(String value);

        void unscrewNumGems(String value);

        void dynamiteNumGems(String value);

        void addholeNumGems(String value);

        void dailyTaskStart(String value);

        void dailyTaskComplete(String value);

        void welcomeBack();



    }
}
