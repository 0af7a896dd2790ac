/*
 * Builds a full-width banner from a mask texture stretched to the game width, with the ads tip
 * image centered on top. The group's height comes from the mask's own height, and both children
 * are centered in it.
 */
package kw.woodnuts.group;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.constant.Constant;

import kw.woodnuts.group.base.BaseTipGroup;

public class AdTipGroup extends BaseTipGroup {
    
    public AdTipGroup() {
        Image mask = new Image(Asset.getAsset().getTexture("common/mask.png"));
        addActor(mask);
        // The size is set before positioning because the centering calls below read getWidth and
        // getHeight.
        setSize(Constant.GAMEWIDTH, mask.getHeight());
        mask.setWidth(Constant.GAMEWIDTH);
        mask.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        Image tip = new Image(Asset.getAsset().getTexture("common/ads.png"));
        addActor(tip);
        tip.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
    }
}
