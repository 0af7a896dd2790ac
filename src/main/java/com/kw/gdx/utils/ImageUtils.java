/*
 * Swaps the picture shown by an Image and resizes the Image to fit the new picture.
 */
package com.kw.gdx.utils;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class ImageUtils {
    public static void changeImageAtlas(Image image, TextureRegion region) {
        image.setDrawable(new TextureRegionDrawable(region));
        // The preferred size follows the new drawable, so a 64x32 region leaves the Image 64 by
        // 32.
        image.setSize(image.getPrefWidth(), image.getPrefHeight());
    }

    public static void changeImageTexture(Image image, Texture texture) {
        changeImageAtlas(image, new TextureRegion(texture));
    }
}
