/*
 * Click listener that gives press feedback by scaling the target actor around its centre. The
 * target shrinks on press, holds and springs back through a short animation on a click, and snaps
 * back when released outside. The target defaults to the actor the listener is attached to, and
 * scaling is measured from the scale it had while idle.
 */
package com.kw.gdx.listener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class ButtonListener extends ClickListener {
    private final float pressScale;
    private Actor target;
    private float baseScaleX = 1, baseScaleY = 1;

    public ButtonListener() {
        this(0.9f);
    }

    public ButtonListener(Actor target) {
        this();
        this.target = target;
    }

    public ButtonListener(float pressScale) {
        this.pressScale = pressScale;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Presses that ClickListener refuses, such as a second pointer while already pressed, get
        // no effect.
        if (!super.touchDown(event, x, y, pointer, button)) {
            return false;
        }
        if (target == null) {
            // Fixed on the first press, so a listener shared by several actors keeps scaling the
            // first one.
            target = event.getListenerActor();
        }
        // While a click animation is still running, the current scale is mid-tween, so the base
        // recorded earlier is kept: pressing again at 0.95 still restores to 1.
        if (target.getActions().size == 0) {
            baseScaleX = target.getScaleX();
            baseScaleY = target.getScaleY();
        }
        touchDownEffect();
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        boolean click = isOver(event.getListenerActor(), x, y);
        super.touchUp(event, x, y, pointer, button);
        // A release outside gets no clicked call, so the scale is restored here; on a release
        // inside, clickEffect's animation restores it instead.
        if (!click) {
            releaseEffect();
        }
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        clickEffect();
    }

    public void touchDownEffect() {
        target.setOrigin(Align.center);
        target.setScale(baseScaleX * pressScale, baseScaleY * pressScale);
    }

    public void clickEffect() {
        target.setOrigin(Align.center);
        // Starting from the pressed size, it holds that size for 0.05 s and then grows back to
        // base over 0.08 s, for example 0.9 back to 1.
        target.addAction(Actions.sequence(
                Actions.scaleTo(baseScaleX * pressScale, baseScaleY * pressScale, 0.05f),
                Actions.scaleTo(baseScaleX, baseScaleY, 0.08f)));
    }

    protected void releaseEffect() {
        target.setScale(baseScaleX, baseScaleY);
    }
}
