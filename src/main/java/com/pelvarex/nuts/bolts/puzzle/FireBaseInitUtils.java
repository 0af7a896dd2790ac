/*
 * Sends game analytics events to Firebase Analytics and AppsFlyer. The constructor gets a
 * FirebaseAnalytics instance when a FirebaseApp is already initialized. It then hands one listener
 * to AppflyUtils, whose methods log AppsFlyer events, and one to FirebaseUtils, whose methods
 * mostly forward to sendData. Every Firebase path checks the shared firebaseAnalytics field and
 * does nothing while it is null; the AppsFlyer path does not depend on it. setVersion writes user
 * properties only through the instance built here.
 */
package com.pelvarex.nuts.bolts.puzzle;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import kw.woodnuts.flurryfirebase.AppflyUtils;
import kw.woodnuts.flurryfirebase.FirebaseUtils;

public class FireBaseInitUtils {
    /**
     * Stays null when no FirebaseApp existed at construction or getInstance threw; every Firebase
     * logging method here then skips its work silently instead of failing.
     */
    private FirebaseAnalytics firebaseAnalytics;

    public FireBaseInitUtils(Context context) {

        try {
            // Checking getApps first avoids requesting analytics before Firebase is initialized;
            // an exception from either call is only printed and leaves the field null.
            if (!FirebaseApp.getApps(context).isEmpty()) {
                firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppflyUtils.addListener(new AppflyUtils.AppflyListener() {
            @Override
            public void LogTaichiTroasFirebaseAdRevenueEvent(String event, String adType) {

                try {
                    // The ad type goes under the af_ad_type key, and the caller's event name is
                    // logged unchanged.
                    Map<String, Object> map = new HashMap<>();
                    map.put("af_ad_type", adType);
                    AppsFlyerLib.getInstance().logEvent(context, event, map);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }


            @Override
            public void level_complete(String levelindex) {
                try {
                    Map map = new HashMap();
                    map.put("sub", 1);
                    // Each level gets its own event name, e.g. levelindex "5" logs
                    // "level_complete_5" with sub=1; video_show below builds names the same way.
                    AppsFlyerLib.getInstance().logEvent(context, "level_complete" + "_" + levelindex, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void video_show(String levelindex) {
                try {
                    Map map = new HashMap();
                    map.put("sub", 1);
                    AppsFlyerLib.getInstance().logEvent(context, "video_show" + "_" + levelindex, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        FirebaseUtils.addListener(new FirebaseUtils.FirebaseListener() {
            @Override
            public void levelStart(String level) {
                sendData("levelStart", level);
            }

            @Override
            public void popup_show(String level) {
                sendData("popup_show", level);

            }

            @Override
            public void popup_click(String level) {
                sendData("popup_click", level);

            }

            @Override
            public void ad_interstitial(String level) {
                sendData("ad_interstitial", level);

            }

            @Override
            public void ad_rewarded(String level) {
                sendData("ad_rewarded", level);
            }

            @Override
            public void dayFinishLevel(String eventName, String level) {
                // Here the caller chooses the event name, and the level is stored under "loc".
                sendData(eventName, "loc", level);

            }

            @Override
            public void UseTheme1(String type, String level) {
                // The caller's type becomes the event name, and the level goes under the "type"
                // key rather than "loc".
                sendData(type, "type", level);

            }

            @Override
            public void haveThemeBy(String level) {
                sendData("haveThemeBy", level);

            }

            @Override
            public void theme402(String level) {
                sendData("theme402", level);

            }

            @Override
            public void buyTheme(String level) {
                sendData("buyTheme", level);

            }

            @Override
            public void themeState(String level) {
                sendData("themeState", "type", level);

            }

            @Override
            public void fuuu(String level) {
                sendData("fuuu", level);

            }

            @Override
            public void fristComplete(String level) {
                // The event is logged as "firstComplete", and fristStart below logs "firstStart";
                // analytics queries must use these spellings, not the method names.
                sendData("firstComplete", level);

            }

            @Override
            public void fristStart(String level) {
                sendData("firstStart", level);

            }

            @Override
            public void useCoins(String level) {
                sendData("useCoins", level);

            }

            @Override
            public void useGems(String level) {
                sendData("useGems", level);

            }

            @Override
            public void newUser(String level) {
                // Bypasses sendData to log the fixed event "woodVersion_new", with the value under
                // the "newUser" key.
                if (firebaseAnalytics != null) {

                    Bundle bundle = new Bundle();
                    bundle.putString("newUser", level);
                    firebaseAnalytics.logEvent("woodVersion_new", bundle);
                }
            }

            @Override
            public void levelComplete(String level) {
                sendData("levelComplete", level);

            }

            @Override
            public void dayThreeLevelStart(String level) {
                // The day and daily-task callbacks from here on store their value under "loc2"
                // instead of the default "loc".
                sendData("Day3LevelStart", "loc2", level);
            }

            @Override
            public void dayTwoLevelStart(String level) {
                sendData("Day2LevelStart", "loc2", level);
            }

            @Override
            public void dayOneLevelStart(String level) {
                sendData("Day1LevelStart", "loc2", level);
            }

            @Override
            public void welcomeBack() {
                // There is no argument, so the value is the fixed string "getit".
                sendData("WelcomeBack", "loc2", "getit");
            }

            @Override
            public void dailyTaskComplete(String level) {
                sendData("DailyTaskComplete", "loc2", level);
            }

            @Override
            public void dailyTaskStart(String level) {
                sendData("DailyTaskStart", "loc2", level);
            }

            @Override
            public void addholeNumGems(String level) {
                sendData("AddholeNumGems", "loc2", level);
            }

            @Override
            public void dynamiteNumGems(String level) {
                sendData("DynamiteNumGems", "loc2", level);
            }

            @Override
            public void unscrewNumGems(String level) {
                sendData("UnscrewNumGems", "loc2", level);
            }

            @Override
            public void undoNumGems(String level) {
                sendData("UndoNumGems", "loc2", level);
            }

            @Override
            public void replayNum(String level) {
                sendData("ReplayNum", "loc2", level);
            }

            @Override
            public void addholeNumAD(String level) {
                sendData("AddholeNumAD", "loc2", level);
            }

            @Override
            public void dynamiteNumAD(String level) {
                sendData("DynamiteNumAD", "loc2", level);
            }

            @Override
            public void unscrewNumAD(String level) {
                sendData("UnscrewNumAD", "loc2", level);
            }

            @Override
            public void undoNumAD(String level) {
                sendData("UndoNumAD", "loc2", level);
            }

            @Override
            public void replayNumAD(String level) {
                sendData("ReplayNumAD", "loc2", level);
            }

            @Override
            public void retryNum(String level) {
                sendData("RetryNum", "loc2", level);
            }

            @Override
            public void gameTimeless(String level, String t) {
                // The level is appended to the event name, e.g. level "7" with t "30" logs event
                // "gameTimeless7" with loc2="30", so each level yields a distinct event.
                sendData("gameTimeless" + level, "loc2", t);
            }

            @Override
            public void firstEnterComplete(String level) {
                sendData("firstEnterComplete", "loc2",level);
            }
        });

    }

    public void setVersion(String version, boolean isNewUser) {
        // Both properties and the FirebaseUtils.newUser call sit inside this check, so without
        // analytics nothing is recorded and newUser is not called.
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setUserProperty("woodVersion", version);
            System.out.println("xilaile woodVersion:" + version);
            if (isNewUser) {
                // This is written in addition to woodVersion, so a new user ends up with both
                // properties holding the same version.
                firebaseAnalytics.setUserProperty("WoodVersion_newuser", version);
                FirebaseUtils.newUser(version);
                System.out.println("xilaile artversion_newuser:" + version);
            }
        }
    }

    /**
     * The two-argument form stores the value under "loc", e.g. sendData("levelStart", "3") logs
     * event levelStart with loc="3".
     */
    private void sendData(String tag, String value) {
        sendData(tag, "loc", value);
    }

    /**
     * Each event carries exactly one string parameter, and no Bundle is built unless the
     * constructor obtained analytics.
     */
    private void sendData(String tag, String key, String value) {
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(key, value);
            firebaseAnalytics.logEvent(tag, bundle);
        }
    }

}
