/*
 * Pause dialog that sets WoodConstant.isGameStopCountTime and noUpdate from construction until
 * close() clears them. Backdrop taps, closeBtn and continue each close the dialog and then run the
 * optional addTime callback. Retry_3 closes it and runs the constructor's runnable instead. With
 * isBackHome true, Retry_3 shows the HOME region but keeps the same action.
 */
package kw.woodnuts.dialog;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.listener.OrdinaryButtonListener;
import com.kw.gdx.resource.annotation.ScreenResource;
import com.kw.gdx.utils.ImageUtils;

import kw.woodnuts.constant.WoodConstant;

@ScreenResource("cocos/BooterPuase.json")
public class BooterPauseDialog extends WoodBaseDialog {


    private boolean isBackHome;
    private Runnable runnable;
    private Runnable addTime;

    public BooterPauseDialog(Runnable runnable, boolean isBackHome) {
        // Set in the constructor, so both flags hold even before show(); close() is the only place
        // here that resets them.
        WoodConstant.isGameStopCountTime = true;
        WoodConstant.noUpdate = true;
        this.runnable = runnable;
        this.isBackHome = isBackHome;
        // Old closeBg listeners are dropped: a tap always sets closeFlag, but it closes and runs
        // addTime only once entered is true.
        closeBg.clearListeners();
        closeBg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                closeFlag = true;
                if (entered) {
                    closeDialog();
                    if (addTime != null) {
                        addTime.run();
                    }
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        Actor root = findActor("RootPanel");
        // RootPanel ignores hits itself but passes them to its children, while bg is made a hit
        // target.
        root.setTouchable(Touchable.childrenOnly);

        Actor bg = findActor("bg");
        bg.setTouchable(Touchable.enabled);

        final Actor closeBtn = findActor("closeBtn");
        final Actor conti = findActor("continue");


        closeDialog(closeBtn);
        closeDialog(conti);



        if(isBackHome){
            TextureAtlas.AtlasRegion reg = Asset.getAsset().getPlist("cocos/plist/booterpause.plist").findRegion("booterpause/HOME");
            ImageUtils.changeImageAtlas(findActor("Retry_3"),reg);
        }


        final Actor retry = findActor("Retry_3");
        retry.setTouchable(Touchable.enabled);
        retry.addListener(new OrdinaryButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Disabled on the first click so repeat taps cannot run runnable twice; runnable
                // has no null check, so the constructor must get one.
                retry.setTouchable(Touchable.disabled);
                closeDialog();
                runnable.run();
            }
        });
    }


    /**
     * Turns the given actor into a dismiss button: its old listeners are cleared, and a click
     * disables it, closes the dialog and runs addTime if set.
     */
    @Override
    public void closeDialog(Actor actor){
        actor.setTouchable(Touchable.enabled);
        actor.setOrigin(Align.center);
        actor.clearListeners();
        actor.addListener(new OrdinaryButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                actor.setTouchable(Touchable.disabled);
                closeDialog();
                if(addTime!=null){
                    addTime.run();
                }
            }
        });
    }

    @Override
    public void close() {
        super.close();
        WoodConstant.isGameStopCountTime = false;
        WoodConstant.noUpdate = false;

    }

    public void setBackAddTime(Runnable addTime) {
        this.addTime = addTime;
    }

    @Override
    protected void enterMethod() {
        super.enterMethod();
        if(addTime!=null){
            addTime.run();
        }
    }
}
