/*
 * Clips the group's drawing to a rectangle that widens from left to right. clipThis animates
 * clipWidth from 0 to the width plus 50 after a delay. The clip starts 25 units left of and 20
 * below the group and is 40 taller, so slightly overhanging children stay visible.
 */
package kw.woodnuts.group;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.kw.gdx.action.NumAction;

public class ClipGroupAll extends Group {
    /**
     * Starts at 0, so nothing is visible until clipThis or setClipWidth is called.
     */
    private float clipWidth;

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.flush();
        if (clipBegin(getX() - 25, getY() - 20, clipWidth, getHeight() + 40)) {
            super.draw(batch, parentAlpha);
            batch.flush();
            clipEnd();
        }
        batch.flush();
    }

    public void setClipWidth(float clipWidth) {
        this.clipWidth = clipWidth;
    }

    public void clipThis(float delay) {
        NumAction numAction = new NumAction(0, getWidth() + 50) {
            @Override
            public boolean act(float delta) {
                boolean act = super.act(delta);
                // Read after super.act, so the value belongs to the current frame. For a width of
                // 200, the 0.5-second pow2Out reveal ends at 250, covering x-25 to x+225.
                clipWidth = ((float) getValue());
                return act;
            }
        };
        numAction.setDuration(.5f);
        numAction.setInterpolation(Interpolation.pow2Out);
        addAction(Actions.sequence(Actions.delay(delay), numAction));
    }
}
