/*
 * Builds a tip band: a mask stretched to the game width with the CantUndo image centred on it.
 */
package kw.woodnuts.group;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.constant.Constant;

import kw.woodnuts.group.base.BaseTipGroup;

public class NoUndoTipGroup extends BaseTipGroup {

    public NoUndoTipGroup() {
        Image mask = new Image(Asset.getAsset().getTexture("common/mask.png"));
        addActor(mask);
        // The height comes from the mask texture and the width from the game width, so the mask is
        // stretched horizontally only.
        setSize(Constant.GAMEWIDTH, mask.getHeight());
        mask.setWidth(Constant.GAMEWIDTH);
        mask.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        Image undoImg=new Image(Asset.getAsset().getTexture("common/CantUndo.png"));
        addActor(undoImg);
        undoImg.setPosition(getWidth()/2,getHeight()/2,Align.center);
    }
}
