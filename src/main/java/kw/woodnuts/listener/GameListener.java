/*
 * Platform hooks that the shared game code calls for interstitial, video and banner ads, rating,
 * vibration, connectivity, notification permission and info.
 */
package kw.woodnuts.listener;

public interface GameListener {

    int vsersion();

    void vibrator();

    void rate();

    void newRate();

    boolean isInterstitial();

    void requestNotificationPermission();

    boolean showInterstitial5();

    boolean showInterstitial30();

    boolean videoReady();

    boolean isShowVideo();

    void resetLocalPath();

    boolean isConnect();

    void btnVibrator(int delayTime, int strength);

    void showVideo(Runnable successRunnable, Runnable faiRunable, Runnable closeRunnable);

    void showBanner();

    void hideBanner();

    void info();
}
