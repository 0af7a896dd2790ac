/*
 * Draws the given texture centered in a fixed 762 by 1031 area. It keeps a list of positions where
 * drawCir adds circles of radius 23 on top of whatever CirGroup draws.
 */
package kw.woodnuts.group;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;

import kw.woodnuts.data.PosBean;

/**
 * 棋盘背景图
 */
public class BoardBgGroup extends CirGroup {
    private Array<PosBean> cirArray;

    public BoardBgGroup(Texture texture) {
        Image newBg = new Image(texture);
        addActor(newBg);
        setSize(762f, 1031);
        newBg.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
        cirArray = new Array<PosBean>();
    }

    public void setCir(PosBean pos) {
        // Positions only accumulate: nothing here removes or deduplicates them, so a position
        // added twice is drawn twice.
        cirArray.add(pos);
    }

    @Override
    protected void drawCir() {
        super.drawCir();
        for (PosBean pos : cirArray) {
            // Each stored position is drawn as a circle of radius 23 through the inherited sr
            // renderer.
            sr.circle(pos.getPox(), pos.getPoy(), 23f);
        }
    }


}
