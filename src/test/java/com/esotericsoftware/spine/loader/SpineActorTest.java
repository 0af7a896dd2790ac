/*
 * Checks on the GL thread that unloading one SpineActor leaves a skeleton loaded while another
 * actor built from the same path still shows it.
 */
package com.esotericsoftware.spine.loader;

import static org.junit.Assert.assertTrue;

import com.kw.gdx.GdxTestApp;
import com.kw.gdx.asset.Asset;

import org.junit.Test;

public class SpineActorTest {
    @Test
    public void aSkeletonStaysLoadedWhileAnotherActorShowsIt() throws Exception {
        GdxTestApp.run(() -> {
            SpineActor shown = new SpineActor("spine/dj");
            SpineActor gone = new SpineActor("spine/dj");
            gone.unloadSpine();
            assertTrue(Asset.getAsset().getAssetManager().isLoaded("spine/dj.json"));
            return shown;
        });
    }
}
