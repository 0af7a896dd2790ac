package kw.woodnuts.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import com.kw.gdx.constant.Constant;

import kw.woodnuts.WoodNutsGame;
import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.flurryfirebase.AppflyUtils;
import kw.woodnuts.flurryfirebase.FirebaseUtils;
import kw.woodnuts.listener.GameListener;

/**
 * The game in a desktop window. The phone's services are stood in for: an ad is always ready and completes at once,
 * vibration, rating and analytics events are printed. -DlevelConfigUrl=... points the date requests at a server.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        WoodConstant.levelConfigUrl = System.getProperty("levelConfigUrl", WoodConstant.levelConfigUrl);
        // a debug build, as BuildConfig.DEBUG makes one on Android
        Constant.realseDebug = Boolean.getBoolean("realseDebug");
        addPrintingListeners();

        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Nuts & Bolts Puzzle");
        config.setWindowedMode(540, 960);
        // the boards cut their holes with the stencil buffer
        config.setBackBufferConfig(8, 8, 8, 8, 16, 8, 0);
        new Lwjgl3Application(new WoodNutsGame(new DesktopListener()), config);
    }

    /** the analytics listeners of the desktop: each event is printed */
    public static void addPrintingListeners() {
        FirebaseUtils.addListener(printing(FirebaseUtils.FirebaseListener.class));
        AppflyUtils.addListener(printing(AppflyUtils.AppflyListener.class));
    }

    /** a listener that prints each event with its parameters */
    private static <T> T printing(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, arguments) -> {
            System.out.println(type.getSimpleName() + ": " + method.getName() + " " + Arrays.toString(arguments));
            return null;
        }));
    }

    public static class DesktopListener implements GameListener {
        @Override
        public int vsersion() {
            return 0;
        }

        @Override
        public void vibrator() {
            System.out.println("vibrate");
        }

        @Override
        public void rate() {
            System.out.println("rate the game");
        }

        @Override
        public void newRate() {
            System.out.println("rate the game in the app");
        }

        @Override
        public boolean isInterstitial() {
            return true;
        }

        @Override
        public void requestNotificationPermission() {
            System.out.println("notification permission asked");
        }

        @Override
        public boolean showInterstitial5() {
            System.out.println("interstitial shown");
            return true;
        }

        @Override
        public boolean showInterstitial30() {
            return showInterstitial5();
        }

        @Override
        public boolean videoReady() {
            return true;
        }

        @Override
        public boolean isShowVideo() {
            return true;
        }

        @Override
        public void resetLocalPath() {
            System.out.println("local path reset");
        }

        @Override
        public boolean isConnect() {
            return true;
        }

        @Override
        public void btnVibrator(int delayTime, int strength) {
            if (LevelConstant.isHaptic) {
                System.out.println("vibrate " + delayTime + " ms at " + strength);
            }
        }

        @Override
        public void showVideo(Runnable successRunnable, Runnable faiRunable, Runnable closeRunnable) {
            System.out.println("rewarded video watched");
            Gdx.app.postRunnable(successRunnable);
        }

        @Override
        public void showBanner() {
            System.out.println("banner shown");
        }

        @Override
        public void hideBanner() {
            System.out.println("banner hidden");
        }

        @Override
        public void info() {
            System.out.println("device info");
        }
    }
}
