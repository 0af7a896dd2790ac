/*
 * Rating prompt whose layout comes from rateDialog.json. Construction reports the popup to
 * Firebase and strips closeBg's listeners. show wires a close button and a rate button, and both
 * close the dialog and then run the callback.
 */
package kw.woodnuts.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.resource.annotation.ScreenResource;

import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.flurryfirebase.FirebaseUtils;
import kw.woodnuts.listener.GameButtonListener;
import kw.woodnuts.preferece.WoodGamePreferece;

@ScreenResource("cocos/rateDialog.json")
public class RateDialog extends WoodBaseDialog {

    private Runnable runnable;

    public RateDialog(Runnable run) {
        this.runnable = run;
        FirebaseUtils.popup_show("rate");
        // Removes the listeners set on closeBg, so only the two buttons wired in show dismiss the
        // dialog.
        closeBg.clearListeners();
    }


    @Override
    public void show() {
        super.show();
        // Screen touch comes back 0.5 s after showing.
        addAction(Actions.delay(0.5f,Actions.run(()->Constant.currentActiveScreen.touchEnable())));
        Actor actor = findActor("dg_close");
        actor.addListener(new GameButtonListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                closeDialog();
                runnable.run();
            }

        });

        Actor adBtn = findActor("adBtn");
        adBtn.setTouchable(Touchable.enabled);
        adBtn.addListener(new GameButtonListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The rate status is saved before branching. newRate is used only while
                // isShowNewRate is true and the version is above 19, and saveShowRate is recorded
                // in that branch. Every other case falls back to rate.
                WoodGamePreferece.getInstance().saveRateStatus();
                // Touch on the dialog is disabled so the button cannot fire again during the
                // platform call.
                RateDialog.this.touchDisable();
                if(WoodGamePreferece.getInstance().isShowNewRate()){
                    WoodGamePreferece.getInstance().saveShowRate();
                    if(WoodConstant.gameListener.vsersion()>19){
                        WoodConstant.gameListener.newRate();
                    }else {
                        WoodConstant.gameListener.rate();
                    }
                }else {
                    WoodConstant.gameListener.rate();
                }
                closeDialog();
                runnable.run();
            }

        });


    }

    @Override
    public void close() {
        super.close();
    }
}
