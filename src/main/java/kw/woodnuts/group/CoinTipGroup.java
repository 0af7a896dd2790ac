/*
 * Builds a full-width tip banner: a mask stretched to the game width, with the no-coin image
 * centred on it.
 */
package kw.woodnuts.group;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.constant.Constant;

import kw.woodnuts.group.base.BaseTipGroup;

public class CoinTipGroup extends BaseTipGroup {

    public CoinTipGroup(){


        Image mask = new Image(Asset.getAsset().getTexture("common/mask.png"));
        // The size must be set before centring, because the positions use getWidth and getHeight.
        setSize(Constant.GAMEWIDTH, mask.getHeight());
        addActor(mask);
        mask.setWidth(Constant.GAMEWIDTH);
        mask.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        Image noCoinImg = new Image(Asset.getAsset().getTexture("common/nocoin.png"));
        addActor(noCoinImg);
        noCoinImg.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

    }

}
