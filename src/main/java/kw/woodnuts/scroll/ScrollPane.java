package kw.woodnuts.scroll;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * libGDX's ScrollPane, telling also whether the finger is up and how long the current fling still runs.
 */
public class ScrollPane extends com.badlogic.gdx.scenes.scene2d.ui.ScrollPane {
    private float flingTimer;
    private boolean pressed;

    public ScrollPane(Actor widget) {
        super(widget);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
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
        // count down like the pane does; a touch down stops the fling at once
        if (isFlinging()) {
            flingTimer = Math.max(0, flingTimer - delta);
        } else {
            flingTimer = 0;
        }
    }

    /** Seconds left of the current fling, 0 when there is none. */
    public float getFlingTimer() {
        return flingTimer;
    }

    /** True when no finger is on the pane: not pressed, not panning, no scroll bar drag. */
    public boolean isFlickScrollTouchUp() {
        return !pressed && !isPanning() && !isDragging();
    }
}
