/*
 * Starts the game in a desktop window. System properties set the level config URL, a debug flag
 * and optionally the A/B group. Two analytics listener types are given proxies that print every
 * call, and WoodNutsGame runs with a DesktopListener that answers for phone services. The A/B
 * group is saved to a preferences file so later runs reuse it. All of this happens before the
 * Lwjgl3Application constructor, which returns only when the window closes.
 */
package kw.woodnuts.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;

import java.lang.reflect.Proxy;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import com.kw.gdx.abtest.ABTest;
import com.kw.gdx.constant.Constant;

import kw.woodnuts.WoodNutsGame;
import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.flurryfirebase.AppflyUtils;
import kw.woodnuts.flurryfirebase.FirebaseUtils;
import kw.woodnuts.listener.GameListener;

public class DesktopLauncher {
    public static void main(String[] args) {
        // -DlevelConfigUrl replaces the URL. Without it, the value already in WoodConstant stays.
        WoodConstant.levelConfigUrl = System.getProperty("levelConfigUrl", WoodConstant.levelConfigUrl);
        // Boolean.getBoolean reads a system property, so only -DrealseDebug=true turns this on. An
        // absent flag or any other value gives false.
        Constant.realseDebug = Boolean.getBoolean("realseDebug");
        // a player's A/B group is drawn once and kept, as AndroidLauncher.diviceAB does; -DabTest=A or B names it
        Preferences ab = new Lwjgl3Preferences("ABVERSION", ".prefs/");
        if (!ab.contains("ABVERSION")) {
            // flush() writes .prefs/ABVERSION at once. Lwjgl3 resolves that path under the user's
            // home directory, so the drawn group outlives this run.
            ab.putString("ABVERSION", new Random().nextBoolean() ? "A" : "B").flush();
        }
        ABTest.currentV = System.getProperty("abTest", ab.getString("ABVERSION"));
        addPrintingListeners();

        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Nuts & Bolts Puzzle");
        config.setWindowedMode(540, 960);
        // the boards cut their holes with the stencil buffer
        config.setBackBufferConfig(8, 8, 8, 8, 16, 8, 0);
        new Lwjgl3Application(new WoodNutsGame(new DesktopListener()), config);
    }

    public static void addPrintingListeners() {
        FirebaseUtils.addListener(printing(FirebaseUtils.FirebaseListener.class));
        AppflyUtils.addListener(printing(AppflyUtils.AppflyListener.class));
    }

    private static <T> T printing(Class<T> type) {
        // Each call on the proxy prints the interface name, the method name and the arguments,
        // then returns null. A call with no arguments prints null for them.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, arguments) -> {
            System.out.println(type.getSimpleName() + ": " + method.getName() + " " + Arrays.toString(arguments));
            return null;
        }));
    }

    /**
     * Desktop answers for platform hooks. Ad and video checks report ready, showing an ad or video
     * only prints and counts as success, and vibration, rating and banners just print.
     */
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
            // Both interstitial kinds share one printout and one result.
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
            try {
                // Any interface that is up and not loopback counts as connected, even one with no
                // route out. If listing the interfaces fails, the trace is printed and false is
                // returned.
                for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (networkInterface.isUp() && !networkInterface.isLoopback()) {
                        return true;
                    }
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public void btnVibrator(int delayTime, int strength) {
            // Follows the player's haptic setting, so nothing prints while it is off.
            if (LevelConstant.isHaptic) {
                System.out.println("vibrate " + delayTime + " ms at " + strength);
            }
        }

        @Override
        public void showVideo(Runnable successRunnable, Runnable faiRunable, Runnable closeRunnable) {
            System.out.println("rewarded video watched");
            // postRunnable runs successRunnable on the render thread before the next frame. The
            // fail and close callbacks are never called here.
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
