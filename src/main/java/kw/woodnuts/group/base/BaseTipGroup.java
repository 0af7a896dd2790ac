/*
 * Shows a tip that cannot be touched, centred at x 540 and a given y, which fades in and out by
 * itself. A flag set by showTip and cleared when the fade-out or cancel ends stops a second show
 * from overlapping the first.
 */
package kw.woodnuts.group.base;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

public class BaseTipGroup extends Group {

    private boolean alreadyShow;

    public BaseTipGroup() {
        super();
        setTouchable(Touchable.disabled);
    }

    public void showTip(float y) {
        if (alreadyShow) {
            return;
        }
        alreadyShow = true;

        setPosition(540f, y, Align.center);
        setVisible(true);

        getColor().a = 0;
        addAction(Actions.fadeIn(0.2f));
        // This runs alongside the 0.2 s fade-in, so the tip is fully visible at 0.2 s, starts to
        // fade at 1 s and is hidden at 1.3 s.
        addAction(Actions.sequence(
                Actions.delay(1f),
                Actions.fadeOut(0.3f),
                Actions.run(() -> alreadyShow = false)));
    }

    public boolean isAlreadyShow() {
        return alreadyShow;
    }

    public void cancel() {
        clearActions();
        addAction(Actions.sequence(
                Actions.fadeOut(0.1f),
                Actions.run(() -> alreadyShow = false)
        ));
    }

    public void focusHide() {
        getColor().a = 0;
    }
}
