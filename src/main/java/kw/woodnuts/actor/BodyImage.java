/*
 * A board piece actor that shows a shape picture and draws it through a shader that blends in a
 * per-layer board texture bound on texture unit 1. The constructor counts the piece into a
 * LevelConstant counter, loads both textures and builds an Image whose act and draw overrides
 * share this object's fields: time swings between 0 and 1, and startW, startH, endW and endH are
 * sent as shader uniforms. updateData derives those four values from the actor's size, so it
 * belongs after sizing. Actors registered with setCir get circles in drawCir and follow
 * setShowKong's visibility.
 */
package kw.woodnuts.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.kw.gdx.asset.Asset;

import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.data.ShapeBean;
import kw.woodnuts.group.CirGroup;
import kw.woodnuts.utils.ShaderProgramUtils;

public class BodyImage extends CirGroup {
    private Array<Actor> cirArray;
    private Image image;
    private int changeColor;
    private ShapeBean shapeBean;
    private ShaderProgram shaderProgram;
    private Texture model;
    private float startW, startH, time, endW, endH;
    private int layerIndex;

    /**
     * Only layerIndex 1 to 5 increments a counter; any other value counts nowhere but still
     * selects the texture "board/Texture_<layerIndex>.png".
     */
    public BodyImage(ShapeBean shapeBean, int layerIndex) {
        this.shapeBean = shapeBean;
        this.layerIndex = layerIndex;
        String shape = shapeBean.getShape();

        if (layerIndex == 1) {
            LevelConstant.barOne++;
        } else if (layerIndex == 2) {
            LevelConstant.barTwo++;
        } else if (layerIndex == 3) {
            LevelConstant.barThreee++;
        } else if (layerIndex == 4) {
            LevelConstant.barFour++;
        } else if (layerIndex == 5) {
            LevelConstant.barFive++;
        }
        model = Asset.getAsset().getTexture("board/" + "Texture_" + layerIndex +".png");
        shaderProgram = ShaderProgramUtils.program();
        // Start offsets lie in [0, 0.7) and endW and endH stay 0 until updateData recomputes all
        // four from the real size.
        startW = (float) (Math.random()*0.7f);
        startH = (float) (Math.random()*0.7f);
        Texture texture = Asset.getAsset().getTexture("pic/" + shape + ".png");
        texture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.MipMapLinearLinear);
        TextureRegion region = new TextureRegion(texture);

        // "shape1" becomes a NinePatch with 20-pixel borders so it can stretch while keeping its
        // corners; it is mirrored by negative scale rather than by region.flip as in the other
        // branch.
        if (shape.equals("shape1")) {
            NinePatch patch;
            if (!shapeBean.isFlipX() && !shapeBean.isFlipY()) {
                patch = new NinePatch(region, 20, 20, 20, 20);
            } else
                patch = new NinePatch(region, 20, 20, 20, 20);
            image = new Image(patch) {

                // Each image keeps its own direction, while time is shared through the enclosing
                // BodyImage.
                int direction = 1;

                @Override
                public void act(float delta) {
                    // Time ping-pongs at 2 units per second, so 0 to 1 takes half a second; the
                    // bound is checked before stepping, so one frame can overshoot, e.g. 0.99 plus
                    // 0.016 times 2 gives about 1.02.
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
                    // Flushing first makes sprites already batched draw with the previous shader;
                    // model goes on unit 1 and unit 0 is made active again before super.draw so
                    // the batch binds the piece texture there.
                    batch.flush();
                    batch.setShader(shaderProgram);
                    Gdx.gl.glActiveTexture(GL20.GL_TEXTURE1);
                    model.bind();
                    shaderProgram.setUniformf("startX", startW);
                    shaderProgram.setUniformf("startY", startH);
                    shaderProgram.setUniformf("useX", endW);
                    shaderProgram.setUniformf("useY", endH);
                    // The sampler u_texture1 reads unit 1, where model was just bound.
                    shaderProgram.setUniformi("u_texture1", 1);
                    // The time uniform is only set when the flag is 1; with flag 0 the program
                    // keeps whatever time value it last had.
                    if (changeColor == 1) {
                        shaderProgram.setUniformi("flag", changeColor);
                        shaderProgram.setUniformf("time", time * 0.7f);
                    } else {
                        shaderProgram.setUniformi("flag", changeColor);
                    }
                    Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
                    super.draw(batch, parentAlpha);
                    batch.setShader(null);

                }
            };
            // A scale of -1 mirrors around the origin, which is set to the center below, so the
            // piece flips in place.
            image.setScale(shapeBean.isFlipX() ? -1 : 1, shapeBean.isFlipY() ? -1 : 1);
        } else {
            region.flip(shapeBean.isFlipX(), shapeBean.isFlipY());
            image = new Image(region) {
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
                    batch.flush();
                    batch.setShader(shaderProgram);
                    Gdx.gl.glActiveTexture(GL20.GL_TEXTURE1);
                    model.bind();
                    shaderProgram.setUniformf("startX", startW);
                    shaderProgram.setUniformf("startY", startH);
                    shaderProgram.setUniformf("useX", endW);
                    shaderProgram.setUniformf("useY", endH);
                    shaderProgram.setUniformi("u_texture1", 1);
                    if (changeColor == 1) {
                        shaderProgram.setUniformi("flag", changeColor);
                        shaderProgram.setUniformf("time", time * 0.7f);
                    } else {
                        shaderProgram.setUniformi("flag", changeColor);
                    }
                    Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
                    super.draw(batch, parentAlpha);
                    batch.setShader(null);
                }
            };
        }
        // Centered origin keeps scale flips and rotations about the image's middle.
        image.setOrigin(Align.center);
        addActor(image);
        cirArray = new Array<Actor>();
    }

    /**
     * Resizing the group resizes the image to the same size and re-centers both origins.
     */
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        image.setSize(width, height);
        image.setOrigin(Align.center);
        setOrigin(Align.center);
    }

    public void setCir(Actor cir) {
        cirArray.add(cir);
    }

    /**
     * After the base drawing, a circle of radius 22.5 is added at the center of each registered
     * actor, using that actor's own parent coordinates.
     */
    @Override
    protected void drawCir() {
        super.drawCir();
        for (Actor actor : cirArray) {
            sr.circle(actor.getX(Align.center), actor.getY(Align.center), 22.5f);
        }
    }

    @Override
    public void setColor(Color color) {
        super.setColor(color);
        image.setColor(color);
    }

    /**
     * The group takes the image's size and the image is centered inside it.
     */
    public void setUserPosition() {
        setSize(image.getWidth(), image.getHeight());
        image.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
    }

    /**
     * Resizes the image instead of scaling it, e.g. 100x50 with (2, 1) becomes 200x50, and the
     * group is then resized to match.
     */
    public void setScale1(float scaleX, float scaleY) {
        image.setSize(image.getWidth() * scaleX, image.getHeight() * scaleY);
        setUserPosition();
    }

    /**
     * Example: a 200x100 actor on a 1000x500 model gives ratios 0.2 and 0.2, so endW is 0.2 and
     * startW falls in [0, 0.8), keeping start plus extent at most 1. Each call also grows the
     * image by one pixel per side and re-centers it, so repeated calls add up.
     */
    public void updateData() {
        float widthRatio = getWidth() / model.getWidth();
        float heightRatio = getHeight() / model.getHeight();

        startW = (float) ((1 - widthRatio) * Math.random());
        startH = (float) ((1 - heightRatio) * Math.random());
        endW = widthRatio;
        endH = heightRatio;

        image.setSize(image.getWidth() + 1, image.getHeight() + 1);
        image.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
    }

    /**
     * Registered circle actors are shown or hidden along with the base setting.
     */
    @Override
    public void setShowKong(boolean show) {
        super.setShowKong(show);
        for (Actor actor : cirArray) {
            actor.setVisible(show);
        }
    }

    /**
     * Stored as an int because it is sent as the shader's integer flag uniform.
     */
    public void setChangeColor(boolean changeColor) {
        if (changeColor) {
            this.changeColor = 1;
        } else {
            this.changeColor = 0;
        }
    }
}
