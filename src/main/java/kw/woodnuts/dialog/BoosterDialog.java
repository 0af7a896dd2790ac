/*
 * Shows a booster dialog with two toggle buttons, lightDiamond and timeBtn. Switching one on
 * spends one diamond and switching it off refunds it; the light booster costs nothing when isFree
 * is set. Each choice is recorded in WoodGamePreferece and in the shared
 * WoodConstant.lsRewardBean. show hides the root group, and enterAnimation plays the tfjt title
 * sequence (the full intro until WoodConstant.booterProcessed is set) before fading the root in
 * and calling initBoosters, which seeds the bean from LevelConstant.liansheng and wires every
 * listener. updateBtn keeps each button's diamond, nodiamond and Free icons in step with the
 * balance, yindao adds the guided overlay, and the two btnChangeDuihao methods animate a button
 * between its price state and its duigou_3 state.
 */
package kw.woodnuts.dialog;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.loader.SpineActor;
import com.kw.gdx.besier.BseInterpolation;
import com.kw.gdx.listener.OrdinaryButtonListener;
import com.kw.gdx.resource.annotation.ScreenResource;
import com.kw.gdx.utils.Layer;

import kw.woodnuts.bean.LsRewardBean;
import kw.woodnuts.coinmanager.CoinManager;
import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.group.CoinGroup;
import kw.woodnuts.group.ProcessGroup;
import kw.woodnuts.preferece.WoodGamePreferece;

@ScreenResource("cocos/Booster.json")
public class BoosterDialog extends WoodBaseDialog {

    /**
     * Whether the light booster is selected: loaded from preferences in initBoosters, then flipped
     * by the lightDiamond listener and by the guided button in yindao.
     */
    private boolean isLight;
    /**
     * Whether the time booster is selected: loaded from preferences in initBoosters and flipped
     * only by the timeBtn listener.
     */
    private boolean isTime;
    /**
     * Set from preferences in initBoosters; when true it forces isFree, overrides the streak
     * display and makes yindao build its overlay.
     */
    private boolean isGuide = false;
    /**
     * After initBoosters this is true only in guide mode, or when the stored guide flag is set at
     * level 10 part 2. While true, the light booster toggles without touching the diamond balance
     * and updateBtn shows the Free label.
     */
    private boolean isFree;
    private SpineActor title;
    private CoinGroup coinGroup;
    /**
     * Seconds before lightDiamond, timeBtn and Continue_55 accept touches. It is 1 while the first
     * streak animation for liansheng 1 or 2 plays, 0.2 when the streak is only shown looping, and
     * 0 when liansheng is below 1.
     */
    private float delayTime = 0;


    public BoosterDialog() {
        // Drops whatever listeners the base dialog put on closeBg, so touching the backdrop runs
        // none of them; this class calls closeDialog only from Continue_55 and from the
        // out-of-diamond paths.
        closeBg.clearListeners();
    }

    public void show() {
        super.show();
        // rootgroup starts fully transparent and is faded in by enterAnimation once the title has
        // reached its final place.
        findActor("rootgroup").getColor().a = 0;
        // dl_1 stays hidden for the life of this dialog; nothing here shows it again.
        findActor("dl_1").setVisible(false);

    }

    @Override
    public void enterAnimation() {
        // initBoosters sets this static flag every time it runs, so a dialog opened after that,
        // including one reopened from FreeGemsDialog, skips the intro and starts in the final
        // pose.
        if (WoodConstant.booterProcessed) {
            title = new SpineActor("spine/tfjt");
            addActor(title);
            // 960 + 684 = 1644 is the same spot the long intro slides the title to, so both paths
            // end with the title in one place.
            title.setPosition(540, 960 + 684, Align.center);
            title.setAnimation("3", true);
            // initBoosters runs straight away here, so the delayTime touch lock starts at the same
            // moment as the fade.
            findActor("rootgroup").addAction(fadeIn(0.3f));
            initBoosters();
        } else {
            /********************************一次*********************************/
            title = new SpineActor("spine/tfjt");
            addActor(title);
            title.setPosition(540, 960, Align.center);
            // Intro order: "1" plays once, then one pass of "2", then "3" loops while the title
            // slides up.
            title.setAnimation("1", false);
            title.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);
                    // Listeners are cleared before each switch. A looping track fires complete on
                    // every loop, so a handler left attached would restart the chain again and
                    // again.
                    title.getAnimaState().clearListeners();
                    // "2" is set to loop, but the handler below reacts to its first completion, so
                    // only one cycle is seen.
                    title.setAnimation("2", true);
                    title.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
                        @Override
                        public void complete(AnimationState.TrackEntry entry) {
                            super.complete(entry);
                            title.getAnimaState().clearListeners();
                            title.setAnimation("3", true);
                            // Slides the title up by 684 over a third of a second with sineOut
                            // easing.
                            title.addAction(moveToAligned(540, 960 + 684, Align.center, 0.333f, Interpolation.sineOut));

                            // The 0.3333 s delay matches the slide, so the panel fades in and the
                            // buttons are built only after the title reaches the top.
                            addAction(delay(0.3333f, run(() -> {
                                findActor("rootgroup").addAction(fadeIn(0.3f));
                                initBoosters();
                            })));
                        }
                    });

                }
            });
        }
    }

    /**
     * Reads the stored selections and guide flags, then resets the shared reward bean and seeds it
     * from liansheng. It wires the help panel, both booster buttons and Continue_55 behind the
     * delayTime lock, runs yindao, and finally adds restored selections to the bean. The guide
     * value is read before saveLianshengGuide writes it, so isGuide reflects the value stored
     * before this dialog opened.
     */
    public void initBoosters() {
        //是否点击过闪电
        isLight = WoodGamePreferece.getInstance().isLight();
        //是否点击过钟表
        isTime = WoodGamePreferece.getInstance().isTime();
        //是否是引导
        isGuide = WoodGamePreferece.getInstance().isLianshengGUide();
        //消除引导流程
        WoodGamePreferece.getInstance().saveLianshengGuide();
        //引导免费
        isFree = WoodGamePreferece.getInstance().getGuideFlag();


        //只有第10关第2部分免费
        if (isFree) {
            // Example: a stored guide flag of true gives isFree false at level 10 part 1 and true
            // at level 10 part 2; a stored false stays false at any level.
            isFree = false;
            if (LevelConstant.levelIndex == 10 && LevelConstant.part == 2) {
                isFree = true;
            }
        }
        // Guide mode overrides the level rule: it stores the guide flag, makes isFree true at any
        // level, and starts the reward bean from a reset or a new instance.
        if (isGuide) {
            WoodGamePreferece.getInstance().saveGuideFlag(true);
            isFree = true;
            if (WoodConstant.lsRewardBean != null) {
                WoodConstant.lsRewardBean.reset();
            } else {
                WoodConstant.lsRewardBean = new LsRewardBean();
            }
        }

        coinGroup = CoinManager.getCoinManager().createCoin();
        addActor(coinGroup);
        coinGroup.setLayout(true);
        // Placed 32 units from the left and 118 below the top of the 1920-high layout, corrected
        // by the inherited offsetX and offsetY.
        coinGroup.setPosition(32 - offsetX,
                offsetY + 1920 - 118);
        coinGroup.clearDiamondListener();
        // childrenOnly lets rootgroup pass hits on to its children without being a target itself,
        // while Boosterbg becomes a target, so touches on the panel background stop there.
        findActor("rootgroup").setTouchable(Touchable.childrenOnly);
        findActor("Boosterbg").setTouchable(Touchable.enabled);

        findActor("panel1").setTouchable(Touchable.childrenOnly);
        findActor("panel2").setTouchable(Touchable.childrenOnly);
        Group panel2 = findActor("panel2");
        // Visibility and touchability of the help panel are always switched together, so a hidden
        // panel never catches touches meant for the buttons under it.
        panel2.setVisible(false);
        panel2.setTouchable(Touchable.disabled);
        panel2.findActor("closeBtn").addListener(new OrdinaryButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                panel2.setVisible(false);
                panel2.setTouchable(Touchable.disabled);
            }
        });

        findActor("why").addListener(new OrdinaryButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                panel2.setVisible(true);
                panel2.setTouchable(Touchable.childrenOnly);
            }
        });

        Image leftImage;
        Image rightImage;
        leftImage = findActor("left");
        rightImage = findActor("right");

        int liansheng = LevelConstant.liansheng;
        // Created if absent and then zeroed, so each dialog recounts from scratch: addTime moves
        // in steps of 30 and lightNum in steps of 1.
        if (WoodConstant.lsRewardBean == null)
            WoodConstant.lsRewardBean = new LsRewardBean();
        LsRewardBean lsRewardBean = WoodConstant.lsRewardBean;
        lsRewardBean.setAddTime(0);
        lsRewardBean.setLightNum(0);
        /**********************添加RunSpine****************************/
        Group win1 = findActor("win1");
        // clearChildren drops any spine added by an earlier dialog, so each slot holds exactly
        // one.
        win1.clearChildren();
        win1.addActor(win1Spine = new SpineActor("spine/ls_jl"));
        win1Spine.setPosition(win1.getWidth() / 2, win1.getHeight() / 2, Align.center);
        win1Spine.setSkin("win1");

        Group win2 = findActor("win2");
        win2.clearChildren();
        win2.addActor(win2Spine = new SpineActor("spine/ls_jl"));
        win2Spine.setPosition(win2.getWidth() / 2, win2.getHeight() / 2 + 7, Align.center);
        win2Spine.setSkin("win2");


        // Seeding examples: liansheng 1 gives addTime 30 and lightNum 0; liansheng 2 or more gives
        // addTime 30 and lightNum 1; 0 or less leaves both at 0 with both images hidden.
        if (liansheng == 1) {
            delayTime = 1;
            lsRewardBean.setAddTime(30);
            lsRewardBean.setLightNum(0);
            if (!WoodConstant.booterProcessed) {

                WoodConstant.booterProcessed = true;
                new ProcessGroup(leftImage);
                rightImage.setVisible(false);
                // After 0.7 s, win1 plays "win1" once and then "win1_1" once, without looping.
                addAction(delay(0.7f, run(() -> {
                    win1Spine.setAnimation("win1", false);
                    win1Spine.getAnimaState().clearListeners();
                    win1Spine.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
                        @Override
                        public void complete(AnimationState.TrackEntry entry) {
                            super.complete(entry);
                            win1Spine.getAnimaState().clearListeners();
                            win1Spine.setAnimation("win1_1", false);
                        }
                    });
                })));
            } else {
                // Shown before in this process: left image only, both spines looping win1_1, and
                // the short 0.2 s lock.
                delayTime = 0.2f;
                leftImage.setVisible(true);
                rightImage.setVisible(false);
                win2Spine.setAnimation("win1_1", true);
                win1Spine.setAnimation("win1_1", true);
            }
        } else if (liansheng >= 2) {
            delayTime = 1;
            lsRewardBean.setLightNum(1);
            lsRewardBean.setAddTime(30);
            // The animated pass runs only for exactly 2, so a first dialog with liansheng 3 or
            // more goes straight to the looping state with both images shown.
            if (!WoodConstant.booterProcessed && liansheng == 2) {
                WoodConstant.booterProcessed = true;
                new ProcessGroup(rightImage);
                leftImage.setVisible(true);
                win1Spine.setAnimation("win1_1", true);
                addAction(delay(0.7f, run(() -> {
                    win2Spine.setAnimation("win1", false);
                    win2Spine.getAnimaState().clearListeners();
                    win2Spine.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
                        @Override
                        public void complete(AnimationState.TrackEntry entry) {
                            super.complete(entry);
                            win2Spine.getAnimaState().clearListeners();
                            win2Spine.setAnimation("win1_1", true);
                        }
                    });
                })));
            } else {
                delayTime = 0.2f;
                leftImage.setVisible(true);
                rightImage.setVisible(true);
                win2Spine.setAnimation("win1_1", true);
                win1Spine.setAnimation("win1_1", true);
            }
        } else {
            delayTime = 0;
            leftImage.setVisible(false);
            rightImage.setVisible(false);
        }
        // Set on every path, so even liansheng 0 marks the intro as done for later dialogs.
        WoodConstant.booterProcessed = true;


        /**************************************闪电增强功能**************************************/

        Group lightDiamond = findActor("lightDiamond");
        lightDiamond.setOrigin(Align.center);
        lightDiamond.findActor("duigou_3").setVisible(false);
        lightDiamond.setTouchable(Touchable.disabled);
        // Disabled first and re-enabled by an action after delayTime, so taps during the streak
        // animation are ignored.
        lightDiamond.addAction(delay(delayTime, touchable(Touchable.enabled)));
        lightDiamond.addListener(new OrdinaryButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isLight) {
                    // Only the light booster checks isFree, so a free light booster can be picked
                    // with zero diamonds.
                    if (WoodGamePreferece.getInstance().getDiamond() < 1 && !isFree) {
                        // Out of diamonds: this dialog closes and FreeGemsDialog opens. Both of
                        // its callbacks open a new BoosterDialog, which rereads every selection
                        // from preferences in initBoosters.
                        closeDialog();
                        FreeGemsDialog dialog = new FreeGemsDialog(true, false);
                        dialog.setBackFrom(new Runnable() {
                            @Override
                            public void run() {
                                dialogManager.showDialog(new BoosterDialog());
                            }
                        });
                        dialog.setRunnable(new Runnable() {
                            @Override
                            public void run() {
                                dialogManager.showDialog(new BoosterDialog());
                            }
                        });
                        dialogManager.showDialog(dialog);
                        return;
                    }

                    isLight = true;
                    // isFree never changes after initBoosters, so the deselect branch refunds
                    // under the same condition and a select followed by a deselect leaves the
                    // balance where it began.
                    if (!isFree) WoodGamePreferece.getInstance().saveDiamond2(-1, true);

                    Group shandian = findActor("downShandian");
                    Actor lvsede = shandian.findActor("lvsede");
                    lvsede.setVisible(true);
                    lvsede.addAction(fadeIn(0.2f));
                    shandian.findActor("di_50").addAction(fadeOut(0.2f));

                    // btnChangeDuihao blocks input until its animation ends, so a quick second tap
                    // cannot start the reverse animation halfway through.
                    btnChangeDuihao(lightDiamond);

                    WoodGamePreferece.getInstance().addLight(true);
                    // Example: with liansheng 2 the bean holds lightNum 1; selecting makes it 2
                    // and deselecting returns it to 1.
                    lsRewardBean.setLightNum(lsRewardBean.getLightNum() + 1);
                    updateBtn();

                } else {
                    isLight = false;
                    if (!isFree) WoodGamePreferece.getInstance().saveDiamond2(1, true);

                    btnChangeDuihaoRev(lightDiamond);
                    updateBtn();
                    WoodGamePreferece.getInstance().addLight(false);
                    // Clamped so that deselecting never drives lightNum below zero.
                    lsRewardBean.setLightNum(Math.max(0, lsRewardBean.getLightNum() - 1));
                    Group shandian = findActor("downShandian");
                    shandian.findActor("lvsede").setVisible(false);
                    Actor add50 = shandian.findActor("di_50");
                    add50.setVisible(true);
                    // Alpha is reset to 0 first so di_50 visibly fades in from transparent.
                    add50.getColor().a = 0;
                    add50.addAction(fadeIn(0.2f));
                }
            }
        });

        // Guide mode replaces whatever the liansheng branch set: both spines loop win1_2 and both
        // images are hidden.
        if (isGuide) {
            win1Spine.setAnimation("win1_2", true);
            win2Spine.setAnimation("win1_2", true);
            leftImage.setVisible(false);
            rightImage.setVisible(false);
        }


        /**********************************钟表增强功能**************************************/
        Group timeBtn = findActor("timeBtn");
        timeBtn.setOrigin(Align.center);
        timeBtn.findActor("duigou_3").setVisible(false);
        timeBtn.setTouchable(Touchable.disabled);
        timeBtn.addAction(delay(delayTime, touchable(Touchable.enabled)));
        timeBtn.addListener(new OrdinaryButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!isTime) {
                    // The time booster has no free path; selecting it always needs at least one
                    // diamond and always spends it.
                    if (WoodGamePreferece.getInstance().getDiamond() >= 1) {
                        isTime = true;
                        WoodGamePreferece.getInstance().saveDiamond2(-1, true);
                        btnChangeDuihao(timeBtn);
                        WoodGamePreferece.getInstance().addTime(true);
                        // Example: liansheng 1 seeds 30; selecting gives 60 and deselecting gives
                        // 30 again. With liansheng 0 it goes 0, 30, 0.
                        lsRewardBean.setAddTime(lsRewardBean.getAddTime() + 30);
                        updateBtn();

                        Group downtime = findActor("downtime");
                        Actor lvsede = downtime.findActor("lvsede");
                        lvsede.setVisible(true);
                        lvsede.getColor().a = 0;
                        lvsede.addAction(fadeIn(0.2f));
                        downtime.findActor("di_50").addAction(fadeOut(0.2f));
                    } else {

                        closeDialog();

                        FreeGemsDialog dialog = new FreeGemsDialog(true, false);
                        dialog.setBackFrom(new Runnable() {
                            @Override
                            public void run() {
                                dialogManager.showDialog(new BoosterDialog());
                            }
                        });
                        dialog.setRunnable(new Runnable() {
                            @Override
                            public void run() {
                                dialogManager.showDialog(new BoosterDialog());
                            }
                        });
                        dialogManager.showDialog(dialog);
                    }
                } else {
                    isTime = false;
                    // The refund is unconditional, matching the unconditional spend above.
                    WoodGamePreferece.getInstance().saveDiamond2(1, true);
                    btnChangeDuihaoRev(timeBtn);
                    updateBtn();
                    WoodGamePreferece.getInstance().addTime(false);
                    lsRewardBean.setAddTime(Math.max(0, lsRewardBean.getAddTime() - 30));
                    Group downtime = findActor("downtime");
                    Actor lvsede = downtime.findActor("lvsede");
                    lvsede.addAction(fadeOut(0.2f));
                    Actor add50 = downtime.findActor("di_50");
                    add50.setVisible(true);
                    add50.addAction(fadeIn(0.2f));
                }
            }
        });

        Group shandian = findActor("downShandian");
        Actor lvsede = shandian.findActor("lvsede");
        // Starting state of downShandian follows the stored selection: lvsede is shown in place of
        // di_50 when selected.
        if (isLight) {
            lvsede.setVisible(true);
            shandian.findActor("di_50").setVisible(false);
        } else {
            lvsede.setVisible(false);
            shandian.findActor("di_50").setVisible(true);
        }

        Group downtime = findActor("downtime");
        lvsede = downtime.findActor("lvsede");
        // Same for downtime, driven by the stored time selection.
        if (isTime) {
            lvsede.setVisible(true);
            downtime.findActor("di_50").setVisible(false);
        } else {
            lvsede.setVisible(false);
            downtime.findActor("di_50").setVisible(true);
        }

        Actor continueBtn = findActor("Continue_55");
        continueBtn.setOrigin(Align.center);
        continueBtn.setTouchable(Touchable.enabled);
        continueBtn.setTouchable(Touchable.disabled);
        // Continue_55 ends up disabled and, like the booster buttons, becomes touchable only after
        // delayTime.
        continueBtn.addAction(delay(delayTime, touchable(Touchable.enabled)));
        continueBtn.addListener(new OrdinaryButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Closes first, then sets the flag that LevelConstant carries out of this dialog.
                closeDialog();
                LevelConstant.useAddTimeOrBomb = true;
            }
        });

        // Runs after the real buttons are wired, because its guided button updates downShandian
        // and lightDiamond and sets isLight, which the real lightDiamond listener reads on its
        // next tap.
        yindao();

        // Sets the starting icons on both buttons from the current balance and the free state.
        updateBtn();

        Group tip2 = panel2.findActor("tip2");

        Group tip1 = panel2.findActor("tip1");

        SpineActor baoxiangbk = new SpineActor("spine/baoxiangbk");

        tip1.addActor(baoxiangbk);

        SpineActor baoxiangbk1 = new SpineActor("spine/baoxiangbk");
        tip2.addActor(baoxiangbk1);

        baoxiangbk.setAnimation("1", true);
        baoxiangbk1.setAnimation("2", true);
        baoxiangbk.setPosition(121.5f, 142.5f);
        baoxiangbk1.setPosition(121.5f, 152.5f);
        baoxiangbk1.toBack();
        // Each call moves the spine behind the other children of its own tip group; the two groups
        // are separate, so the order of the calls does not matter.
        baoxiangbk.toBack();

        // A restored selection shows its tick, hides the price and adds 30 seconds without
        // spending again; for example, liansheng 1 with a stored time selection gives addTime 60.
        // This must come after the bean is seeded.
        if (isTime) {
            timeBtn.findActor("duigou_3").setVisible(true);
            timeBtn.findActor("panelbtn").setVisible(false);
            lsRewardBean.setAddTime(lsRewardBean.getAddTime() + 30);
        }

        // A restored light selection adds one to lightNum without charging; for example, liansheng
        // 2 gives 2.
        if (isLight) {
            lightDiamond.findActor("duigou_3").setVisible(true);
            lightDiamond.findActor("panelbtn").setVisible(false);
            lsRewardBean.setLightNum(lsRewardBean.getLightNum() + 1);

        }
    }


    /**
     * Called after every toggle because the balance changes. A balance above 0 shows diamondbrtn_1
     * on both buttons, and 0 or less shows nodiamond. The Free label exists only on lightDiamond;
     * in guide or free mode it replaces both icons there, while timeBtn always shows its price. If
     * lightDiamond has no Free child, it keeps its diamond icons.
     */
    public void updateBtn() {
        Group timeBtn = findActor("timeBtn");
        Group lightDiamond = findActor("lightDiamond");
        Actor nodiamond1 = lightDiamond.findActor("nodiamond");
        Actor nodiamond2 = timeBtn.findActor("nodiamond");
        Actor diamond1 = lightDiamond.findActor("diamondbrtn_1");
        Actor diamond2 = timeBtn.findActor("diamondbrtn_1");

        Actor free1 = lightDiamond.findActor("Free");
        if (free1 != null) free1.setVisible(false);

        if (WoodGamePreferece.getInstance().getDiamond() > 0) {
            nodiamond1.setVisible(false);
            nodiamond2.setVisible(false);
            diamond1.setVisible(true);
            diamond2.setVisible(true);
        } else {
            nodiamond1.setVisible(true);
            nodiamond2.setVisible(true);
            diamond1.setVisible(false);
            diamond2.setVisible(false);
        }

        if (isGuide || isFree) {
            if (free1 != null) {
                free1.setVisible(true);
                diamond1.setVisible(false);
                nodiamond1.setVisible(false);

            }
        }
    }

    /**
     * Both are set by initBoosters and used in its delayed actions and by the guide override.
     */
    SpineActor win1Spine;
    SpineActor win2Spine;

    /**
     * The temp copies stay hidden unless the guide flag is on. In guide mode a 0.8-alpha black
     * shadow covers the dialog after 0.5 s, and the temp light button and its downShandian twin
     * appear above it with a looping hand spine pointing at the button.
     */
    private void yindao() {
        Group shandianTemp = findActor("downShandiantemp");
        Group lightDiamondtemp = findActor("lightDiamondtemp");

        shandianTemp.setVisible(false);
        lightDiamondtemp.setVisible(false);

        if (isGuide) {
            Image shadow = Layer.getShadow();
            addActor(shadow);
            shadow.setColor(Color.BLACK);
            shadow.getColor().a = 0;
            shadow.addAction(delay(0.5f, alpha(0.8f, 0.2f)));
            shadow.setPosition(540, 960, Align.center);

            // The temp copies are moved into this dialog after the shadow was added, so they draw
            // above it; handSpine is added later still and sits on top.
            resetPosition(shandianTemp);
            resetPosition(lightDiamondtemp);

            lightDiamondtemp.findActor("duigou_3").setVisible(false);
            lightDiamondtemp.setOrigin(Align.center);
            lightDiamondtemp.setVisible(false);
            // The 0.5 s delays match the shadow's delay, so the highlight, the hand and the
            // dimming appear together.
            lightDiamondtemp.addAction(delay(0.5f, visible(true)));

            shandianTemp.setVisible(false);
            shandianTemp.addAction(delay(0.5f, visible(true)));
            shandianTemp.findActor("lvsede").setVisible(false);

            /***********************引导小手*********************/
            SpineActor handSpine = new SpineActor("spine/yindao");


            lightDiamondtemp.addListener(new OrdinaryButtonListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    // The guided tap selects the light booster without charging. Because isFree is
                    // true in guide mode, a later tap on the real button takes the deselect path
                    // and refunds nothing.
                    isLight = true;

                    Actor lvsede = shandianTemp.findActor("lvsede");
                    lvsede.setVisible(true);
                    Actor add50 = shandianTemp.findActor("di_50");
                    add50.setVisible(false);

                    Group shandian = findActor("downShandian");
                    shandian.findActor("lvsede").setVisible(true);
                    shandian.findActor("di_50").setVisible(false);
                    // Assigned, not added: with liansheng 2 the bean stays at 1 instead of
                    // becoming 2.
                    WoodConstant.lsRewardBean.setLightNum(1);
                    WoodGamePreferece.getInstance().addLight(true);
                    shandianTemp.addAction(sequence(fadeOut(0.2f), Actions.removeActor()));
                    lightDiamondtemp.addAction(sequence(fadeOut(0.2f), Actions.removeActor()));
                    // The shadow is removed at once without a fade, while the temp copies and the
                    // hand fade over 0.2 s.
                    shadow.addAction(sequence(Actions.removeActor()));
                    Group lightDiamond = findActor("lightDiamond");
                    btnChangeDuihao(lightDiamond);
                    btnChangeDuihao(lightDiamondtemp);
                    handSpine.addAction(sequence(fadeOut(0.2f), Actions.removeActor()));
                    // Disabled so the temp button cannot fire again while it fades out.
                    lightDiamondtemp.setTouchable(Touchable.disabled);
                }
            });

            addActor(handSpine);
            // Positioned after resetPosition, so the temp button's centre is already in this
            // dialog's coordinates; the hand sits 70 right and 20 below it.
            handSpine.setPosition(lightDiamondtemp.getX(Align.center) + 70,
                    lightDiamondtemp.getY(Align.center) - 20, Align.center);

            handSpine.setAnimation("animation", true);
            handSpine.setVisible(false);
            handSpine.addAction(delay(0.5f, visible(true)));
        }
    }

    /**
     * Converts the actor's centre from its parent's coordinates to stage coordinates and then to
     * this dialog's, before reparenting; addActor detaches it from the old parent, where its old
     * position would no longer apply. Example: a centre at (100, 50) in a parent placed at (200,
     * 300), with no scale or rotation and this dialog at the stage origin, becomes (300, 350).
     */
    private void resetPosition(Actor temp) {
        Vector2 vector2 = new Vector2();
        vector2.set(temp.getX(Align.center), temp.getY(Align.center));
        temp.getParent().localToStageCoordinates(vector2);

        stageToLocalCoordinates(vector2);
        temp.setPosition(vector2.x, vector2.y, Align.center);
        addActor(temp);
        temp.setVisible(true);
    }

    /**
     * 按钮切换为对勾状态
     */
    public void btnChangeDuihao(Group btn) {
        btn.setTouchable(Touchable.disabled);
        Actor diamondbrtn = btn.findActor("panelbtn");
        diamondbrtn.setOrigin(Align.center);
        // panelbtn shrinks to 0.4 over 0.1333 s with a Bezier ease.
        diamondbrtn.addAction(parallel(delay(0.0666f, fadeOut(-0.5337f)),
                scaleTo(0.4f, 0.4f, 0.1333f, new BseInterpolation(0.224f, 0.0f, 0.488f, 1.0f))));

        Actor duigou = btn.findActor("duigou_3");
        // The tick starts at half size and transparent, so the pop grows it from there.
        duigou.setScale(0.5f);
        duigou.setVisible(true);
        duigou.getColor().a = 0;

        duigou.addAction(delay(0.1f,
                parallel(sequence(scaleTo(1.1f, 1.1f, 0.1f, new BseInterpolation(0.0f, 0f, 0.75f, 1.0f)),
                        scaleTo(1f, 1f, 0.16667f, new BseInterpolation(0.25f, 0f, 0.75f, 1.0f)), run(() -> {
                            btn.setTouchable(Touchable.enabled);
                        })), fadeIn(0.2f))));
    }

    /**
     * 按钮从对勾状态还原
     */
    public void btnChangeDuihaoRev(Group btn) {
        btn.setTouchable(Touchable.disabled);
        Actor duigou = btn.findActor("duigou_3");


        duigou.setOrigin(Align.center);

        duigou.addAction(
                parallel(
                        delay(
                                0.0666f,
                                fadeOut(-0.5337f)
                        ),
                        scaleTo(
                                0.4f,
                                0.4f,
                                0.1333f,
                                new BseInterpolation(
                                        0.224f,
                                        0.0f,
                                        0.488f,
                                        1.0f
                                )
                        )
                )
        );


        Actor diamondbrtn = btn.findActor("panelbtn");
        // Restarts panelbtn at half size and transparent, so it pops back in from its shrunken
        // state.
        diamondbrtn.setScale(0.5f);
        diamondbrtn.setVisible(true);
        diamondbrtn.getColor().a = 0;
        diamondbrtn.addAction(
                delay(
                        0.1f,
                        parallel(
                                sequence(
                                        Actions.scaleTo(
                                                1.1f,
                                                1.1f,
                                                0.1f,
                                                new BseInterpolation(
                                                        0.0f,
                                                        0.0f,
                                                        0.75f,
                                                        1.0f
                                                )
                                        ),
                                        Actions.scaleTo(
                                                1.0f,
                                                1.0f,
                                                0.16667f,
                                                new BseInterpolation(
                                                        0.25f,
                                                        0.0f,
                                                        0.75f,
                                                        1.0f)
                                        ),
                                        run(() -> {
                                            btn.setTouchable(Touchable.enabled);
                                        })
                                ),
                                fadeIn(0.2f)
                        )
                )
        );
    }


    @Override
    protected void enterMethod() {
        super.enterMethod();
        // Sets useAddTimeOrBomb on the base dialog's enterMethod hook as well as from Continue_55.
        LevelConstant.useAddTimeOrBomb = true;
    }

    @Override
    public void closeDialog() {
        // title is null until enterAnimation runs. It is a direct child of this dialog, so its
        // fade runs alongside the base close.
        if (title != null) {
            title.addAction(fadeOut(0.3f));
        }
        super.closeDialog();
    }

    @Override
    public void close() {
        setOrigin(Align.center);
        playCloseAudio();

        // The whole dialog fades over 0.2667 s scaled by timeScale; removeBefore runs while it is
        // still attached, then remove detaches it.
        addAction(parallel(sequence(fadeOut(timeScale * 0.2667f), run(() -> {
            removeBefore();
            remove();
        }))));

    }
}
