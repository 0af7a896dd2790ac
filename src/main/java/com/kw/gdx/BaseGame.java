/*
 * Game base that owns one shared polygon batch and an ExtendViewport sized to the design
 * resolution. On creation and on every resize it publishes the viewport's world size to
 * Constant.GAMEWIDTH and GAMEHIGHT.
 */
package com.kw.gdx;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.kw.gdx.constant.Constant;

public class BaseGame extends Game {
    private Viewport stageViewport;
    private Batch batch;

    @Override
    public void create() {
        // a polygon batch also draws the mesh attachments of the spine skeletons
        batch = new PolygonSpriteBatch();
        stageViewport = new ExtendViewport(Constant.WIDTH, Constant.HIGHT);
        updateViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    private void updateViewport(int width, int height) {
        // The viewport keeps at least the design size and extends one axis, so a 1080x2400 window
        // on a 1080x1920 design gives a 1080x2400 world; true centres the camera.
        stageViewport.update(width, height, true);
        Constant.GAMEWIDTH = stageViewport.getWorldWidth();
        Constant.GAMEHIGHT = stageViewport.getWorldHeight();
    }

    @Override
    public void resize(int width, int height) {
        updateViewport(width, height);
        // The constants are updated before super.resize, so the current screen's resize already
        // reads the new world size.
        super.resize(width, height);
    }

    @Override
    public void dispose() {
        super.dispose();
        // The batch is released only after super.dispose has hidden the current screen.
        batch.dispose();
    }

    public Viewport getStageViewport() {
        return stageViewport;
    }

    public Batch getBatch() {
        return batch;
    }
}
