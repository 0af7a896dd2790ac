/*
 * An 80x80 group holding one image, placed at top centre. out() spins the group three full turns
 * while moving its centre to (40, 100) over 0.4 s. in() rotates it back to 0 while returning the
 * centre to (40, 0).
 */
package kw.woodnuts.test;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.kw.gdx.asset.Asset;

public class DzAnimation extends Group {
	private Image dz = new Image(Asset.getAsset().getTexture("pic/dingzis.png"));
	
	public DzAnimation(){
		addActor(dz);
		setSize(80, 80);
		dz.setX(getWidth()/2f, Align.center);
		dz.setY(getHeight(), Align.top);
	}
	
	public void out(){
		addAction(Actions.parallel(Actions.rotateTo(360f*3, .4f),Actions.moveToAligned(40, 100, Align.center, .4f)));
	}
	public void in(){
		addAction(Actions.parallel(Actions.rotateTo(0, .4f),Actions.moveToAligned(40, 0, Align.center, .4f)));
	}
}
