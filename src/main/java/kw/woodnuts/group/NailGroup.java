/*
 * Shows one nail as a Spine actor inside a 67×67 group and ties it to a Box2D circle body.
 * createBody() must run before act(), bodyPosition(), deleteJoint() or setNoUse(), since all of
 * them use the body. Each frame act() copies the body's position and angle onto the group unless
 * forcusPosition is set. bodyPosition() moves the body at once and sets that flag, and the move
 * action it builds clears it on arrival. Lock visuals, the tip spine and the press and reset
 * animations sit on top of this.
 */
package kw.woodnuts.group;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.loader.SpineActor;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.sound.AudioProcess;
import com.kw.gdx.sound.AudioType;

import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.preferece.WoodGamePreferece;
import kw.woodnuts.utils.BodyUtils;

public class NailGroup extends Group {
    private boolean forcusPosition;
    private Body body;
    private SpineActor nail;
    private boolean loack;
    private Image loackImg;
    private SpineActor lockSpine,tipSpine;
    private int nailId;
    private Action moveAction, tipAction;
    private boolean noUse;
    private boolean noValue=false;
    private float moveNailTime=0;
    private Actor bt;
    Array<Body> boardArray = new Array<>();
    private int nailIndex;

    public NailGroup(int nailIndex) {
        setOrigin(Align.center);
        this.nailIndex=nailIndex;
        nailId = WoodGamePreferece.getInstance().woodNail();
        if (WoodConstant.nailGroup1.contains(nailId,false))
            nail = new SpineActor("spine/dingzichaba/nail_y");
        else
            nail = new SpineActor("spine/dingzichaba/nail_l");

        nail.setSkin(nailId + "");
        // When the one-shot "nail1" press animation ends, it hands over to a looping "idle1".
        nail.getAnimaState().addListener(new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                if (entry.getAnimation().getName().equals("nail1")){
                    nail.setAnimation("idle1",true);
                }
            }
        });
        addActor(nail);
        // The size is set before centring the nail, so the nail lands at (33.5, 33.5) in local
        // space.
        setSize(67,67);
        nail.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        nail.setAnimation("nail1_2", true);
        bt = new Actor();
        addActor(bt);

    }
    public Body createBody() {
        // The group's centre is divided by worldScale to turn stage pixels into world units; act()
        // multiplies by the same factor to go back.
        body = BodyUtils.createRadio(getX(Align.center) / WoodConstant.worldScale, getY(Align.center) / WoodConstant.worldScale, (short) 100, true);
        // The body's user data and the actor's name get the same "dingzi"+index string, so one can
        // be matched to the other.
        body.setUserData("dingzi"+nailIndex);
        setName("dingzi"+nailIndex);
        return body;
    }
    public Body getBody() {
        return body;
    }
    public Array<Body> deleteJoint() {
        // boardArray is reused, so the array returned by an earlier call is emptied and refilled.
        // Callers that keep it must copy it.
        boardArray.clear();
        // The joint list is copied first, so destroying joints inside the loop does not change the
        // list being walked.
        Array<JointEdge> array = new Array<>(body.getJointList());
        for (int i = 0; i < array.size; i++) {
            JointEdge jointEdge = array.get(i);
            WoodConstant.world.destroyJoint(jointEdge.joint);
            boardArray.add(jointEdge.other);
        }
        return boardArray;
    }


    @Override
    public void act(float delta) {
        super.act(delta);
        // follow the physics body unless a move action currently drives the position
        if (!forcusPosition) {
            Vector2 position = body.getPosition();
            setPosition(position.x * WoodConstant.worldScale, position.y * WoodConstant.worldScale, Align.center);
            setRotation((float) Math.toDegrees(body.getAngle()));
        }
    }

    public void bodyPosition(float x, float y) {
        // Only the position changes; the current angle is passed back unchanged.
        body.setTransform(x / WoodConstant.worldScale, y / WoodConstant.worldScale, body.getAngle());
        // A move still running is dropped, so two moveToAligned actions never drive the group at
        // once.
        if (moveAction != null) {
            removeAction(moveAction);
        }
        forcusPosition = true;
        moveAction(x, y);
        addAction(moveAction);
    }

    public void moveAction(float x, float y) {
        Vector2 from = new Vector2(getX(Align.center), getY(Align.center));
        Vector2 to = new Vector2(x, y)

        ;
        // The duration is distance/4000 with a 0.05 s floor: 200 px gives 0.05 s and 800 px gives
        // 0.2 s. It is stored in moveNailTime so animationResetShiabai() can delay its reset until
        // the move is done.
        moveAction = Actions.sequence(Actions.moveToAligned(x, y, Align.center, moveNailTime = Math.max(to.dst(from) / 4000, 0.05f), Interpolation.sineOut), Actions.run(() -> {
            forcusPosition = false;
        }));
    }

    public void animationBaqi() {
        // Zeroing moveNailTime lets a later reset play with no delay.
        moveNailTime = 0;
        if (WoodConstant.nailSoundType == 1) {
            AudioProcess.playSound(AudioType.DINH_GO);
        } else {
            AudioProcess.playSound(AudioType.SCREW_IN);
        }
        nail.setAnimation("nail1", false);

        // Moves the group to the end of its parent's children, so it draws above the other nails.
        toFront();
        WoodConstant.gameListener.btnVibrator(40, 25);
    }

    public void animationReset(){
        animationReset(true);
    }

    public void animationReset(boolean playAudio) {
        animationResetShiabai(false, playAudio);
    }

    public void animationResetShiabai(boolean chopping,boolean playAudio){
        nail.clearActions();
        nail.setRotation(0);
        // The reset sound and animation wait moveNailTime seconds, so they start when the nail
        // reaches its target.
        addAction(
                Actions.delay(moveNailTime,
                        Actions.run(() -> {
                            playAudio(chopping,playAudio);
                            nail.setAnimation("nail1_1", false);
                        })
                )
        );
        WoodConstant.gameListener.btnVibrator(40, 25);
    }

    /**
     * Nothing plays when playAudio is false. Otherwise chopping takes priority over nailSoundType.
     */
    private static void playAudio(boolean chopping, boolean playAudio) {
        if (playAudio) {
            if (chopping) {
                AudioProcess.playSound(AudioType.CHOPPING_WOOD);
            } else if (WoodConstant.nailSoundType == 1)
                AudioProcess.playSound(AudioType.PLACE);
            else
                AudioProcess.playSound(AudioType.SCREW_OUT);
        }
    }

    /**
     * Same as animationReset() but immediate and silent: no delay and no sound.
     */
    public void aniamtionResetNoAudio() {
        nail.clearActions();
        nail.setRotation(0);
        nail.setAnimation("nail1_1", false);
        WoodConstant.gameListener.btnVibrator(40, 25);
    }

    /**
     * Clears the lock and removes the lock image. lockSpine stays attached and plays the clip that
     * matches keyColor.
     */
    public void open() {
        loack = false;
        if (loackImg != null) {
            loackImg.remove();
            loackImg = null;
        }
        if (lockSpine != null) {
            if (LevelConstant.keyColor==0) {
                lockSpine.setAnimation("2",false);
            }else {
                lockSpine.setAnimation("1",false);
            }
        }
    }

    /**
     * Passing false only clears the flag; open() is what removes the lock visuals.
     */
    public void setLoack(boolean loack) {
        this.loack = loack;
        if (loack) {
            String key;
            if (LevelConstant.keyColor==0) {
                key="lockkey/lock_lan.png";
            }else {
                key="lockkey/lock_huang.png";
            }
            loackImg = new Image(Asset.getAsset().getTexture(key));
            addActor(loackImg);
            loackImg.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

            lockSpine = new SpineActor("spine/chupengyaoshi");
            addActor(lockSpine);
            lockSpine.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        }

    }

    public boolean isLoack() {
        return loack;
    }

    /**
     * Must run before getTipSpine(), showTip() or hideTip(), which all use tipSpine.
     */
    public void createTipSpine() {
        tipSpine = new SpineActor("spine/tishi");
        if (WoodConstant.nailGroup1.contains(nailId,false))
            tipSpine.setAnimation("1", true);
        else
            tipSpine.setAnimation("2", true);
    }

    /**
     * The tip spine is not added to this group. showTip() places it using this group's
     * parent-space centre, so it lines up only in that same space.
     */
    public SpineActor getTipSpine() {
        tipSpine.setVisible(false);
        return tipSpine;
    }

    public void showTip() {
        // No tip is shown for a nail that is unused, hidden via hide(), or locked.
        if (noUse)return;
        if(isNoValue())return;
        if (isLoack())return;
        if (WoodConstant.nailGroup1.contains(nailId,false))
            tipSpine.setPosition(getX(Align.center) + 0.7f, getY(Align.center) + 0.9f, Align.center);
        else
            tipSpine.setPosition(getX(Align.center) -0.8f, getY(Align.center) + 1.2f, Align.center);
        // Keeps the action in tipAction so hideTip() can cancel the 1.2 scale-up if it has not
        // finished.
        addAction(tipAction = new SequenceAction(Actions.delay(0.2f,Actions.scaleTo(1.2f,1.2f,0.2f,Interpolation.sineOut))));
        tipSpine.setVisible(true);
    }

    public void hideTip() {
        removeAction(tipAction);
        addAction(Actions.scaleTo(1,1,0.2f,Interpolation.sineOut));
        tipSpine.setVisible(false);
    }

    public void setNoUse(boolean noUse) {
        this.noUse = noUse;
        // Deactivating the body takes it out of the physics simulation while the nail is unused.
        getBody().setActive(!noUse);
        setVisible(!noUse);
        // Dropping all actions also drops any move or tip scale still running on the group.
        clearActions();
        if (!noUse) {
            addAction(Actions.fadeIn(0.2f));
        }else {
            addAction(Actions.fadeOut(0.2f));
        }
    }

    public void hide() {
        // showTip() checks this flag, so the nail gives no more tips after this.
        noValue=true;
        if (tipSpine!=null)
            tipSpine.setVisible(false);
    }

    public boolean isNoValue() {
        return noValue;
    }
    /**
     * Starts at scale 1.15 and settles to 1 over about 0.467 s while the nail spins to -360°.
     */
    public void showDingzi() {
        setVisible(true);
        setOrigin(Align.center);
        setScale(1.15f);
        nail.addAction(Actions.parallel(Actions.rotateTo(-360,0.466667f, Interpolation.sineOut)));
        addAction(Actions.scaleTo(1,1,0.466667f));
    }
}
