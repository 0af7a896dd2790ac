/*
 * A loose fragment actor that draws a piece image through its own shader, loaded from
 * learn/txt.vert and learn/txt4.frag, with the level's board texture on unit 1. Each instance
 * creates that program and disposes it in remove. The remaining methods start one movement: a
 * short random move, a random action from PosuiTool built at the current position, or a long drop.
 */
package kw.woodnuts.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.kw.gdx.asset.Asset;

import kw.woodnuts.utils.PosuiTool;

public class SmallPit extends Group {
    private Image image;
    private ShaderProgram shaderProgram;
    private Texture model;
    private float time;

    public SmallPit(String pieceName, int level) {
        model = Asset.getAsset().getTexture("board/" + "Texture_" + level +".png");
        shaderProgram = new ShaderProgram(Gdx.files.internal("learn/txt.vert"),
                Gdx.files.internal("learn/txt4.frag"));
        Texture texture = Asset.getAsset().getTexture("suipian/"+pieceName+".png");
        image = new Image(texture){
            int direction = 1;

            @Override
            public void act(float delta) {
                if (time > 1) {
                    direction = -1;
                } else if (time < 0) {
                    direction = 1;
                }
                time += direction * delta * 2;
                super.act(delta);
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                // Flush before switching shaders so earlier batched sprites use the previous
                // program; unit 0 is reactivated before super.draw binds the piece texture.
                batch.flush();
                batch.setShader(shaderProgram);
                Gdx.gl.glActiveTexture(GL20.GL_TEXTURE1);
                model.bind();
                // Fixed uniforms: offset 0 and extent 0.1 on both axes.
                shaderProgram.setUniformf("startX", 0);
                shaderProgram.setUniformf("startY", 0);
                shaderProgram.setUniformf("useX", 0.1f);
                shaderProgram.setUniformf("useY", 0.1f);
                shaderProgram.setUniformi("u_texture1", 1);



                Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
                super.draw(batch, parentAlpha);
                batch.setShader(null);

            }
        };
        image.setOrigin(Align.center);
        addActor(image);
        // The group has no size yet, so the image is centered on the group's origin after growing
        // by one pixel.
        updateData();
    }

    /**
     * The shader is disposed here, so the actor should not be drawn after removal.
     */
    @Override
    public boolean remove() {
        shaderProgram.dispose();
        return super.remove();
    }

    public void animation() {
        // Moves the center to a random point in [0, 100) on both axes over one second.
        addAction(Actions.sequence(Actions.moveToAligned((float) (100 * Math.random()), (float) (100 * Math.random()), Align.center, 1)));
    }

    public void updateData() {
        image.setSize(image.getWidth()+1,image.getHeight()+1);
        image.setPosition(getWidth()/2,getHeight()/2,Align.center);
    }

    /**
     * The index (int)(size * random) lies in [0, size - 1]; an empty array would make get throw.
     * The action is returned so the caller can track it.
     */
    public Action animationAll(){
        Array<Action> actions = new PosuiTool(getX(),getY()).actions;
        Action action =  actions.get((int) (actions.size*Math.random()));
        addAction(action);
        return action;
    }

    /**
     * moveToAligned with center alignment puts the center at getX(), the current left edge, so the
     * actor also shifts left by half its width while moving down 700 over four seconds.
     */
    public void animationAll1() {
        addAction(Actions.moveToAligned(getX(), getY()-700, Align.center, 4));
    }
}
