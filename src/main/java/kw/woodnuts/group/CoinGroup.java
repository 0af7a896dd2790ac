/*
 * Shows the coin and diamond counters from a Cocos layout, plays a Spine burst with sound and
 * vibration on coin or diamond feedback, and opens a free-gems dialog when the diamond panel is
 * tapped. The layout flag, dialog type and noUpdateTime values are read at tap time and passed to
 * that dialog.
 */
package kw.woodnuts.group;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.loader.SpineActor;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.resource.cocosload.CocosResource;
import com.kw.gdx.sound.AudioProcess;
import com.kw.gdx.sound.AudioType;
import com.kw.gdx.view.dialog.DialogManager;

import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.dialog.FreeGemsDialog;
import kw.woodnuts.listener.GameButtonListener;
import kw.woodnuts.preferece.WoodGamePreferece;

public class CoinGroup extends Group {

    /**
     * Created on first use and reused afterwards, so each feedback call restarts one actor's
     * animation instead of adding new actors.
     */
    private SpineActor diamondFk,coinFk;

    private  boolean isVLayout;

    /**
     * Passed to every FreeGemsDialog; it stays hideOldShowCurr until setDialogType replaces it.
     */
    private DialogManager.Type closeOldShowCurr;

    public CoinGroup(){

        closeOldShowCurr = DialogManager.Type.hideOldShowCurr;

        Group group = CocosResource.loadFile("cocos/coinGroup.json").findActor("coinGroup");

        setSize(group.getWidth(), group.getHeight());
        addActor(group);

        ((Group) group.findActor("coinPanel")).findActor("coin_label").setX(131, Align.center);

        final Group diamond = group.findActor("diamond");

        diamond.findActor("diamond_label").setX(139, Align.center);

        diamond.setOrigin(Align.center);

        diamond.addListener(new GameButtonListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Touch is turned off and restored by a 1-second delay action, so rapid taps open
                // at most one dialog per second.
                diamond.setTouchable(Touchable.disabled);
                addAction(Actions.delay(1, Actions.run(() -> {
                    diamond.setTouchable(Touchable.enabled);
                })));

                // A tap also calls saveDiamond with 30, but only when Constant.realseDebug is set.
                if(Constant.realseDebug) {
                    WoodGamePreferece.getInstance().saveDiamond(30, true);
                }

                FreeGemsDialog freeGemsDialog = new FreeGemsDialog(isVLayout, closeOldShowCurr);

                freeGemsDialog.setNoUpdateTime(noUpdateTime);
                Constant.currentActiveScreen.getDialogManager().showDialog(freeGemsDialog);
            }
        });
    }

    /**
     * Re-entry guards: each is set on entry to its feedback method and cleared by a 0.12-second
     * delay action, so calls inside that window do nothing.
     */
    private boolean diamondFinish,coinFinish;

    private boolean noUpdateTime = true;

    public void setNoUpdateTime(boolean noUpdateTime) {
        this.noUpdateTime = noUpdateTime;
    }

    public void setLayout(boolean isVLayout){
        this.isVLayout = isVLayout;
        // In the vertical layout the diamond panel's top edge goes to y=2 and its left edge sits 8
        // units left of the coin panel's left edge. The horizontal layout keeps the Cocos
        // positions.
        if(isVLayout){
            Actor diamond = findActor("diamond");
            Actor coinPanel = findActor("coinPanel");
            diamond.setY(2, Align.top);
            diamond.setX(coinPanel.getX(Align.left) - 8);
        }
    }

    public void diamondFankui(){
        if(diamondFinish) return;
        diamondFinish = true;
        if(diamondFk == null){
            diamondFk = new SpineActor("spine/jinbifankui");
            addActor(diamondFk);
        }
        // Repositioned on every call: vertical centres the burst 10 left of and 80 below the icon
        // centre; horizontal puts its lower-left corner at x=295, 6 above the icon centre.
        if(isVLayout){
            Actor icon_diamond = ((Group) findActor("diamond")).findActor("icon_diamond");
            diamondFk.setPosition(icon_diamond.getX(Align.center) - 10, icon_diamond.getY(Align.center) - 80, Align.center);
        }else{
            Actor icon_diamond = ((Group) findActor("diamond")).findActor("icon_diamond");
            diamondFk.setPosition(295, icon_diamond.getY(Align.center) + 6);
        }
        AudioProcess.playSound(AudioType.GEMS);
        addAction(Actions.delay(0.12f, Actions.run(() -> diamondFinish = false)));
        diamondFk.setAnimation("zuanshi", false);
        // When the non-looping animation completes, every listener on the animation state is
        // removed.
        diamondFk.getAnimaState().addListener(new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                diamondFk.getAnimaState().clearListeners();
            }
        });
        WoodConstant.gameListener.btnVibrator(40, 25);
    }

    public void coinFankui(){
        if(coinFinish) return;
        coinFinish = true;
        // The coin burst is positioned only when it is created, from the icon position at that
        // moment.
        if(coinFk == null){
            coinFk = new SpineActor("spine/jinbifankui");
            addActor(coinFk);
            Actor icon_coin = ((Group) findActor("coinPanel")).findActor("icon_coin");
            coinFk.setPosition(icon_coin.getX(Align.center), icon_coin.getY(Align.center) + 6);
        }
        addAction(Actions.delay(0.12f, Actions.run(() -> coinFinish = false)));
        AudioProcess.playSound(AudioType.GOLD);
        coinFk.setAnimation("jinbi", false);
        coinFk.getAnimaState().addListener(new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                coinFk.getAnimaState().clearListeners();
            }
        });
        WoodConstant.gameListener.btnVibrator(40, 25);
    }

    public boolean isVLayout() {
        return isVLayout;
    }

    /**
     * Removes all of the diamond panel's listeners, including the free-gems click handler, turns
     * off touch and hides ad_11.
     */
    public void clearDiamondListener(){
        Group diamond = findActor("diamond");
        diamond.setTouchable(Touchable.disabled);
        diamond.clearListeners();
        diamond.findActor("ad_11").setVisible(false);
    }

    public void setDialogType(DialogManager.Type closeOldShowCurr) {
        this.closeOldShowCurr = closeOldShowCurr;
    }

}
