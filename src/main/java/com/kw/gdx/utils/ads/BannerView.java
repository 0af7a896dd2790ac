package com.kw.gdx.utils.ads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.kw.gdx.constant.Constant;

public class BannerView extends Group {
    public BannerView(float width, float height) {
        setSize(width, height);
    }

    /** the banner's height, given in density-independent pixels, in the stage's units */
    public static float pxToDp(int height) {
        return height * Gdx.graphics.getDensity() * Constant.GAMEHIGHT / Gdx.graphics.getHeight();
    }
}
