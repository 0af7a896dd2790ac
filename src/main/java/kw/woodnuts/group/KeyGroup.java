/*
 * Shows a key image and adds a physics sensor body for it.
 */
package kw.woodnuts.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.kw.gdx.asset.Asset;

import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.utils.BodyUtils;

public class KeyGroup extends Group {

    public KeyGroup(){

        // A keyColor of 0 selects key_lan; any other value selects key_huang.
        String img = LevelConstant.keyColor == 0 ? "lockkey/key_lan.png" : "lockkey/key_huang.png";

        keyImg = new Image(Asset.getAsset().getTexture(img));
        setSize(keyImg.getWidth(), keyImg.getHeight());
        addActor(keyImg);

    }

    private Image keyImg;

    public void initBody(){

        // Uses the group's current centre, so call this after positioning. Pixels are divided by
        // worldScale; if worldScale were 100, an x of 540 would become 5.4.
        BodyUtils.createKeyBodySensor(getX(Align.center) / WoodConstant.worldScale, getY(Align.center) / WoodConstant.worldScale, getWidth() / WoodConstant.worldScale);

    }

}
