/*
 * Builds a 614 by 842 group showing every shape of the level read through GameData, as images
 * placed and rotated per ShapeBean.
 */
package kw.woodnuts.view;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.kw.gdx.asset.Asset;

import kw.woodnuts.bean.LayerBean;
import kw.woodnuts.data.GameData;
import kw.woodnuts.data.ShapeBean;

public class TestView extends Group {

    public TestView() {
        setSize(614.0F, 842.0F);
        // Layers are added in order, so images from later layers draw above earlier ones.
        for (LayerBean bean : new GameData().readLevel().getLayerBeans()) {
            for (ShapeBean shapeBean : bean.getShapeBeans()) {
                String imageName = "";
                String shape = shapeBean.getShape();
                // T, E and L get their own textures, and any other code falls back to the jux
                // image.
                if (shape.equals("T")) {
                    imageName = "T_shape";
                } else if (shape.equals("E")) {
                    imageName = "E-Shaped";
                } else if (shape.equals("L")) {
                    imageName = "L-Shaped";
                } else {
                    imageName = "jux";
                }
                Image shapeImg = new Image(Asset.getAsset().getTexture("pic/" + imageName + ".png"));
                addActor(shapeImg);
                shapeImg.setPosition(shapeBean.getPox(), shapeBean.getPoy());
                // Rotation turns about the image centre, leaving the position as the unrotated
                // bottom-left corner.
                shapeImg.setOrigin(Align.center);
                shapeImg.setRotation(shapeBean.getRotation());
            }
        }
    }
}
