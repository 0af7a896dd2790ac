/*
 * Draws an image masked by a nine-patch shape. The mask is written into the framebuffer's alpha
 * channel only, then the image is blended in by destination alpha inside a scissor rectangle.
 * Neither image is a child, so both are drawn straight through the batch after the group's own
 * children.
 */
package kw.woodnuts.group;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.kw.gdx.asset.Asset;

public class MaskTest extends Group {
    private Image mask;
    private Image img;

    public MaskTest(){

        mask = new Image(new NinePatch(Asset.getAsset().getTexture("jxing.png"),10,10,10,10));

        mask.setSize(400,400);

        img = new Image(Asset.getAsset().getTexture("0_1_41_512.jpg"));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);


        // write the mask shape into the alpha channel
        drawAlphaMask(batch);
        // fill color buffer with foreground, weighted by the destination alpha
        drawForeground(batch, 0,0,(int)mask.getWidth()/2,(int)mask.getHeight()/2);

    }

    /**
     * Scissor coordinates are window pixels, here 200x200 from the origin, which is half the 400
     * px mask. The batch is flushed before scissoring is disabled, and the usual source-alpha
     * blend is restored afterwards.
     */
    private void drawForeground(Batch batch, int x, int y, int screenWidth, int screenHeight)
    {
        Gdx.gl.glColorMask(true, true, true, true);
        batch.setBlendFunction(GL20.GL_DST_ALPHA, GL20.GL_ONE_MINUS_DST_ALPHA);

        Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
        Gdx.gl.glScissor(x, y, screenWidth, screenHeight);
        img.draw(batch, 1f);
        batch.flush();
        Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    private void drawAlphaMask(Batch batch)
    {
        Gdx.gl.glColorMask(false, false, false, true); // draw alpha mask only
        mask.draw(batch, 1f);
        // Flushing here writes the mask while only alpha is writable.
        batch.flush();
    }
}
