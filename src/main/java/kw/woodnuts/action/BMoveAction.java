/*
 * Scene2d action that slides a Box2D body by linear interpolation from its position at start to
 * the target given to setPosition, which otherwise stays (0,0).
 */
package kw.woodnuts.action;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class BMoveAction extends TemporalAction {
    private final Body body;
    private final Vector2 start = new Vector2();
    private final Vector2 end = new Vector2();
    private final Vector2 now = new Vector2();

    public BMoveAction(Body body) {
        this.body = body;
    }

    public void setPosition(float x, float y) {
        end.set(x, y);
    }

    @Override
    protected void begin() {
        start.set(body.getPosition());
    }

    @Override
    protected void update(float percent) {
        now.set(start).lerp(end, percent);
        body.setTransform(now, body.getAngle());
        // Zeroing velocity each step keeps physics from adding drift; with start (0,0) and end
        // (4,2), half time puts the body at (2,1).
        body.setLinearVelocity(0, 0);
        body.setAngularVelocity(0);
    }
}
