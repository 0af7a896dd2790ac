/*
 * Wraps an existing actor in a clipping group that takes the actor's place in its parent. start
 * shrinks the visible width from full to zero over 60 seconds and then runs a callback. The action
 * writes widthClip, and draw reads it every frame.
 */
package kw.woodnuts.group;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.kw.gdx.action.NumAction;

public class ClipGroup extends Group {
    private NumAction action;
    private float widthClip;
    private Runnable runnable;

    public ClipGroup(Actor actor) {
        setSize(actor.getWidth(), actor.getHeight());
        // Centers over the actor's center before reparenting, so the actor stays in place once it
        // is moved to 0,0 inside. The actor must already have a parent.
        setPosition(actor.getX(Align.center), actor.getY(Align.center), Align.center);
        actor.getParent().addActor(this);
        addActor(actor);
        actor.setPosition(0, 0);
        widthClip = getWidth();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Flushing before clipping keeps earlier queued sprites out of the clip. The flush inside
        // makes sure the children are drawn before clipEnd.
        batch.flush();
        // clipBegin returns false for a zero-area rectangle, so once widthClip reaches 0 nothing
        // is drawn.
        if (clipBegin(getX(), getY(), widthClip, getHeight())) {
            super.draw(batch, parentAlpha);
            batch.flush();
            clipEnd();
        }
        batch.flush();
    }

    public void start(Runnable r) {
        runnable = r;
        action = new NumAction() {
            @Override
            public boolean act(float delta) {
                // The value interpolates from the full width down to 0 over the 60-second
                // duration.
                widthClip = (float) getValue();
                return super.act(delta);
            }

            @Override
            protected void end() {
                // Forces the group fully clipped before the callback runs.
                widthClip = 0;
                runnable.run();
                super.end();
            }
        };

        action.setStart(getWidth());
        action.setEnd(0);
        action.setDuration(60f);

        addAction(action);
    }
}
