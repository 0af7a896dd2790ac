/*
 * Free-gems dialog with two states chosen from a saved deadline. Once the current time is past it,
 * a claim button offers a rewarded video for 2 diamonds; before it, a countdown label and an OK
 * button are shown. act() counts the remaining time down once per second and switches to the claim
 * state when it goes below zero. On a reward, diamond images fly to the coin group's diamond icon,
 * the total is saved, and the deadline moves one hour ahead. Each path that runs the runnable
 * field sets it to null afterwards, so it runs at most once.
 */
package kw.woodnuts.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.besier.BseInterpolation;
import com.kw.gdx.resource.annotation.ScreenResource;
import com.kw.gdx.view.dialog.DialogManager;

import kw.woodnuts.coinmanager.CoinManager;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.flurryfirebase.FirebaseUtils;
import kw.woodnuts.group.AdTipGroup;
import kw.woodnuts.group.CoinGroup;
import kw.woodnuts.listener.GameButtonListener;
import kw.woodnuts.preferece.WoodGamePreferece;

@ScreenResource("cocos/freegems.json")
public class FreeGemsDialog extends WoodBaseDialog {

    private Label timeLabel;
    private CoinGroup coinGroup;
    private AdTipGroup adTipGroup;

    /**
     * currentTimeMillis and targetTime are read once in the constructor; remainingMillis starts as
     * their difference, and act() lowers it by 1000 on each tick.
     */
    private long currentTimeMillis;
    private long targetTime;
    /**
     * Exit callback, also settable through setRunnable; it is run and then cleared by closeBtn, by
     * closeBg and by the first two video callbacks.
     */
    public Runnable runnable;
    /**
     * Run only by the countdown state's OK button, and never cleared.
     */
    private Runnable backFrom;
    private long remainingMillis;


    /**
     * Same as the one-argument form, then sets the inherited noUpdateTime.
     */
    public FreeGemsDialog(boolean hasCoin, boolean noUpdateTime) {
        this(hasCoin, DialogManager.Type.hideOldShowCurr);
        this.noUpdateTime = noUpdateTime;
    }

    public FreeGemsDialog(boolean hasCoin) {
        this(hasCoin, DialogManager.Type.hideOldShowCurr);
    }

    public FreeGemsDialog(boolean hasCoin, DialogManager.Type type) {

        Actor bg = dialogGroup.findActor("bg");
        bg.setTouchable(Touchable.enabled);

        coinGroup = CoinManager.getCoinManager().createCoin();
        addActor(coinGroup);
        this.type = type;
        coinGroup.setLayout(hasCoin);
        // Positioned from the inherited offsetX and offsetY, so it lines up whatever offsets the
        // base dialog uses.
        coinGroup.setPosition(32 - offsetX, offsetY + 1802);
        coinGroup.clearDiamondListener();

        targetTime = WoodGamePreferece.getInstance().lastTime();
        currentTimeMillis = System.currentTimeMillis();
        // Example: a deadline 90,000 ms ahead gives remainingMillis 90,000 and the countdown
        // state; a deadline already passed makes it negative, which also keeps act() idle.
        remainingMillis = targetTime - currentTimeMillis;
        timeLabel = findActor("timeLabel");

        // Strictly greater: if both times are equal, remainingMillis is 0 and the countdown state
        // is built, but act() switches to claim on its first tick because 0 − 1000 < 0.
        if (currentTimeMillis > targetTime) {
            canClaimDiamond();
            Actor closeBtn = findActor("closeBtn");
            closeBtn.addListener(new GameButtonListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    // closed is shared with the closeBg listener, so whichever fires first closes
                    // the dialog and the other just returns.
                    if (closed) {
                        return;
                    }

                    closed = true;
                    FreeGemsDialog.this.closeDialog();
                    FreeGemsDialog.this.touchDisable();

                    if (runnable != null) {
                        runnable.run();
                        runnable = null;
                    }
                }
            });
        }
        else {
            // closeBtn is hidden and gets no listener here, and canClaimDiamond does not show it
            // again when the countdown expires.
            findActor("closeBtn").setVisible(false);
            lessTime();
        }


        // Replaces closeBg's listeners; the handler clears them again on first use, after the
        // closed check.
        closeBg.clearListeners();
        closeBg.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (closed) {
                    return;
                }

                closed = true;
                closeBg.clearListeners();
                FreeGemsDialog.this.closeDialog();

                FreeGemsDialog.this.touchDisable();

                if (runnable != null) {
                    runnable.run();
                    runnable = null;
                }
            }
        });
    }

    /**
     * Countdown state: hides the claim button, diamond and watch text, and wires Ok_7 to close and
     * run backFrom. Because the claim button's listeners are cleared here, the listener that
     * canClaimDiamond adds later is its only one.
     */
    private void lessTime() {
        Actor infoDes = findActor("watchInfo");
        infoDes.setVisible(false);
        Actor claimBtn = findActor("clainBtn");
        Actor diamond = findActor("diamond");
        diamond.setVisible(false);
        claimBtn.setVisible(false);
        claimBtn.clearListeners();
        claimBtn.setTouchable(Touchable.disabled);

        Actor okBtn = findActor("Ok_7");
        okBtn.setTouchable(Touchable.enabled);
        okBtn.addListener(new GameButtonListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                touchDisable();
                FreeGemsDialog.this.closeDialog();
                if (backFrom != null) {
                    backFrom.run();
                }
            }
        });
    }

    /**
     * Claim state, built by the constructor or by act() when the countdown expires: it swaps which
     * texts and buttons are visible and adds the claim listener. The local timeLabel is looked up
     * by the same name as the field.
     */
    private void canClaimDiamond() {
        Actor infoDes = findActor("comeinfo");
        infoDes.setVisible(false);
        Actor timeLabel = findActor("timeLabel");
        timeLabel.setVisible(false);
        Actor okBtn = findActor("Ok_7");
        Actor diamond = findActor("diamond");
        diamond.setVisible(true);

        Actor watchInfo = findActor("watchInfo");
        watchInfo.setVisible(true);

        okBtn.setVisible(false);
        okBtn.setTouchable(Touchable.disabled);
        Actor clainBtn = findActor("clainBtn");
        clainBtn.setVisible(true);
        clainBtn.setTouchable(Touchable.enabled);



        clainBtn.addListener(new GameButtonListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (WoodConstant.gameListener.isShowVideo()) {
                    // Disabled while the video runs so a second tap cannot start another; only the
                    // third callback below enables it again.
                    clainBtn.setTouchable(Touchable.disabled);
                    FirebaseUtils.ad_rewarded("gems");
                    // The first callback grants the reward, the second closes the dialog and runs
                    // runnable, and the third re-enables the claim button and shows the ad tip.
                    WoodConstant.gameListener.showVideo(new Runnable(){
                        @Override
                        public void run() {
                            touchDisable();
                            Actor diamond = findActor("diamond");
                            // Two diamonds fly, and coinGroup.diamondFankui runs once per diamond
                            // as it lands, about 0.83 s after this call for the first.
                            flyDiamond(diamond, 2, new Runnable(){
                                @Override
                                public void run() {
                                    coinGroup.diamondFankui();
                                }
                            });
                            // Timeline after the reward: the total is saved at 0.6 s, before the
                            // flights land, and the dialog closes at 1.5 s, after every flying
                            // image has been removed (about 1 s).
                            addAction(Actions.delay(0.6f, Actions.run(() -> {
                                WoodGamePreferece.getInstance().saveDiamond(2, true);
                            })));

                            addAction(Actions.delay(1.5f, Actions.run(() -> {
                                FreeGemsDialog.this.closeDialog();
                                if (runnable != null) {
                                    runnable.run();
                                    runnable = null;
                                }
                            })));


                            // 3,600,000 ms is one hour, so the next claim unlocks an hour after
                            // this reward.
                            long nexTime = System.currentTimeMillis() + 3600000;
                            WoodGamePreferece.getInstance().saveLastTime(nexTime);
                        }
                    }, new Runnable(){
                        @Override
                        public void run() {
                            FreeGemsDialog.this.closeDialog();
                            if (runnable != null) {
                                runnable.run();
                                runnable = null;
                            }
                        }
                    }, new Runnable(){
                        @Override
                        public void run() {
                            clainBtn.setTouchable(Touchable.enabled);
                            // The tip group is created once, when first needed, and reused after
                            // that.
                            if (adTipGroup == null) {
                                adTipGroup = new AdTipGroup();
                                dialogGroup.addActor(adTipGroup);
                            }
                            adTipGroup.showTip(1082);
                        }
                    });
                }
                else {
                    // No video available: no ad is started and the button stays enabled; only the
                    // tip is shown.
                    if (adTipGroup == null) {
                        adTipGroup = new AdTipGroup();
                        dialogGroup.addActor(adTipGroup);
                    }
                    adTipGroup.showTip(1082);
                }
            }
        });
    }

    /**
     * Spawns num diamond images near the source diamond, spreads each one by its offset, then
     * flies it to the coin group's diamond icon and calls run as each lands. Both points go to
     * stage coordinates and back into dialogGroup's coordinates, so they share one space.
     */
    public void flyDiamond(Actor diamond, int num, Runnable run) {
        Vector2 start = new Vector2(diamond.getX(Align.center), diamond.getY(Align.center));
        diamond.getParent().localToStageCoordinates(start);
        dialogGroup.stageToLocalCoordinates(start);

        Actor sign = ((Group) coinGroup.findActor("diamond")).findActor("icon_diamond");
        Vector2 end = new Vector2(sign.getX(Align.center), sign.getY(Align.center));
        sign.getParent().localToStageCoordinates(end);
        dialogGroup.stageToLocalCoordinates(end);


        // The spawn point is 50 units left of and below the source centre, whatever num is.
        float centerX = start.x - 50;
        float centerY = start.y - 50;

        if (num >= 2) {
            centerX = start.x - 50;
            centerY = start.y - 50;
        }

        // Per-image spread offsets; entries 0 to 6 are filled, which covers num up to 7. With num
        // = 2 the images spread to +7 and −7 in x.
        Vector2[] angles = new Vector2[18];
        if (num == 1) {
            angles[0] = new Vector2(0, 0);
            angles[1] = new Vector2(-14, 0);
        }
        else {
            angles[0] = new Vector2(7, 0);
            angles[1] = new Vector2(-7, 0);
        }
        angles[2] = new Vector2(-7, 0);
        angles[3] = new Vector2(7, -7);
        angles[4] = new Vector2(-7, -7);
        angles[5] = new Vector2(7, -7);
        angles[6] = new Vector2(-7, -7);

        for (int i = 0; i < num; i++) {
            Image diamondImage = new Image(Asset.getAsset().getTexture("common/diamond.png"));
            addActor(diamondImage);
            diamondImage.setPosition(centerX , centerY, Align.center);
            diamondImage.setOrigin(Align.center);
            diamondImage.getColor().a = 0;
            diamondImage.setScale(0.7f);

            DelayAction firstDelay = Actions.delay(0.1f);
            VisibleAction visible = Actions.visible(true);
            // Alpha track: 0.2 s of fade-in, a 0.49 s hold and a 0.2 s fade-out, about 0.89 s in
            // all, the longest of the three tracks.
            SequenceAction fadeIn = Actions.sequence(
                    Actions.fadeIn(0.08f * 1f),
                    Actions.fadeIn(0.12f * 1f),
                    Actions.delay(0.48999998f),
                    Actions.fadeOut(0.20f * 1f)
            );

            SequenceAction scale = Actions.sequence(
                    Actions.scaleTo(0.70f, 0.70f, 0f),
                    Actions.scaleTo(1.10f, 1.10f, 0.12f * 1f, Interpolation.sineOut),
                    Actions.scaleTo(1f, 1f, 0.2f * 1f, Interpolation.sine),
                    Actions.delay(0.24000001f),
                    Actions.scaleTo(0.730f, 0.730f, 0.26667f * 1f)
            );

            // Image i starts 0.01667·i s late, spreads over 0.3667 s, pauses 0.1 s and flies for
            // 0.26667 s; for i = 0 it lands 0.733 s into the track.
            SequenceAction move = Actions.sequence(
                    Actions.moveTo(centerX, centerY, 0f),
                    Actions.delay(0.01667f * i),
                    Actions.moveTo(centerX + angles[i].x, centerY + angles[i].y, 0.3667f * 1f, Interpolation.pow3Out),
                    Actions.delay(0.1f * 1f),
                    Actions.moveToAligned(end.x, end.y, Align.center, 0.26667f * 1f, new BseInterpolation(0.684f, 0, 1, 1)),
                    Actions.run(() -> {
                        run.run();
                    })
            );

            ParallelAction presult = Actions.parallel(visible, fadeIn, scale, move);
            // The 0.1 s delay comes first and removeActor last, so each image is removed once all
            // its tracks end, about 0.99 s after the call.
            SequenceAction out = Actions.sequence(firstDelay, presult, Actions.removeActor());
            diamondImage.addAction(out);
        }
    }


    @Override
    public void act(float delta) {
        super.act(delta);

        // A negative value means the claim state is already shown, so there is nothing left to
        // count.
        if (remainingMillis < 0) {
            return;
        }

        // time starts at 1, so the first frame ticks at once; for example, remainingMillis 125,400
        // becomes 124,400 and shows "02m 04s".
        if ((time+=delta) >= 1) {
            time -= 1;

            remainingMillis -= 1000;

            // Expiry is found here, one second after the last value shown; after canClaimDiamond,
            // later calls return at the top.
            if (remainingMillis < 0) {
                canClaimDiamond();
                return;
            }

            showTime();
        }
    }

    /**
     * Seconds accumulator for act(); starting it at 1 makes the first tick immediate.
     */
    private float time = 1;
    /**
     * Set by whichever of closeBtn or closeBg fires first.
     */
    private boolean closed;


    /**
     * Integer division drops partial seconds, and minutes are not capped at 60: 3,725,000 ms shows
     * "62m 05s".
     */
    public void showTime() {
        long seconds = remainingMillis / 1000;
        long minutes = seconds / 60;
        long remainingSeconds = seconds % 60;

        String showText = String.format("%02dm", minutes) + " " + String.format("%02ds", remainingSeconds);

        timeLabel.setText(showText);
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    public void setBackFrom(Runnable backFrom) {
        this.backFrom = backFrom;
    }
}
