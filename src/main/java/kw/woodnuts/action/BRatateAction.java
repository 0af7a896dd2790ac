/*
 * Scene2d action turning a Box2D body from its angle at start to a set angle in radians, keeping
 * its position.
 */
package kw.woodnuts.action;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class BRatateAction extends TemporalAction {
    private final Body body;
    private float start;
    private float end;

    public BRatateAction(Body body) {
        this.body = body;
    }

    public void setRotation(float angle) {
        end = angle;
    }

    @Override
    protected void begin() {
        start = body.getAngle();
    }

    @Override
    protected void update(float percent) {
        // Interpolates without wrapping, so turning from 0 to 6.2 goes almost a full circle.
        body.setTransform(body.getPosition(), start + (end - start) * percent);
    }
}
