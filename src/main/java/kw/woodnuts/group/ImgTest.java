/*
 * Draws a nine-patch shape through a custom shader that also samples a second texture, over a
 * randomly offset window of that texture sized to this group.
 */
package kw.woodnuts.group;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.kw.gdx.asset.Asset;

public class ImgTest extends CirGroup {

    private float startW, startH, endW, endH;

    private Image image;

    private Texture model = Asset.getAsset().getTexture("board/Texture_1.png");

    private ShaderProgram shaderProgram = new ShaderProgram(Gdx.files.internal("learn/txt.vert"), Gdx.files.internal("learn/txt.frag"));


    private Array<Actor> cirArray;

    public ImgTest(){

        float withRatio = getWidth() / model.getWidth();
        float heightRatio = getHeight() / model.getHeight();

        // The offsets are fractions of the texture. A 200-wide group on a 1000-wide texture gives
        // useX 0.2 and a startX below 0.8, so the window stays inside the texture.
        startW = (float) ((1 - withRatio) * Math.random());
        startH = (float) ((1 - heightRatio) * Math.random());
        endW = withRatio;
        endH = heightRatio;

        Texture texture = Asset.getAsset().getTexture("pic/shape1.png");

        NinePatch ninePatch = new NinePatch(new TextureRegion(texture), 20, 20, 20, 20);

        image = new Image(ninePatch){

            @Override
            public void draw(Batch batch, float parentAlpha) {
                // The flush keeps earlier sprites on the previous shader. The model texture goes
                // to unit 1 for u_texture1, and unit 0 is made active again for the batch's own
                // texture.
                batch.flush();
                batch.setShader(shaderProgram);
                Gdx.gl.glActiveTexture(GL20.GL_TEXTURE1);
                model.bind();
                shaderProgram.setUniformf("startX",startW);
                shaderProgram.setUniformf("startY",startH);
                shaderProgram.setUniformf("useX",endW);
                shaderProgram.setUniformf("useY",endH);
                shaderProgram.setUniformi("u_texture1",1);
                Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
                super.draw(batch, parentAlpha);
                batch.setShader(null);
            }
        };

        addActor(image);


        cirArray = new Array<>();

    }

    @Override
    public boolean remove() {
        // The shader is disposed here, so the actor cannot be drawn after removal.
        shaderProgram.dispose();
        return super.remove();
    }

}
