/*
 * Shows layer-specific texture "hole/<layerIndex>.png" inside a group sized to it, so
 * BoardActor.setKong can center and counter-rotate it.
 */
package kw.woodnuts.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.kw.gdx.asset.Asset;

public class BoardHoleImage extends Group{
    public BoardHoleImage(int layerIndex){
        Image image = new Image(Asset.getAsset().getTexture("hole/" + layerIndex + ".png"));
        addActor(image);
        image.setOrigin(Align.center);
        setSize(image.getWidth(), image.getHeight());
    }
}
