/*
 * Plays the unlock popup for one prop: the icon chosen by propIndex appears with a spine burst,
 * then flies to rootGroup, shrinking and fading as it lands. show picks the icon and, after 0.6333
 * s, starts the flight. At 0.8 s into the flight rootGroup pulses with a second burst, the
 * caller's runnable runs, the Free actor pops in and the dialog removes itself. The constructor
 * and close share the static pause flags in WoodConstant with WoodBaseDialog.
 */
package kw.woodnuts.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.loader.SpineActor;
import com.kw.gdx.besier.BseInterpolation;
import com.kw.gdx.resource.annotation.ScreenResource;
import com.kw.gdx.sound.AudioProcess;
import com.kw.gdx.sound.AudioType;

import kw.woodnuts.constant.WoodConstant;

/**
 * 道具解锁弹窗
 */
@ScreenResource("cocos/unlockGroup.json")
public class UnlockDialog extends WoodBaseDialog {

    /**
     * Selects which icon show reveals: 1 undo, 2 unscrew, 3 retry, 4 bomb, 5 unlock, 11 zhadan;
     * any other value leaves only addone, prop_bg and the count visible.
     */
    private int propIndex;
    /**
     * Called once, when the flying icon lands, just before the Free actor pops in and the dialog
     * removes itself.
     */
    private Runnable runnable;
    /**
     * Target the icon flies to; it needs a parent and children named Free and numGroup, which the
     * landing steps look up.
     */
    private Group rootGroup;

    public UnlockDialog(int propIndex,Group rootGroup,Runnable runnable) {
        // Drops the tap-to-close listener that the WoodBaseDialog constructor added, so tapping
        // the background does not dismiss this popup.
        closeBg.clearListeners();
        this.propIndex=propIndex;
        showShadow=false;
        this.runnable=runnable;
        this.rootGroup=rootGroup;
        shadowAlpha=0.3f;
        // Keeps the game clock stopped but undoes the base constructor's noUpdate=true, so the
        // game keeps updating during the animation.
        WoodConstant.isGameStopCountTime=true;
        WoodConstant.noUpdate=false;
    }

    @Override
    public void show() {
        super.show();
        Group group= findActor("propImg");
        // Hides every child first, so the branches below only need to re-show the shared pieces
        // and the one icon for propIndex.
        for(Actor actor:group.getChildren()){
            actor.setVisible(false);
        }
        group.findActor("addone").setVisible(true);
        findActor("mask").setVisible(false);
        findActor("Sprite_2").setVisible(false);
        group.findActor("prop_bg").setVisible(true);
        Label label= findActor("propNum");
        label.setVisible(true);
        // Centers the count label on x=218 in its parent.
        label.setX(218,Align.center);
        label.setText("1");
        if(propIndex==1){
            group.findActor("undo").setVisible(true);
        }else if(propIndex==2){
            group.findActor("unscrew").setVisible(true);
        }else if(propIndex==3){
            group.findActor("retry").setVisible(true);
        }else if(propIndex==4){
            group.findActor("bomb").setVisible(true);
        }else if(propIndex==5){
            group.findActor("unlock").setVisible(true);
        }else if(propIndex==11){
            group.findActor("zhadan").setVisible(true);
        }
        SpineActor unlock_tx=new SpineActor("spine/unlock_tx");
        group.addActor(unlock_tx);
        unlock_tx.setPosition(group.getWidth()/2,group.getHeight()/2,Align.center);
        unlock_tx.setAnimation("1",false);
        // The flight starts 0.6333 s after the opening burst begins.
        addAction(Actions.delay(0.6333f, Actions.run(new Runnable() {
            @Override
            public void run() {
                closeDialog();
                float x= rootGroup.getX(Align.center);
                float y= rootGroup.getY(Align.center);
                Vector2 vector2=new Vector2(x,y);
                // Converts rootGroup's center from its parent's space through stage space into
                // group's parent space, because moveToAligned positions group in its parent's
                // coordinates.
                rootGroup.getParent().localToStageCoordinates(vector2);
                group.getParent().stageToLocalCoordinates(vector2);

                float x2=group.getX(Align.center);
                float y2=group.getY(Align.center);
                // Offset from icon to target; len is its length, used to step 113 units backward
                // along the same line before the flight.
                float xC=vector2.x-x2;
                float yC=vector2.y-y2;
                double len=Math.sqrt(xC*xC+yC*yC);

                // Parallel tracks, timed from here: sound at 0.45 s; wind-up from 0.3 to 0.533 s,
                // then flight until 0.833 s; rootGroup pulse and landing at 0.8 s; shrink to 0.66
                // from 0.533 to 0.833 s; fade-out from 0.8 s. Example: a target 300 units right
                // (xC=300, yC=0, len=300) sends the wind-up to x2-113, then on to x2+300.
                group.addAction(Actions.parallel(Actions.sequence(Actions.delay(0.45000002f),Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                AudioProcess.playSound(AudioType.UNLOCK_ITEM);
                            }
                        })),Actions.sequence(Actions.delay(18f/60f),
                        Actions.moveToAligned((int) (x2-xC*113f/len),(int)(y2-yC*113f/len),Align.center,0.233f,new BseInterpolation(0,0,0.588f,1)),
                        Actions.moveToAligned(vector2.x,vector2.y,Align.center,18f/60f,new BseInterpolation(0.707f,0,1,1)))
                        ,Actions.sequence(Actions.delay(48f/60f),Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                AudioProcess.playSound(AudioType.BOOST_UNLOCK);
                                // Pulses rootGroup about its center to 1.31 over 0.1 s, then back
                                // to 1 over 0.2 s; toFront makes it draw above its siblings.
                                rootGroup.setOrigin(Align.center);
                                rootGroup.toFront();
                                rootGroup.addAction(Actions.sequence(Actions.scaleTo(131f/100f,131f/100f,6f/60f,new BseInterpolation(0,0,45f/60f,1)),
                                        Actions.parallel(
                                                Actions.delay(0.08f,Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Second burst, started 0.08 s into the scale-back,
                                                        // shown at 0.66 scale and removed once its animation
                                                        // completes.
                                                        SpineActor spineActor=new SpineActor("spine/unlock_tx");
                                                        rootGroup.addActor(spineActor);
                                                        // Free and numGroup are raised above the new spine
                                                        // actor so the burst plays behind them.
                                                        rootGroup.findActor("Free").toFront();
                                                        rootGroup.findActor("numGroup").toFront();
                                                        spineActor.setPosition(rootGroup.getWidth()/2,rootGroup.getHeight()/2,Align.center);
                                                        spineActor.setAnimation("2",false);
                                                        spineActor.setScale(0.66f);
                                                        spineActor.getAnimaState().addListener(new AnimationState.AnimationStateAdapter(){
                                                            @Override
                                                            public void complete(AnimationState.TrackEntry entry) {
                                                                super.complete(entry);
                                                                spineActor.remove();
                                                            }
                                                        });
                                                    }
                                                })),
                                                Actions.scaleTo(1,1,12f/60f,new BseInterpolation(0.386f,0,0.863f,1))
                                        )));
                            }
                        }),Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Runs in the step after the pulse is started, in the same
                                // sequence.
                                Actor prop=rootGroup.findActor("Free");
                                runnable.run();
                                prop.toFront();
                                prop.setScale(0.773f,0.773f);
                                // Free starts transparent at 0.773 scale, fades in over 0.07 s
                                // after 0.0333 s, then overshoots to 1.128 and settles at 1 over
                                // about 0.3 s.
                                prop.getColor().a=0;
                                prop.setOrigin(Align.center);
                                prop.addAction(Actions.parallel(Actions.sequence(Actions.delay(0.0333f,Actions.fadeIn(0.07f))),
                                        Actions.sequence(Actions.scaleTo(1.128f,1.128f,0.1333f),Actions.scaleTo(1,1,0.16333f))));
                                // Goes through WoodBaseDialog.remove, which clears noUpdate and
                                // clears the clock-stop flag only when noUpdateTime is set.
                                remove();
                            }
                        }))
                        ,Actions.sequence(Actions.delay(18f/60f),Actions.delay(0.2333f),Actions.scaleTo(0.66f,0.66f,18f/60f,new BseInterpolation(0.707f,0,1,1)))
                        ,Actions.sequence(Actions.delay(18f/60f),Actions.delay(30f/60f),Actions.fadeOut(0.0333f))));
            }
        })));
    }

    /**
     * Only clears the clock-stop flag; it plays no shrink animation and does not remove the
     * dialog, since the flight sequence removes it.
     */
    @Override
    public void close() {
        WoodConstant.isGameStopCountTime=false;
    }

    /**
     * Replaces the base pop-in: only propImg animates, starting transparent at 0.6 scale with its
     * center 152 units lower, then growing to full size over 0.267 s while fading in over 0.067 s.
     * Its Y is not animated, so propImg settles 152 units below its layout position.
     */
    @Override
    public void enterAnimation() {
        Actor actor= findActor("propImg");
        actor.getColor().a=0;
        actor.setY(actor.getY(Align.center)-152,Align.center);
        actor.setOrigin(Align.center);
        actor.setScale(0.6f,0.6f);
        actor.addAction(Actions.parallel(Actions.sequence(Actions.scaleTo(1,1,0.26667f,new BseInterpolation(0,0.01f,0.514f,1))),
                Actions.sequence(Actions.fadeIn(0.0667f))));
    }
}
