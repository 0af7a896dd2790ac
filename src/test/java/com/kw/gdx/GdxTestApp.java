package com.kw.gdx;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kw.woodnuts.desktop.DesktopLauncher;

/**
 * One real LWJGL3 window for all the tests of a JVM (under Xvfb), running a BaseGame; tests hand their work to
 * its GL thread and wait for the result.
 */
public final class GdxTestApp {
    private static BaseGame game;

    private GdxTestApp() {
    }

    public static synchronized BaseGame start() throws InterruptedException {
        if (game == null) {
            DesktopLauncher.addPrintingListeners();
            CountDownLatch created = new CountDownLatch(1);
            BaseGame started = new BaseGame() {
                @Override
                public void create() {
                    super.create();
                    created.countDown();
                }
            };
            Thread thread = new Thread(() -> {
                Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
                config.setWindowedMode(540, 960);
                config.disableAudio(true);
                config.setBackBufferConfig(8, 8, 8, 8, 16, 8, 0);
                // the preferences of the tests stay in the build folder
                config.setPreferencesConfig("target/test-prefs", Files.FileType.Local);
                new Lwjgl3Application(started, config);
            }, "gdx-test-app");
            thread.setDaemon(true);
            thread.start();
            if (!created.await(60, TimeUnit.SECONDS)) {
                throw new IllegalStateException("the test window did not open");
            }
            game = started;
        }
        return game;
    }

    /** runs the work on the GL thread and returns its result */
    public static <T> T run(Callable<T> work) throws Exception {
        start();
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(work.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        return result.get(60, TimeUnit.SECONDS);
    }
}
