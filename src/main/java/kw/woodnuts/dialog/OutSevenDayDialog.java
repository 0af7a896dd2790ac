/*
 * Shows a welcome-back reward dialog and animates the rewards into place when it is claimed. The
 * constructor adds a coin display. show fades in a black shadow, swaps the "guangyun" actor for a
 * Spine glow, pops in the title and four items, and reveals GetItBtn. Clicking GetItBtn saves the
 * enter date and prop counts, then runs one timeline from the click. Fades start at 1 s, moveProp
 * flies items 1 to 3 to the play button, flyCoin bursts coins from item4 into the coin display,
 * the play button animates at about 1.467 s, and the dialog closes at 1.6 s.
 */
package kw.woodnuts.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.loader.SpineActor;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.besier.BseInterpolation;
import com.kw.gdx.resource.annotation.ScreenResource;
import com.kw.gdx.sound.AudioProcess;
import com.kw.gdx.sound.AudioType;
import com.kw.gdx.utils.Layer;
import com.kw.gdx.view.dialog.base.BaseDialog;

import kw.woodnuts.coinmanager.CoinManager;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.date.DateUtils;
import kw.woodnuts.flurryfirebase.FirebaseUtils;
import kw.woodnuts.group.CoinGroup;
import kw.woodnuts.listener.GameButtonListener;
import kw.woodnuts.preferece.WoodGamePreferece;

@ScreenResource("cocos/WelcomeBack.json")
public class OutSevenDayDialog extends BaseDialog {
    private CoinGroup coinGroup;
    /**
     * Scratch vector that each moveProp call overwrites with the play button centre in dialogGroup
     * coordinates.
     */
    Vector2 vector2Pos = new Vector2();
    /**
     * Must contain a SpineActor named "PlayImg"; the click handler animates it once the items
     * reach it.
     */
    private Group playBtn;

    public OutSevenDayDialog(Group playBtn) {
        this.playBtn = playBtn;
        showShadow = false;
        coinGroup = CoinManager.getCoinManager().createCoin();
        addActor(coinGroup);
        // The display is placed relative to offsetX/offsetY, and flyCoin aims its coins at a point
        // derived from the same offsets.
        coinGroup.setPosition(32 - offsetX, offsetY + 1802);
        coinGroup.clearDiamondListener();
    }

    /**
     * Hides the actor and blocks touch, then after 1.6 s snaps it to 0.7 scale, grows it to 1.05
     * over 0.2333 s and settles it at 1 over 0.2 s. The fade-in takes 0.1667 s and touch returns
     * 0.1 s later, at about 1.867 s, so the button cannot be tapped before it is fully visible.
     */
    public void showPlaybtn(Actor actor) {
        actor.setTouchable(Touchable.disabled);
        actor.getColor().a = 0;
        actor.addAction(
                Actions.parallel(
                        Actions.sequence(Actions.delay(1.6f),
                                Actions.scaleTo(0.7f, 0.7f),
                                Actions.scaleTo(1.05f, 1.05f, 0.2333f, Interpolation.sineOut),
                                Actions.scaleTo(1, 1, 0.2f, Interpolation.sine)),
                        Actions.sequence(Actions.delay(1.6f),
                                Actions.fadeIn(0.166667f),
                                Actions.delay(0.1f),
                                Actions.run(() -> actor.setTouchable(Touchable.enabled))
                        )
                )
        );

    }

    @Override
    public void show() {
        super.show();

        Actor guangyun = findActor("guangyun");
        // The layout actor is renamed so that later lookups of "guangyun", such as the fade-out on
        // click, find the Spine glow instead.
        guangyun.setName("x");
        guangyun.setVisible(false);
        Image shadow = Layer.getShadow();
        SpineActor spineActor = new SpineActor("spine/jiesuan");
        // After 0.25 s the glow is added and sent to the back, then the shadow is sent behind it,
        // leaving the order shadow, glow, rest of the dialog.
        addAction(
                Actions.delay(0.25f, Actions.run(() -> {
                    dialogGroup.addActor(spineActor);
                    spineActor.toBack();
                    shadow.toBack();
                }))
        );
        spineActor.toBack();
        spineActor.setPosition(540f, 998f, Align.center);
        spineActor.setAnimation("in", false);
        spineActor.setName("guangyun");
        // When the one-shot "in" animation completes, the glow switches to the looping "show"
        // animation at normal speed.
        spineActor.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                spineActor.setAnimation("show", true);
                spineActor.setTimeScale(1);
            }
        });


        // The shadow is added at once, so the screen darkens before the glow appears; it is 85%
        // opaque black centred on the 1080x1920 layout.
        dialogGroup.addActor(shadow);
        shadow.toBack();
        shadow.setColor(Color.BLACK);
        shadow.getColor().a = 0.85f;
        shadow.setPosition(540f, 960f, Align.center);


        // The delays stagger the pop-ins: title at 0.2 s, items 1 to 3 at 0.3 s, item 4 last at
        // 0.5 s.
        popIn(dialogGroup.findActor("title"), 0.2f, 0.2f);
        popIn(dialogGroup.findActor("item1"), 0.3f, 0.2f);
        popIn(dialogGroup.findActor("item2"), 0.3f, 0.2f);
        popIn(dialogGroup.findActor("item3"), 0.3f, 0.2f);
        popIn(dialogGroup.findActor("item4"), 0.5f, 0.2f);


        Actor info_6 = dialogGroup.findActor("info_6");
        info_6.getColor().a = 0;
        // The info text starts transparent and fades in over 0.4 s after 1 s.
        info_6.addAction(Actions.delay(1, Actions.fadeIn(0.4f)));
        Actor getItBtn = dialogGroup.findActor("GetItBtn");
        showPlaybtn(getItBtn);
        getItBtn.addListener(new GameButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                WoodConstant.NetTime netTime = WoodConstant.netTime;
                // The enter date comes from the stored network date, not the device clock.
                long time = DateUtils.getTime(netTime.year, netTime.month, netTime.day);
                WoodGamePreferece.getInstance().saveEnterDate(time);
                WoodGamePreferece.getInstance().saveOutSenven(false);
                int bobNum = WoodGamePreferece.getInstance().getBobNum();
                // Each of the three prop counts is read, raised by one and saved back.
                bobNum++;
                WoodGamePreferece.getInstance().saveBobNum(bobNum);
                int undoNum = WoodGamePreferece.getInstance().getUndoNum();
                undoNum++;
                WoodGamePreferece.getInstance().saveUndoNum(undoNum);
                int iceNum = WoodGamePreferece.getInstance().getIceNum();
                iceNum++;
                WoodGamePreferece.getInstance().saveIceNum(iceNum);
                WoodGamePreferece.getInstance().saveCoin(500);
                FirebaseUtils.welcomeBack();
                // Every fade-out below waits 1 s and lasts 0.2 s, so the panel clears at 1.2 s
                // while the flying items and coins finish.
                dialogGroup.findActor("title").addAction(Actions.delay(1, Actions.fadeOut(0.2f)));
                dialogGroup.findActor("guangyun").addAction(Actions.delay(1, Actions.fadeOut(0.2f)));

                // Touch is disabled straight away, so a second tap cannot grant the reward twice.
                getItBtn.setTouchable(Touchable.disabled);
                getItBtn.addAction(Actions.delay(1, Actions.fadeOut(0.2f)));
                findActor("info_6").addAction(Actions.delay(1, Actions.fadeOut(0.2f)));
                shadow.addAction(Actions.delay(1, Actions.fadeOut(0.2f)));

                coinGroup.addAction(Actions.delay(1, Actions.fadeOut(0.2f)));


                // The close at 1.6 s comes after the items have reached the play button (1.4667
                // s).
                dialogGroup.addAction(Actions.delay(1.6f, Actions.run(() -> {
                    closeDialog();
                }))
                );
                // The 1.46666 s delay matches when moveProp, started at 1 s, lands the items on
                // the play button. "anniu" plays once; its listener then removes itself and loops
                // "animation2".
                dialogGroup.addAction(Actions.delay(1.46666f, Actions.run(() -> {
                    SpineActor playImg = playBtn.findActor("PlayImg");
                    playImg.setAnimation("anniu", false);
                    playImg.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
                        @Override
                        public void complete(AnimationState.TrackEntry entry) {
                            super.complete(entry);
                            playImg.getAnimaState().clearListeners();
                            playImg.setAnimation("animation2", true);
                        }
                    });

                })));


                // For items 1 to 3, the child "add{i}_1" fades out at once and the item starts
                // flying at 1 s.
                for (int i = 1; i <= 3; i++) {
                    Group group = dialogGroup.findActor("item" + i);
                    group.findActor("add" + i + "_1").addAction(Actions.fadeOut(0.2f));
                    moveProp(group, 1, i);

                }

                Vector2 vector = new Vector2(coinGroup.getX(Align.center), coinGroup.getY(Align.center));
                coinGroup.getParent().localToStageCoordinates(vector);
                dialogGroup.stageToLocalCoordinates(vector);

                Actor item4 = dialogGroup.findActor("item4");
                // Item 4 is the coin reward; flyCoin shrinks it and sends the coins to the
                // display.
                flyCoin(item4, 1);
            }
        });
    }

    /**
     * Lifts the actor 40 units from its centre, up-left for index 1, straight up for 2 and
     * up-right for 3 (no offset for other indexes), then sends it to the play button centre. After
     * delayTime the lift takes 0.2 s and the flight 0.2666 s. The scale drops to 0.7 from 0.1 s to
     * 0.3666 s, and a fade from 0.44 s to about 0.507 s hides the actor just after it lands. With
     * delayTime 1 it arrives at 1.4666 s.
     */
    public void moveProp(Actor actor, float delayTime, int index) {
        Vector2 vector = new Vector2(actor.getX(Align.center), actor.getY(Align.center));
        if (index == 1) {
            vector.set(vector.x - 40, vector.y + 40);
        } else if (index == 2) {
            vector.set(vector.x, vector.y + 40);
        } else if (index == 3) {
            vector.set(vector.x + 40, vector.y + 40);
        }


        float x = playBtn.getX(Align.center);
        float y = playBtn.getY(Align.center);
        vector2Pos.set(x, y);
        // The play button's centre is converted from its parent, through stage coordinates, into
        // dialogGroup coordinates.
        playBtn.getParent().localToStageCoordinates(vector2Pos);
        dialogGroup.stageToLocalCoordinates(vector2Pos);

        actor.addAction(
                Actions.delay(delayTime,
                        Actions.parallel(
                                Actions.delay(0.44f, Actions.fadeOut(0.0666f)),
                                Actions.delay(0.1f, Actions.scaleTo(0.7f, 0.7f, 0.2666f, Interpolation.pow3In)),
                                Actions.sequence(
                                        Actions.moveToAligned(vector.x, vector.y, Align.center, 0.2f, Interpolation.pow2Out),
                                        Actions.moveToAligned(vector2Pos.x, vector2Pos.y, Align.center, 0.2666f, Interpolation.pow3In)
                                )
                        )
                )
        );

    }

    /**
     * Makes the actor transparent, then after the delay fades it in over 0.1 s while it snaps to
     * 0.6 scale, overshoots to 1.1 in 0.1 s and settles at 1 over 0.2 s. The origin is centred
     * first so the scaling pops from the middle.
     */
    private static void popIn(Actor actor, float delay, float v) {
        actor.setOrigin(Align.center);
        actor.getColor().a = 0;
        actor.addAction(
                Actions.parallel(
                        Actions.sequence(
                                Actions.delay(delay),
                                Actions.fadeIn(0.1f)
                        ),
                        Actions.sequence(
                                Actions.delay(delay),
                                Actions.scaleTo(0.6f, 0.6f),
                                Actions.scaleTo(1.1f, 1.1f, 0.1f, Interpolation.sineOut),
                                Actions.scaleTo(1, 1, 0.2f, Interpolation.sine)
                        )
                )
        );
    }

    /**
     * The source actor fades out over 0.2 s while shrinking to 0.4 over 1 s, and 18 coin images
     * burst out from near its centre and fly to the coin display. The start point is 50 units left
     * of and below the source centre, in dialogGroup coordinates.
     */
    public void flyCoin(Actor actor, int xx) {
        actor.addAction(
                Actions.parallel(
                        Actions.fadeOut(0.2f),
                        Actions.scaleTo(0.4f, 0.4f, 1)
                )
        );
        Vector2 vector = new Vector2(actor.getX(Align.center), actor.getY(Align.center));
        actor.getParent().localToStageCoordinates(vector);
        dialogGroup.stageToLocalCoordinates(vector);
        float startCoinPosX = vector.x - 50;
        float startCoinPosY = vector.y - 50;
        if (xx >= 2) {
            startCoinPosX = vector.x - 50;
            startCoinPosY = vector.y - 50;

        }


        // The target is 41 units right of and 48 units above where the constructor placed the coin
        // display (73 vs 32, 1850 vs 1802).
        float coinx = 73 - offsetX;
        float coinY = offsetY + 1850;

        // Each entry is a burst offset for one coin; for example, coin 0 first moves to 31 units
        // left and 0.5 up from the start point.
        Vector2[] vectors = new Vector2[18];
        vectors[0] = new Vector2(-31.00f, 0.50f);
        vectors[1] = new Vector2(-60.00f, -14.00f);
        vectors[2] = new Vector2(30.70f, 43.02f);
        vectors[3] = new Vector2(25.22f, -7.38f);
        vectors[4] = new Vector2(54.05f, 14.44f);
        vectors[5] = new Vector2(52.64f, -5.36f);
        vectors[6] = new Vector2(37.50f, 16.48f);
        vectors[7] = new Vector2(9.25f, -21.83f);
        vectors[8] = new Vector2(-25.03f, 23.57f);
        vectors[9] = new Vector2(56.12f, -7.14f);
        vectors[10] = new Vector2(17.07f, -4.96f);
        vectors[11] = new Vector2(78.57f, -15.70f);
        vectors[12] = new Vector2(-24.42f, -26.73f);
        vectors[13] = new Vector2(42.22f, -11.09f);
        vectors[14] = new Vector2(-10.15f, 4.06f);
        vectors[15] = new Vector2(6.09f, -32.87f);
        vectors[16] = new Vector2(36.50f, -23.39f);
        vectors[17] = new Vector2(-48.88f, 40);
        AudioProcess.playsound(AudioType.GET_COIN, 0.3f, false);
        for (int i1 = 0; i1 < 18; i1++) {
            Image image1 = new Image(Asset.getAsset().getTexture("common/coins.png"));
            addActor(image1);
            image1.setPosition(startCoinPosX, startCoinPosY, Align.center);
            image1.setOrigin(Align.center);
            image1.getColor().a = 0;

            VisibleAction action = Actions.visible(true);
            // Coins start 0.01667 s apart, so coin 17 starts about 0.283 s after coin 0.
            float delay = i1 * 0.01667f;
            // For each coin, after its delay, the burst takes 0.3667 s and the flight 0.26667 s,
            // landing at delay + 0.633 s and calling coinFankui. The fade-in (0.2 s), hold (0.39
            // s) and fade-out (0.2 s) keep it visible until delay + 0.79 s. This is the longest
            // branch, so the coin is removed then.
            image1.addAction(
                    Actions.sequence(
                            //图片显示
                            Actions.parallel(
                                    action,
                                    Actions.sequence(
                                            Actions.delay(delay),
                                            Actions.fadeIn(0.2f),
                                            Actions.delay(0.39f),
                                            Actions.fadeOut(0.2f)
                                    ),
                                    Actions.sequence(
                                            Actions.scaleTo(1, 1),
                                            Actions.scaleTo(1, 1, 0.1667f + delay),
                                            Actions.scaleTo(0.73f, 0.73f, 0.26667f)
                                    ),
                                    Actions.delay(delay, Actions.run(() -> WoodGamePreferece.getInstance().saveCoin(0, true))),
                                    Actions.sequence(
                                            Actions.moveTo(startCoinPosX, startCoinPosY, 0),
                                            Actions.delay(delay),
                                            Actions.moveTo(vectors[i1].x + startCoinPosX, vectors[i1].y + startCoinPosY, 0.3667f, Interpolation.pow3Out),
                                            Actions.moveToAligned(coinx, coinY, Align.center, 0.26667f, new BseInterpolation(0.684f, 0f, 1, 1)
                                            ),
                                            Actions.run(() -> coinGroup.coinFankui())

                                    )

                            ),
                            Actions.removeActor()

                    )
            );
        }

    }

    @Override
    public void close() {
        // Shrinks the panel to 0.074 scale over timeScale × 0.2667 s and then removes it. Alpha
        // reaches 0 in timeScale × 0.2333 s, so the panel is invisible before the shrink ends.
        dialogGroup.setOrigin(Align.center);
        dialogGroup.addAction(Actions.parallel(
                Actions.sequence(
                        Actions.scaleTo(0.074f, 0.074f, timeScale * 0.2667f, new BseInterpolation(0.25f, 0, 1, 1)),
                        Actions.run(() -> {
                            removeBefore();
                            remove();
                        })),
                Actions.sequence(Actions.alpha(0, timeScale * 0.2333f))
        ));
    }

    /**
     * Entrance effects are started from show instead.
     */
    @Override
    public void enterAnimation() {
    }
}
