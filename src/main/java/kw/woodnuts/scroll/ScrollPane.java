/*
 * Extends scene2d's ScrollPane to tell how a touch ended. A listener tracks whether a pointer is
 * down on the pane, fling() records the fling duration, and act() counts it down each frame.
 * Callers use isFlickScrollTouchUp and getFlingTimer to tell a finger still touching from a
 * released pane that may be coasting.
 */
package kw.woodnuts.scroll;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class ScrollPane extends com.badlogic.gdx.scenes.scene2d.ui.ScrollPane {
    private float flingTimer;
    private boolean pressed;

    public ScrollPane(Actor widget) {
        super(widget);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true makes this listener receive the matching touchUp.
                pressed = true;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // also reached when the pane takes the touch focus for a pan; isPanning() covers that case
                pressed = false;
            }
        });
    }

    @Override
    public void fling(float flingTime, float velocityX, float velocityY) {
        super.fling(flingTime, velocityX, velocityY);
        flingTimer = flingTime;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isFlinging()) {
            // The timer is clamped at 0, and it is zeroed as soon as the base pane stops flinging,
            // so it never outlasts the real fling.
            flingTimer = Math.max(0, flingTimer - delta);
        } else {
            flingTimer = 0;
        }
    }

    public float getFlingTimer() {
        return flingTimer;
    }

    public boolean isFlickScrollTouchUp() {
        return !pressed && !isPanning() && !isDragging();
    }
}
