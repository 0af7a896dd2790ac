/*
 * Connection-lost notice that draws its own dark backdrop and animates in with a fade and an
 * overshooting scale. Taps on closeBg before the entry animation ends only set closeFlag. The last
 * step of enterAnimation sets entered and then calls enterMethod, so an early tap is still
 * honoured. replayBtn_3 just closes the dialog, and remove() clears
 * LevelConstant.showDisconnectedDialog.
 */
package kw.woodnuts.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.kw.gdx.besier.BseInterpolation;
import com.kw.gdx.resource.annotation.ScreenResource;
import com.kw.gdx.utils.Layer;
import com.kw.gdx.view.dialog.DialogManager;
import com.kw.gdx.view.dialog.base.BaseDialog;

import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.listener.GameButtonListener;

@ScreenResource("cocos/disconnnected.json")
public class DisconnectedDialog extends BaseDialog {

    private Image shadow;

    public DisconnectedDialog() {
        // The base shadow is turned off and replaced by the Image built below, which close() fades
        // out itself.
        showShadow = false;
        type = DialogManager.Type.NotHideShowCurr;

        shadow = Layer.getShadow();
        shadow.setOrigin(Align.center);
        // Scaled 5 times about its centre, centred on the dialog and sent to the back; it is black
        // at alpha 0.8.
        shadow.setScale(5);
        addActor(shadow);
        shadow.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        shadow.toBack();
        shadow.setColor(Color.BLACK);
        shadow.getColor().a = 0.8f;
        setFont(true);

        closeBg.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                closeFlag = true;
                if (entered) {
                    closeDialog();
                }
            }
        });
    }

    /**
     * Multiplies the durations in enterAnimation and close; at 0.7 the fade-in takes about 0.117
     * s, and entered is set about 0.217 s after start.
     */
    private float timeScale = 0.7f;

    @Override
    public void show() {
        super.show();

        Actor replayBtn = findActor("replayBtn_3");
        replayBtn.setTouchable(Touchable.enabled);
        replayBtn.addListener(new GameButtonListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                closeDialog();
            }
        });

    }

    @Override
    public boolean remove() {
        // Cleared whenever the dialog is removed, whichever button closed it.
        LevelConstant.showDisconnectedDialog = false;
        return super.remove();
    }


    @Override
    public void enterAnimation() {
        dialogGroup.setOrigin(Align.center);
        dialogGroup.getColor().a = 0;
        // Alpha and scale run in parallel: the scale goes from 0.074 to 1.03 in about 0.233 s,
        // then settles at 1 in about 0.117 s.
        dialogGroup.addAction(Actions.parallel(
            Actions.sequence(
                    Actions.alpha(0, 0),
                    Actions.alpha(1, timeScale*0.1667f),
                    Actions.delay(0.1f),
                    Actions.run(() -> {
                        // If closeBg was tapped during the animation, closeFlag is already true
                        // and the deferred close runs now.
                        entered = true;
                        if (closeFlag) {
                            enterMethod();
                        }
                    })
            ),
            Actions.sequence(
                Actions.scaleTo(0.074f, 0.074f, 0),
                Actions.scaleTo(1.03f, 1.03f, timeScale*0.3333f, new BseInterpolation(0, 0, 0.75f, 1)),
                Actions.scaleTo(1, 1, timeScale*0.16667f, new BseInterpolation(0, 0, 1, 0.99F))
            )
        ));
    }

    @Override
    public void close() {
        super.close();

        // The backdrop waits 0.1 s, then fades over 0.7 × 0.2667 ≈ 0.187 s.
        shadow.addAction(
                Actions.sequence(
                        Actions.delay(0.1f),
                        Actions.fadeOut(timeScale*0.2667f)
            )
        );
    }
}
