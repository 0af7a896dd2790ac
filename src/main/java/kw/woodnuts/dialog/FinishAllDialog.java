/*
 * Final dialog whose close button is hidden, so ok is the only button that dismisses it.
 */
package kw.woodnuts.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.kw.gdx.resource.annotation.ScreenResource;

import kw.woodnuts.listener.GameButtonListener;

@ScreenResource("cocos/FinishAllDialog.json")
public class FinishAllDialog extends WoodBaseDialog {

    @Override
    public void show() {
        super.show();

        findActor("close").setVisible(false);

        Actor ok = findActor("ok");
        // The centred origin and the enabled touch are set before the listener; a click does
        // nothing but close the dialog.
        ok.setOrigin(Align.center);
        ok.setTouchable(Touchable.enabled);
        ok.addListener(new GameButtonListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                closeDialog();
            }

        });
    }
}
