/*
 * Scene2d action that tweens a double from start to end over its duration and, after each step,
 * runs an optional callback that reads the new number through getValue.
 */
package com.kw.gdx.action;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class NumAction extends TemporalAction {
    private double start;
    private double end;
    private double value;
    private Runnable updateRunnable;

    public NumAction() {
    }

    public NumAction(double start, double end) {
        this.start = start;
        this.end = end;
        this.value = start;
    }

    @Override
    protected void update(float percent) {
        // percent is already shaped by the action's interpolation, so start 0, end 100 at 0.25
        // gives 25.
        value = start + (end - start) * percent;
        if (updateRunnable != null) {
            updateRunnable.run();
        }
    }

    public double getValue() {
        return value;
    }

    public void setStart(double start) {
        this.start = start;
        // The value resets as well, so getValue returns the new start before the first update.
        this.value = start;
    }

    public void setEnd(double end) {
        this.end = end;
    }

    public void setUpdateRunnable(Runnable updateRunnable) {
        this.updateRunnable = updateRunnable;
    }
}
