/*
 * Builds a black image covering the whole game area by tinting white.png; each call makes a new
 * Image.
 */
package com.kw.gdx.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.constant.Constant;

public class Layer {
    public static Image getShadow() {
        Image shadow = new Image(Asset.getAsset().getTexture("white.png"));
        shadow.setSize(Constant.GAMEWIDTH, Constant.GAMEHIGHT);
        shadow.setColor(Color.BLACK);
        return shadow;
    }
}
