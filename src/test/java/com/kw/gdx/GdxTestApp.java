package com.kw.gdx;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kw.woodnuts.WoodNutsGame;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.desktop.DesktopLauncher;
import kw.woodnuts.listener.GameListener;

/**
 * The game as its desktop start runs it, for all the tests of a JVM: one real LWJGL3 window (under Xvfb) and a new
 * player (no preferences, no save files). Tests hand their work to its GL thread and wait for the result.
 */
public final class GdxTestApp {
    /**
     * Set only by the first start and then shared by every test in the JVM; start's class lock
     * guards it.
     */
    private static BaseGame game;

    private GdxTestApp() {
    }

    /** starts the game once and waits until its loading panel has loaded everything */
    public static synchronized BaseGame start() throws Exception {
        if (game == null) {
            // Both are deleted before the window opens, so each JVM begins as a new player with no
            // preferences and no save files.
            deleteAll(new File("target/test-prefs"));
            deleteAll(new File("woodfile"));
            DesktopLauncher.addPrintingListeners();
            // Counted down on the GL thread after create, so Gdx.app and the game exist before any
            // test posts work.
            CountDownLatch created = new CountDownLatch(1);
            BaseGame started = new WoodNutsGame(new DesktopLauncher.DesktopListener()) {
                @Override
                public void create() {
                    super.create();
                    created.countDown();
                }
            };
            // Lwjgl3Application stays in its loop until the window closes, so it gets its own
            // thread. It is a daemon so the JVM can still exit.
            Thread thread = new Thread(() -> {
                Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
                config.setWindowedMode(540, 960);
                config.disableAudio(true);
                config.setBackBufferConfig(8, 8, 8, 8, 16, 8, 0);
                // The same folder deleted above; Local keeps the path relative to the working
                // directory.
                config.setPreferencesConfig("target/test-prefs", Files.FileType.Local);
                new Lwjgl3Application(started, config);
            }, "gdx-test-app");
            thread.setDaemon(true);
            thread.start();
            if (!created.await(60, TimeUnit.SECONDS)) {
                throw new IllegalStateException("the test window did not open");
            }
            // Must be set before waitFor, whose run calls start again: the lock is reentrant, and
            // a null game there would open a second window.
            game = started;
            waitFor(() -> WoodConstant.bodies != null, 60);
        }
        return game;
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    /** runs the work on the GL thread and returns its result */
    public static <T> T run(Callable<T> work) throws Exception {
        // Never call from the GL thread: the work waits in that thread's queue while get blocks
        // the same thread, so the call can only time out.
        start();
        CompletableFuture<T> result = new CompletableFuture<>();
        // The future carries back the result or any Throwable, assertion errors included; get
        // rethrows it wrapped in ExecutionException.
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(work.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        return result.get(60, TimeUnit.SECONDS);
    }

    /** does the work while the ad layer has no video: showVideo answers with its third callback, as AndroidListener's error does */
    public static void withoutVideo(Callable<?> work) throws Exception {
        // Kept so the finally block restores it even when the work throws.
        GameListener phone = run(() -> WoodConstant.gameListener);
        run(() -> WoodConstant.gameListener = new DesktopLauncher.DesktopListener() {
            @Override
            public void showVideo(Runnable success, Runnable skip, Runnable error) {
                // Posted rather than called, so error runs on a later frame and not inside the
                // caller's showVideo.
                Gdx.app.postRunnable(error);
            }
        });
        try {
            work.call();
        } finally {
            run(() -> WoodConstant.gameListener = phone);
        }
    }

    /** waits, while the game runs, until the condition (asked on the GL thread) holds */
    public static void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
        // For example, seconds = 30 gives an end 30000 ms ahead; the long factor keeps large
        // values from overflowing int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        // Each check is a round trip to the GL thread, so at least one frame passes between
        // checks, besides the 50 ms sleep.
        while (!run(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited " + seconds + " s in vain");
            }
            Thread.sleep(50);
        }
    }
}
