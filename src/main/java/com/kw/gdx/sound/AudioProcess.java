/*
 * Loads and plays sounds and music through the AssetManager held by Asset. prepare queues every
 * public static String field of a holder class, such as AudioType, and loadFinished blocks until
 * the queue is loaded. The play methods load any path not yet loaded on the spot, while the stop
 * methods act only on paths already loaded. A path under "sound/" is treated as music, any other
 * as a sound.
 */
package com.kw.gdx.sound;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.constant.Constant;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class AudioProcess {
    public static void prepare(Class<?> holder) {
        AssetManager manager = Asset.getAsset().getAssetManager();
        // getFields returns public fields only, so private or package-level constants are never
        // queued.
        for (Field field : holder.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                try {
                    String path = (String) field.get(null);
                    if (isMusic(path)) {
                        manager.load(path, Music.class);
                    } else {
                        manager.load(path, Sound.class);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public static void loadFinished() {
        Asset.getAsset().getAssetManager().finishLoading();
    }

    private static boolean isMusic(String path) {
        return path.startsWith("sound/");
    }

    private static <T> T get(String path, Class<T> type) {
        AssetManager manager = Asset.getAsset().getAssetManager();
        // An unloaded path is loaded at once with finishLoadingAsset, which blocks until that one
        // asset is ready.
        if (!manager.isLoaded(path, type)) {
            manager.load(path, type);
            manager.finishLoadingAsset(path);
        }
        return manager.get(path, type);
    }

    public static void playSound(String path) {
        playsound(path, 1f, false);
    }

    public static void playSound(String path, float volume) {
        playsound(path, volume, false);
    }

    public static void playSound(String path, boolean loop) {
        playsound(path, 1f, loop);
    }

    public static void playsound(String path, float volume, boolean loop) {
        // With sound switched off, nothing is loaded or played, so a muted path is never loaded
        // here.
        if (!Constant.isSound) {
            return;
        }
        Sound sound = get(path, Sound.class);
        if (loop) {
            sound.loop(volume);
        } else {
            sound.play(volume);
        }
    }

    public static void playSoundWoodImpact(String path, float volume) {
        playsound(path, volume, false);
    }

    public static void stopSound(String path) {
        // Checking isLoaded first means stopping a path that was never played does nothing,
        // instead of loading it.
        if (Asset.getAsset().getAssetManager().isLoaded(path, Sound.class)) {
            Asset.getAsset().getAssetManager().get(path, Sound.class).stop();
        }
    }

    public static void playMusic(String path) {
        if (!Constant.isMusic) {
            return;
        }
        Music music = get(path, Music.class);
        // Music always loops until stopMusic is called with the same path.
        music.setLooping(true);
        music.play();
    }

    public static void stopMusic(String path) {
        if (Asset.getAsset().getAssetManager().isLoaded(path, Music.class)) {
            Asset.getAsset().getAssetManager().get(path, Music.class).stop();
        }
    }
}
