package kw.woodnuts.group;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Group whose children get round holes: the shapes drawn in drawCir() go into the
 * stencil buffer and the children are drawn only outside them.
 * Needs a stencil buffer (Android: config.stencil = 8; desktop: 8 stencil bits in the back buffer).
 */
public class CirGroup extends Group {
    private static ShapeRenderer shared;
    protected ShapeRenderer sr;
    private boolean showKong = true;
    private final int stencilFunc;

    public CirGroup() {
        this(GL20.GL_NOTEQUAL);
    }

    CirGroup(int stencilFunc) {
        this.stencilFunc = stencilFunc;
        if (shared == null) {
            shared = new ShapeRenderer();
        }
        sr = shared;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!showKong) {
            super.draw(batch, parentAlpha);
            return;
        }
        boolean transform = isTransform();
        if (transform) applyTransform(batch, computeTransform());
        batch.end();

        Gdx.gl.glClear(GL20.GL_STENCIL_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_STENCIL_TEST);
        Gdx.gl.glColorMask(false, false, false, false);
        Gdx.gl.glStencilFunc(GL20.GL_ALWAYS, 1, 0xFF);
        Gdx.gl.glStencilOp(GL20.GL_REPLACE, GL20.GL_REPLACE, GL20.GL_REPLACE);
        sr.setProjectionMatrix(batch.getProjectionMatrix());
        sr.setTransformMatrix(batch.getTransformMatrix());
        // without transform the children are offset by the group position
        if (!transform) sr.translate(getX(), getY(), 0);
        drawCir();
        sr.end();

        Gdx.gl.glColorMask(true, true, true, true);
        Gdx.gl.glStencilFunc(stencilFunc, 1, 0xFF);
        Gdx.gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_KEEP);
        batch.begin();
        drawChildren(batch, parentAlpha);
        batch.flush();
        Gdx.gl.glDisable(GL20.GL_STENCIL_TEST);
        if (transform) resetTransform(batch);
    }

    protected void drawCir() {
        sr.begin(ShapeRenderer.ShapeType.Filled);
    }

    public void setShowKong(boolean showKong) {
        this.showKong = showKong;
    }
}
