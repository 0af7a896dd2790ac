/*
 * Passes ad and progress events to a single registered listener. Level-complete and video-show
 * events go through only when the preference's checkDate accepts the current time with argument 0.
 * addListener must run before any event method, because each one calls the stored listener
 * directly.
 */
package kw.woodnuts.flurryfirebase;

import kw.woodnuts.preferece.WoodGamePreferece;

public class AppflyUtils {

    private static AppflyListener listener;

    /**
     * Replaces any earlier listener, so only the most recent registration receives events.
     */
    public static void addListener(AppflyListener listener) {
        AppflyUtils.listener = listener;
    }


    public static void interstitial() {
        listener.LogTaichiTroasFirebaseAdRevenueEvent("ads_show", "interstitial");
    }

    public static  void  level_complete(String level){
        if(WoodGamePreferece.getInstance().checkDate(System.currentTimeMillis() , 0)){
            listener.level_complete(level);
        }
    }

    public static void  video_show(String content){
        if(WoodGamePreferece.getInstance().checkDate(System.currentTimeMillis(),0)){
            listener.video_show(content);
        }
    }

    public interface AppflyListener {

        void LogTaichiTroasFirebaseAdRevenueEvent(String event, String ad_type);

        void level_complete(String wait);

        void video_show(String content);
    }

}
