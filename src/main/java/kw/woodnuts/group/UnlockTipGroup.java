/*
 * Pops a tip image in, holds it, then shrinks and fades it away; alreadyShow blocks a restart
 * while this plays, and hide cuts it short.
 */
package kw.woodnuts.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.kw.gdx.besier.BseInterpolation;

public class UnlockTipGroup extends Group {

	public UnlockTipGroup(Image actor) {
		setSize(actor.getWidth(), actor.getHeight());
		addActor(actor);
		actor.setPosition(0, 0);
	}
	
	private boolean alreadyShow;
	public boolean isAlreadyShow() {
		return alreadyShow;
	}

	/**
	 * Scale goes from 0.4 to 1.1 to 1, holds for 1.5s, then goes to 1.1 and down to 0.1, about
	 * 2.23s in all. Alpha fades in over 0.16667s and starts fading out at about 2.1s, as the
	 * shrink begins. alreadyShow is cleared at about 2.27s.
	 */
	public void showTip() {
		if(alreadyShow) return;
		alreadyShow = true;
		setOrigin(Align.center);
		setScale(0.4f);
		getColor().a = 0;
		addAction(Actions.parallel(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.1333f, new BseInterpolation(0, 0, 0.75f, 1)), 
				Actions.scaleTo(1f, 1f, 0.2333f, new BseInterpolation(0.25f, 0, 0.75f, 1)), 
				Actions.delay(1.5f),
				Actions.scaleTo(1.1f, 1.1f, 0.2333f, new BseInterpolation(0.25f, 0, 0.75f, 1)), 
				Actions.scaleTo(0.1f, 0.1f, 0.1333f, new BseInterpolation(0, 0, 0.75f, 1))),
				Actions.sequence(Actions.fadeIn(0.16667f), Actions.delay(1.93329f), Actions.fadeOut(0.16667f), Actions.run(() -> alreadyShow = false))));
	}

	private void finish() {
		remove();
	}

	public void hide() {
		// clearActions also stops showTip's own flag reset, so this sequence clears alreadyShow
		// itself after the 0.1s fade.
		clearActions();
		addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.run(() -> alreadyShow = false)));
	}
	
	
	
}
