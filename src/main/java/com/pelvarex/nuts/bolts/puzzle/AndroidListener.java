/*
 * Bridges the game to Android services: rewarded and interstitial ads through the ad helper,
 * banners, store rating, in-app review, connectivity and vibration. Rewarded video is a two-step
 * exchange. showVideo stores success, skip and error callbacks, and the launcher's ad events later
 * call videoClosed, skip or failed, which run the matching callback on the libGDX thread and clear
 * all three. Interstitials share a 10-second cooldown measured from fullscreenAdShowTime, which
 * the launcher stamps when an interstitial closes. Banners and interstitials appear only once the
 * no-limit level reaches 3.
 */
package com.pelvarex.nuts.bolts.puzzle;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.doodlemobile.helper.DoodleAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.kw.gdx.constant.Constant;

import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.flurryfirebase.AppflyUtils;
import kw.woodnuts.flurryfirebase.FirebaseUtils;
import kw.woodnuts.listener.GameListener;
import kw.woodnuts.preferece.WoodGamePreferece;

public class AndroidListener implements GameListener {

    private AndroidLauncher context;
    private VibrationEffect effect;
    private final ReviewManager manager;
    private Vibrator vibrator;
    /**
     * Pending reward callbacks set by showVideo; a new call replaces any set still pending.
     */
    private Runnable successRunable;
    private Runnable skipRunable;
    private Runnable errorRunable;
    /**
     * Time in milliseconds of the last interstitial close. It starts at 0, so the first
     * interstitial is not held back.
     */
    public static long fullscreenAdShowTime = 0;
    public static long fullscreenAdShowTime30 = 0;
    public static boolean isFullscreenAdShowTime30;
    public static long fullscreenAdShowTime5 = 0;
    public static boolean isFullscreenAdShowTime5;

    public AndroidListener(AndroidLauncher launcher){
        context  =launcher;
        manager = ReviewManagerFactory.create(context);
        vibrator = (Vibrator) launcher.getSystemService(Context.VIBRATOR_SERVICE);

    }


    @Override
    public boolean videoReady() {
        return DoodleAds.isVideoAdsReady();
    }

    @Override
    public void showVideo(Runnable success, Runnable skip, Runnable error) {
        // Marks a video in progress; each outcome handler clears it.
        LevelConstant.videoLevel = true;
        DoodleAds.showVideoAds();
        FirebaseUtils.ad_rewardedOpen();
        successRunable = success;
        skipRunable = skip;
        errorRunable = error;
        // Counts show requests, not completed views.
        WoodGamePreferece.getInstance().addVideoNum();
    }

    @Override
    public void showBanner() {
        // Showing needs ads enabled and level 3 or higher; hideBanner checks only the level.
        if(WoodGamePreferece.getInstance().isOpenAd() && WoodGamePreferece.getInstance().getNoLimitLevel() >= 3){
            DoodleAds.showBanner(true);
        }
    }

    @Override
    public void hideBanner() {
        if(WoodGamePreferece.getInstance().getNoLimitLevel() >= 3){
            DoodleAds.showBanner(false);
        }
    }



    @Override
    public boolean showInterstitial30() {
        return tryShowInterstitial();
    }

    /**
     * Shows an interstitial when ads are on, the level is at least 3 and 10 seconds have passed
     * since the last close. For a close at 100000 ms, a call at 105000 finds a gap of 5000 and
     * returns false, with a toast in debug builds. A call at 112000 finds a gap of 12000, shows
     * the ad and returns true. A stamp later than the current time also fails. A true result means
     * a show was requested.
     */
    private boolean tryShowInterstitial() {
        if(!WoodGamePreferece.getInstance().isOpenAd()){
            return false;
        }
        if (WoodGamePreferece.getInstance().getNoLimitLevel()>=3) {
            if (AndroidListener.fullscreenAdShowTime <= System.currentTimeMillis()
                    && (System.currentTimeMillis() - AndroidListener.fullscreenAdShowTime >= 10000L )){
                FirebaseUtils.ad_interstitial("ad");
                DoodleAds.showInterstitial();
                AppflyUtils.interstitial();
                return true;
            }else {
                if(Constant.realseDebug){
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, " cp distance", Toast.LENGTH_SHORT).show();

                        }
                    });
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean showInterstitial5() {
        // Uses the same gate and cooldown as showInterstitial30.
        return tryShowInterstitial();
    }

    @Override
    public boolean isInterstitial() {
        return DoodleAds.hasInterstitialAdsReady();
    }

    @Override
    public void rate() {
        try {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        // Opens the store listing through a market URI. OutOfMemoryError is
                        // rethrown; other exceptions, such as no app to handle the URI, are only
                        // logged.
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + context.getPackageName()));
                        context.startActivity(marketIntent);
                    }catch (java.lang.OutOfMemoryError e){
                        e.printStackTrace();
                        throw e;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void newRate() {
        // The review dialog is launched only when the ReviewInfo request succeeds; a failed
        // request is ignored.
        manager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> request) {
                if (request.isSuccessful()) {
                    // We got the ReviewInfo object
                    ReviewInfo reviewInfo = request.getResult();
                    Task<Void> flow = manager.launchReviewFlow(context, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // The flow has finished. The API does not indicate whether the user
                            // reviewed or not, or even whether the review dialog was shown. Thus, no
                            // matter the result, we continue our app flow.
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean isShowVideo() {
        return DoodleAds.isVideoAdsReady();
    }

    @Override
    public boolean isConnect() {
        // Reports true only when an active network exists and is connected; a missing service or
        // network gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if ((networkInfo != null) && (networkInfo.isConnected())) {
                // Network is present and connected
                return true;
            }
        }
        return false;
    }

    @Override
    public void resetLocalPath() {

    }

    @Override
    public void info() {


    }

    @Override
    public void vibrator() {

    }

    @Override
    public int vsersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public void btnVibrator(int miseconds, int ampitude) {
        // Does nothing when haptics are off. API 26 and newer use a one-shot effect with the
        // amplitude; older releases take only the duration, so the amplitude is ignored there.
        if(!LevelConstant.isHaptic) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            effect = VibrationEffect.createOneShot(miseconds, ampitude);
            vibrator.vibrate(effect);
        }else{
            vibrator.vibrate(miseconds);
        }
    }

    public void videoClosed() {
        // Posts work only when a success callback is pending. The reward and clearing then run on
        // the libGDX thread through postRunnable, so game state is changed there.
        if (successRunable != null) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    LevelConstant.videoLevel = false;
                    FirebaseUtils.ad_rewardedClose();
                    successRunable.run();
                    successRunable = null;
                    skipRunable = null;
                    errorRunable = null;
                }
            });
        }
    }

    @Override
    public void requestNotificationPermission() {

        context.requestNotificationPermission();

    }

    public void skip() {
        // Always posts and clears all three callbacks, even when no skip callback was given.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                LevelConstant.videoLevel = false;
                if (skipRunable != null) {
                    skipRunable.run();
                }
                successRunable = null;
                skipRunable = null;
                errorRunable = null;
            }
        });
    }

    public void failed() {
        // Like skip, it clears every callback after running the error callback, if one was given,
        // on the game thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                LevelConstant.videoLevel = false;
                if (errorRunable != null) {
                    errorRunable.run();
                }
                errorRunable = null;
                successRunable = null;
                skipRunable = null;
            }
        });
    }
}
