/*
 * Time-out dialog that offers three ways out when the level timer expires: spend one diamond for
 * 60 extra seconds, watch a rewarded video for 30, or restart the level. Both paid paths add to
 * LevelConstant.levelTime, close the dialog and then run the runnable passed to the constructor.
 * Restarting goes through gameReset, which counts replays of the same level and may request an
 * interstitial before switching to GameScreen. The dialog disables its own touch in show and turns
 * it back on only when enterAnimation finishes fading in the replay button.
 */
package kw.woodnuts.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.loader.SpineActor;
import com.kw.gdx.abtest.ABTest;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.resource.annotation.ScreenResource;
import com.kw.gdx.sound.AudioProcess;
import com.kw.gdx.sound.AudioType;
import com.kw.gdx.view.dialog.DialogManager;

import kw.woodnuts.bean.LevelTimes;
import kw.woodnuts.coinmanager.CoinManager;
import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.flurryfirebase.FirebaseUtils;
import kw.woodnuts.group.AdTipGroup;
import kw.woodnuts.group.CoinGroup;
import kw.woodnuts.group.DiamondTip;
import kw.woodnuts.listener.GameButtonListener;
import kw.woodnuts.manager.LianShengManager;
import kw.woodnuts.preferece.WoodGamePreferece;
import kw.woodnuts.screen.GameScreen;

@ScreenResource(value = "cocos/addTime.json")
public class AddTimeDialog extends WoodBaseDialog {

    /**
     * Continuation run after time has been added, by both the diamond path and the video reward
     * path; it is not run on restart.
     */
    private Runnable runnable;
    private DiamondTip diamondTip;
    private AdTipGroup adTipGroup;
    /**
     * Spine hourglass drawn in place of the hidden "hourglass" image.
     */
    private SpineActor shalou;
    /**
     * Set on the first retry tap in the version B win-streak case, so the next tap restarts
     * directly and is logged as time_doubleRetry.
     */
    private boolean retryCommit;

    public AddTimeDialog(Runnable runnable) {
        this.runnable = runnable;
        // Strips the background's listeners, so tapping it does nothing and the dialog can only be
        // left through its buttons.
        closeBg.clearListeners();
        if (!WoodConstant.useUndoProp) {
            WoodConstant.noUpdate = false;
        }
        FirebaseUtils.popup_show("time_buy");
    }

    @Override
    public void show() {
        super.show();
        AudioProcess.playSound(AudioType.TIME_OUT);
        touchDisable();
        Group maiBtn = findActor("maiBtn");
        Group coinsBuy = maiBtn.findActor("coin");
        Label coinNum = coinsBuy.findActor("coinNum");
        Actor hui = coinsBuy.findActor("hui");
        // Button styling is picked once from the balance at show time: at least one diamond shows
        // the yellow button and coin icon, fewer shows the grey variants.
        if (WoodGamePreferece.getInstance().getDiamond() >= 1) {
            maiBtn.findActor("btn_huang").setVisible(true);
            maiBtn.findActor("btn_hui").setVisible(false);
            coinsBuy.findActor("coins_13").setVisible(true);
            coinsBuy.findActor("coinshui_2").setVisible(false);
            coinNum.setVisible(true);
            hui.setVisible(false);
        } else {
            maiBtn.findActor("btn_huang").setVisible(false);
            maiBtn.findActor("btn_hui").setVisible(true);
            coinsBuy.findActor("coins_13").setVisible(false);
            coinsBuy.findActor("coinshui_2").setVisible(true);
            coinNum.setVisible(false);
            hui.setVisible(true);
        }
        maiBtn.addListener(new GameButtonListener("") {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The balance is checked again on click because it may have changed since show.
                if (WoodGamePreferece.getInstance().getDiamond() >= 1) {
                    FirebaseUtils.popup_click("time_gems");
                    FirebaseUtils.useGems("time_buy");
                    WoodGamePreferece.getInstance().saveDiamondliji(-1);
                    // Disabling the dialog's touch before closing stops a second tap from spending
                    // another diamond.
                    dialogGroup.setTouchable(Touchable.disabled);
                    // One diamond buys 60 seconds, twice the 30 that the video gives.
                    LevelConstant.levelTime += 60;
                    AudioProcess.playSound(AudioType.EXTRA_TIME, 1.0f);
                    closeDialog();
                    runnable.run();
                } else {
                    // Holds whenever the stored lastTime is earlier than now in milliseconds;
                    // otherwise only the diamond tip is shown.
                    if (System.currentTimeMillis() - WoodGamePreferece.getInstance().lastTime() > 0) {
                        closeDialog();
                        FreeGemsDialog freeGemsDialog = new FreeGemsDialog(true);
                        dialogManager.showDialog(freeGemsDialog);
                        // After the free-gems dialog, a fresh AddTimeDialog is opened whose
                        // continuation resumes the game itself by clearing the pause flags, rather
                        // than reusing this dialog's runnable.
                        freeGemsDialog.setRunnable(new Runnable() {
                            @Override
                            public void run() {
                                dialogManager.showDialog(new AddTimeDialog(new Runnable() {
                                    @Override
                                    public void run() {
                                        WoodConstant.isGameStopCountTime = false;
                                        WoodConstant.noUpdate = false;
                                        LevelConstant.status = 0;
                                        // Status becomes 1 instead of 0 when no boards remain in
                                        // allBoard.
                                        if (LevelConstant.allBoard.size <= 0) {
                                            LevelConstant.status = 1;
                                        }
                                    }
                                }));
                            }
                        });
                    } else {
                        showCoinTip();
                    }
                }

            }
        });

        Actor claimBtn = findActor("claimBtn");

        claimBtn.addListener(new GameButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Without an available video, only the ad tip is shown and nothing is granted.
                if (WoodConstant.gameListener.isShowVideo()) {
                    // Touch stays off while the video is pending; only the third callback turns it
                    // back on.
                    dialogGroup.setTouchable(Touchable.disabled);
                    FirebaseUtils.ad_rewarded("time_buy");
                    FirebaseUtils.popup_click("time_video");
                    // The first callback grants 30 seconds and continues, the second just closes
                    // the dialog, and the third re-enables touch and shows the ad tip so the
                    // player can choose again.
                    WoodConstant.gameListener.showVideo(new Runnable() {
                        @Override
                        public void run() {
                            LevelConstant.levelTime += 30;
                            closeDialog();
                            runnable.run();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            closeDialog();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            dialogGroup.setTouchable(Touchable.enabled);
                            showAdsTip();
                        }
                    });
                } else {
                    showAdsTip();
                }
            }
        });

        // The static image is hidden and serves only as an anchor: the spine actor sits 105 left
        // of and 2 below its center.
        Actor hourglass = findActor("hourglass");
        hourglass.setVisible(false);
        shalou = new SpineActor("spine/3_4_fail");
        Group addTime = findActor("addTime");
        addTime.addActor(shalou);
        shalou.setVisible(false);
        shalou.setPosition(hourglass.getX(Align.center) - 105, hourglass.getY(Align.center) - 2);

        // The hourglass appears after 0.233 seconds and plays "animation" once, without looping.
        addAction(Actions.delay(0.233f, Actions.run(() -> {
            shalou.setVisible(true);
            shalou.setAnimation("animation", false);
        })));

        // Only the screen's touch is enabled here; the dialog's own touch, disabled above, stays
        // off until enterAnimation ends.
        Constant.currentActiveScreen.touchEnable();

        CoinGroup coinGroup = CoinManager.getCoinManager().createCoin();
        addActor(coinGroup);
        coinGroup.setDialogType(DialogManager.Type.closeOldShowCurr);
        coinGroup.setLayout(true);
        // The coin bar is pinned near the top, with offsetX and offsetY applied.
        coinGroup.setPosition(32 - offsetX, offsetY + 1802);
        coinGroup.clearDiamondListener();
        //replaybtn
        findActor("replaybtn").addListener(new GameButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (retryCommit) {
                    FirebaseUtils.popup_click("time_doubleRetry");
                } else {
                    FirebaseUtils.popup_click("time_retry");
                }
                // Version A, or a second tap, restarts at once; version B with a streak above zero
                // and step() true gets one confirmation step first; every other case restarts.
                if (ABTest.isVersion("A") || retryCommit) {
                    gameReset();
                } else {
                    // version B with a win streak: ask once more before restarting
                    if (ABTest.isVersion("B") && LevelConstant.liansheng > 0 && LianShengManager.step()) {
                        // Screen touch is off during the swap and comes back 0.4 seconds later
                        // through the image's action.
                        Constant.currentActiveScreen.touchDisable();
                        retryCommit = true;
                        shalou.setAnimation("animation2", false);
                        SpineActor shalou2 = new SpineActor("spine/3_4_fail");
                        shalou.getParent().addActor(shalou2);
                        // A second hourglass plays "animation3" 47 to the right of the first,
                        // which switches to "animation2".
                        shalou2.setPosition(shalou.getX(Align.center) + 47, shalou.getY(Align.center), Align.center);
                        shalou2.setAnimation("animation3", false);
                        Actor keepFighting = findActor("Keepfighting");
                        // Keepfighting fades out over 0.3 seconds while the lttext image, 35 below
                        // its center, fades in from 0.2 to 0.6 seconds.
                        keepFighting.addAction(Actions.fadeOut(0.3f));
                        Image img = new Image(Asset.getAsset().getTexture("common/tl/lttext.png"));
                        keepFighting.getParent().addActor(img);
                        img.setPosition(keepFighting.getX(Align.center), keepFighting.getY(Align.center) - 35, Align.center);
                        img.getColor().a = 0;
                        img.addAction(Actions.delay(0.2f, Actions.fadeIn(0.4f)));
                        img.addAction(Actions.delay(0.4f, Actions.run(() -> Constant.currentActiveScreen.touchEnable())));
                    } else {
                        gameReset();
                    }
                }
            }
        });
    }

    /**
     * Shared restart path: it updates the streak and replay count, then reloads GameScreen.
     */
    private static void gameReset() {
        // The streak is reset only when step() returns true.
        if (LianShengManager.step()) {
            LianShengManager.reset();
        }
        LevelConstant.part = 1;
        LevelTimes replayNum = LevelConstant.replayNum;
        // The replay counter is created lazily for the current level with zero replays, so the
        // first restart counts as one.
        if (replayNum == null) {
            replayNum = new LevelTimes();
            replayNum.setLevel(LevelConstant.levelIndex);
            replayNum.setTimes(0);
            LevelConstant.replayNum = replayNum;
        }
        // On the same level, restarts are counted and every third one resets the count to 0 and
        // requests an interstitial, for example counts 1, 2, 3, then back to 0. On a different
        // level the count restarts at 1, and the restart event is logged only if
        // showInterstitial30 returns true.
        if (LevelConstant.levelIndex == replayNum.getLevel()) {
            replayNum.addTimes();
            if (replayNum.getTimes() >= 3) {
                replayNum.setTimes(0);
                if (WoodConstant.gameListener.showInterstitial30()) {
                    FirebaseUtils.ad_interstitial("restart");
                }
            }
        } else {
            replayNum.setLevel(LevelConstant.levelIndex);
            replayNum.setTimes(1);
        }
        Constant.currentActiveScreen.setScreen(GameScreen.class);
    }

    /**
     * Cancels the ad tip if it is showing, creates the diamond tip once, then shows it with 1700,
     * so the two tips never overlap.
     */
    public void showCoinTip() {
        if (adTipGroup != null && adTipGroup.isAlreadyShow()) {
            adTipGroup.cancel();
        }
        if (diamondTip == null) {
            diamondTip = new DiamondTip();
            addActor(diamondTip);
        }
        diamondTip.showTip(1700);
    }

    /**
     * Mirror of showCoinTip: cancels a visible diamond tip and reuses a single ad tip.
     */
    public void showAdsTip() {
        if (diamondTip != null && diamondTip.isAlreadyShow()) {
            diamondTip.cancel();
        }
        if (adTipGroup == null) {
            adTipGroup = new AdTipGroup();
            addActor(adTipGroup);
        }
        adTipGroup.showTip(1700);
    }

    /**
     * Staggered pop-in: each element starts at alpha 0, then after its delay fades in while
     * scaling 0.7 to 1.05 to 1. The title starts at 0.1 seconds, Keepfighting at about 0.133,
     * maiBtn at 0.3 and claimBtn at 0.4.
     */
    @Override
    public void enterAnimation() {
        Actor claimBtn = findActor("claimBtn");
        Actor maiBtn = findActor("maiBtn");
        Actor replaybtn = findActor("replaybtn");
        Actor title3 = findActor("title_3");
        // The title is centered at y 202 before it animates.
        title3.setY(202, Align.center);
        title3.getColor().a = 0;
        title3.setOrigin(Align.center);
        title3.addAction(Actions.parallel(Actions.delay(0.1f, Actions.fadeIn(0.166667f)), Actions.sequence(Actions.delay(0.1f),
                Actions.scaleTo(0.7f, 0.7f, 0),
                Actions.scaleTo(1.05f, 1.05f, 0.2333f, Interpolation.sineOut),
                Actions.scaleTo(1, 1, 0.2f, Interpolation.sine))
        ));

        Actor Keepfighting = findActor("Keepfighting");
        Keepfighting.getColor().a = 0;
        Keepfighting.addAction(Actions.parallel(Actions.sequence(Actions.delay(0.133f), Actions.fadeIn(0.166667f)), Actions.sequence(Actions.delay(0.1333f),
                Actions.scaleTo(0.7f, 0.7f, 0),
                Actions.scaleTo(1.05f, 1.05f, 0.2333f, Interpolation.sineOut),
                Actions.scaleTo(1, 1, 0.2f, Interpolation.sine))
        ));

        maiBtn.getColor().a = 0;
        maiBtn.setOrigin(Align.center);
        maiBtn.addAction(Actions.parallel(Actions.sequence(Actions.delay(0.3f), Actions.fadeIn(0.166667f)), Actions.sequence(Actions.delay(0.3f),
                Actions.scaleTo(0.7f, 0.7f, 0),
                Actions.scaleTo(1.05f, 1.05f, 0.2333f, Interpolation.sineOut),
                Actions.scaleTo(1, 1, 0.2f, Interpolation.sine))
        ));

        claimBtn.getColor().a = 0;
        claimBtn.setOrigin(Align.center);
        claimBtn.addAction(Actions.parallel(Actions.sequence(Actions.delay(0.4f), Actions.fadeIn(0.166667f)), Actions.sequence(Actions.delay(0.4f),
                Actions.scaleTo(0.7f, 0.7f, 0),
                Actions.scaleTo(1.05f, 1.05f, 0.2333f, Interpolation.sineOut),
                Actions.scaleTo(1, 1, 0.2f, Interpolation.sine))
        ));

        replaybtn.getColor().a = 0;
        // The replay button fades in last, finishing at 1.1 seconds (0.9 delay plus 0.2 fade), and
        // only then is the dialog's touch re-enabled.
        replaybtn.addAction(Actions.sequence(Actions.delay(0.9f), Actions.fadeIn(0.2f), Actions.run(() -> touchEnable())));

    }

    @Override
    public boolean remove() {
        // LevelConstant.status is set back to 0 every time the dialog is removed, whichever button
        // closed it.
        LevelConstant.status = 0;
        return super.remove();
    }

}
