/*
 * Takes an existing image's place in its parent and reveals it from left to right. After 0.7 s a
 * NumAction animates from 0 to the full width over 0.8 s with pow2Out, and draw() clips to that
 * value.
 */
package kw.woodnuts.group;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.kw.gdx.action.NumAction;

public class ProcessGroup extends Group {
    private NumAction action;

    public ProcessGroup(Image image) {
        setSize(image.getWidth(), image.getHeight());
        // The image must already have a parent. This group joins that parent before the image is
        // moved inside it.
        image.getParent().addActor(this);
        setPosition(image.getX(Align.center), image.getY(Align.center), Align.center);
        // Inside the group the image starts at the origin, so the clip width grows from its left
        // edge.
        image.setPosition(0, 0);
        addActor(image);
        action = new NumAction();
        action.setStart(0);
        action.setEnd(getWidth());
        action.setDuration(0.8f);
        action.setInterpolation(Interpolation.pow2Out);
        addAction(Actions.delay(0.7f, action));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Flushing before clipBegin and after drawing keeps earlier and later batched sprites
        // outside the scissor area. clipBegin returns false for a zero width, so nothing is drawn
        // before the animation starts.
        batch.flush();
        // reveal the content progressively by clipping to the animated width
        if (clipBegin(getX(), getY(), (float) action.getValue(), getHeight())) {
            super.draw(batch, parentAlpha);
            batch.flush();
            clipEnd();
        }
    }
}
