/*
 * Runs one part of a level: show() builds a fresh Box2D world, then wires the top, middle and
 * bottom panels from the JSON layout, the replay, pause and four prop buttons, and the entry
 * transition. Each frame, render() steps physics at a fixed rate, checks whether any hole is still
 * usable, draws the debug overlay, reacts to LevelConstant.status reaching 1 and consumes pending
 * reward and disconnect events. A TimeAction counts LevelConstant.levelTime down once per second
 * unless one of the shared pause flags is set. Undo pops the newest entry of
 * WoodConstant.statusBeans, tweens the bodies back and recreates their joints once worldUpdateTime
 * has passed. Most cross-screen state lives in static fields of LevelConstant and WoodConstant.
 */
package kw.woodnuts.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.loader.SpineActor;
import com.kw.gdx.BaseGame;
import com.kw.gdx.abtest.ABTest;
import com.kw.gdx.action.NumAction;
import com.kw.gdx.animation.effect.EffectTool1;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.besier.BseInterpolation;
import com.kw.gdx.constant.Configuration;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.resource.annotation.ScreenResource;
import com.kw.gdx.sound.AudioProcess;
import com.kw.gdx.sound.AudioType;
import com.kw.gdx.utils.ImageUtils;
import com.kw.gdx.utils.ads.BannerView;
import com.kw.gdx.view.dialog.base.BaseDialog;
import com.kw.gdx.view.label.Label4;

import kw.woodnuts.Sc;
import kw.woodnuts.action.BMoveAction;
import kw.woodnuts.action.BRatateAction;
import kw.woodnuts.actor.BoardActor;
import kw.woodnuts.bean.HistoryBean;
import kw.woodnuts.bean.LsRewardBean;
import kw.woodnuts.bean.StatusBean;
import kw.woodnuts.bean.TimeBean;
import kw.woodnuts.coinmanager.CoinManager;
import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.csv.LeveProduce;
import kw.woodnuts.csv.TaskCsv;
import kw.woodnuts.dialog.AddTimeDialog;
import kw.woodnuts.dialog.BoosterDialog;
import kw.woodnuts.dialog.DisconnectedDialog;
import kw.woodnuts.dialog.LevelDfficultDialog;
import kw.woodnuts.dialog.PauseDialog;
import kw.woodnuts.dialog.PropDialog2;
import kw.woodnuts.dialog.PropTipGroup;
import kw.woodnuts.dialog.RateDialog;
import kw.woodnuts.dialog.RgbDialog;
import kw.woodnuts.dialog.SuccessDialog;
import kw.woodnuts.dialog.UndoDialog;
import kw.woodnuts.dialog.UnlockDialog;
import kw.woodnuts.documemt.ThemeType;
import kw.woodnuts.filesave.AbandonedBGFileOpetion;
import kw.woodnuts.filesave.BaseFileOpetion;
import kw.woodnuts.filesave.BoardFileOpetion;
import kw.woodnuts.filesave.LevelComplete;
import kw.woodnuts.filesave.NailFileOption;
import kw.woodnuts.filesave.SmallBGFileOpetion;
import kw.woodnuts.flurryfirebase.FirebaseUtils;
import kw.woodnuts.group.ClipGroup;
import kw.woodnuts.group.CoinGroup;
import kw.woodnuts.group.GameBgGroup;
import kw.woodnuts.group.KongGroup;
import kw.woodnuts.group.NailGroup;
import kw.woodnuts.group.NoUndoTipGroup;
import kw.woodnuts.group.UnlockTipGroup;
import kw.woodnuts.listener.GameButtonListener;
import kw.woodnuts.listener.WoodContactFilter;
import kw.woodnuts.listener.WoodContactListener;
import kw.woodnuts.manager.LianShengManager;
import kw.woodnuts.preferece.TaskPreference;
import kw.woodnuts.preferece.WoodGamePreferece;
import kw.woodnuts.utils.ScreenUtils;
import kw.woodnuts.utils.StringFormatUtils;
import kw.woodnuts.view.GameView;

/**
 * rootView, stage, offsetX, offsetY, fitScale and dialogManager are not declared here, so they
 * come from the superclass; offsetX and offsetY shift actors for screens wider or taller than the
 * design size.
 */
@ScreenResource("cocos/GameView.json")
public class GameScreen extends UserBaseScreen {

    /**
     * Shows the remaining time as formatted by StringFormatUtils.fenMiao. TimeAction writes it
     * every second, showNaozhong animates it during a time reward, and its own action list holds
     * only the low-time pulse.
     */
    private Label timeLabel;

    /**
     * true : 解锁关卡
     * false : 未解锁关卡
     */
    private boolean undoLockLevel;
    /**
     * Same rule as undoLockLevel, but for the nail-removal prop: it is set on the level where that
     * prop is introduced, and while it is true a use does not lower the saved remove count.
     */
    private boolean removeLockLevel;
    /**
     * Set on the bomb prop's introduction level; while true, using the bomb does not decrement the
     * saved bob count.
     */
    private boolean bombLockLevel;
    /**
     * Set on the ice prop's introduction level; while true, using ice does not decrement the saved
     * ice count.
     */
    private boolean iceLockLevel;
    /**
     * Panel shown when no hole is usable. It is parked off the right edge at x = 1080 (plus
     * 2·offsetX on wide screens) and slides to the centre in showNoplace.
     */
    private Group noplace;
    /**
     * Bubble tips for props still locked; each is created the first time its locked button is
     * tapped, and hideTip shows one of them and hides the others.
     */
    private UnlockTipGroup twoTip;
    private UnlockTipGroup fourTip;
    private UnlockTipGroup sixTip;
    private UnlockTipGroup eightTip;
    /**
     * Wraps the ice_jindu actor; start(Runnable) runs while ice is active and calls the Runnable
     * when the freeze ends.
     */
    private Group pauseGroup; //暂停按钮
    private ClipGroup clipGroup;
    /**
     * Spine actor that replaces the hidden img_level_ice image. It loops "2" while frozen and
     * plays "2_out" once on an animated thaw.
     */
    private SpineActor iceBgImg;
    /**
     * Guards the animated thaw, so iceStatus(false, true) does nothing unless a freeze is
     * currently shown.
     */
    private boolean isIceShowing;
    private GameBgGroup bgGroup;
    /**
     * True from the moment ice is applied until clipGroup's end callback. While it holds,
     * TimeAction does not count down and further ice taps cannot start a second freeze.
     */
    private boolean userIce;
    /**
     * Transition overlay played by partTwoEnter each time the screen is shown.
     */
    private SpineActor zhezhaoSpine;

    /**
     * Each new instance starts with an empty undo history, status 0 (playing) and a zeroed
     * no-place timer, because all three are static and would otherwise carry over from the
     * previous part.
     */
    public GameScreen(BaseGame game) {
        super(game);
        WoodConstant.statusBeans.clear();
        LevelConstant.status = 0;
        LevelConstant.checkNoPlaceTime = 0;
        autoScreen();
    }

    /**
     * Unattended mode for LevelConstant.auto. After 4 s it calls Sc.saveScreenshot with the name
     * "levelIndex-part", and after 6 s it moves on and loads a fresh GameScreen. Example: level 7
     * part 1 goes to level 7 part 2, then to level 8 part 1. Once levelIndex passes MAXLEVEL, auto
     * is cleared, but this instance still schedules both actions; only the next screen stops.
     */
    private void autoScreen() {
        if (!LevelConstant.auto) {
            return;
        }
        if (LevelConstant.levelIndex > LevelConstant.MAXLEVEL) {
            LevelConstant.auto = false;
        }
        stage.addAction(Actions.delay(4, Actions.run(() -> {
            // postRunnable defers the call to the render thread before the next frame, outside the
            // current stage act pass.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    Sc.saveScreenshot(LevelConstant.levelIndex + "-" + LevelConstant.part);
                }
            });
        })));
        stage.addAction(Actions.delay(6, Actions.run(() -> {
            if (LevelConstant.part == 1) {
                LevelConstant.part = 2;
            } else {
                LevelConstant.levelIndex += 1;
                LevelConstant.part = 1;
            }
            setScreen(GameScreen.class);
        })));
    }

    /**
     * Plays the rewards held in WoodConstant.lsRewardBean. render() calls it through
     * addTimeOrLight when LevelConstant.useAddTimeOrBomb is raised. First it logs analytics for
     * the time and light preference flags and clears both flags. A time reward flies a badge up to
     * the timer and adds its seconds; a light reward triggers gameView.randomBomb. Input stays
     * locked until the longest of these finishes.
     */
    private void showNaozhong() {
        if (WoodGamePreferece.getInstance().isTime()) {
            FirebaseUtils.useGems("streak_timer");
        }
        if (WoodGamePreferece.getInstance().isLight()) {
            FirebaseUtils.useGems("streak_lighting");
        }
        WoodGamePreferece.getInstance().addTime(false);
        WoodGamePreferece.getInstance().addLight(false);
        // Records whether the time animation runs, so the light branch knows whether it must
        // restart the clock itself and how long to wait before bombing.
        boolean addTime = false;
        LsRewardBean lsRewardBean = WoodConstant.lsRewardBean;
        float speedTime = 0;
        if (lsRewardBean.getAddTime() > 0) {
            addTime = true;
            // Builds a group holding the clock image and a "+Ns" label; for example, getAddTime()
            // == 30 shows "+30s".
            BitmapFont bitmapFont = Asset.getAsset().loadBitFont("cocos/font/DSFB_50_1.fnt");
            Label.LabelStyle labelStyle = new Label.LabelStyle() {{
                font = bitmapFont;
            }};
            Label label = new Label("", labelStyle);
            label.setAlignment(Align.center);
            label.setText("+" + lsRewardBean.getAddTime() + "s");
            label.setDebug(false);

            Group group = new Group();
            Image image = new Image(Asset.getAsset().getTexture("common/naozhong.png"));
            group.setSize(image.getWidth(), image.getHeight());
            rootView.addActor(group);
            group.addActor(image);
            group.addActor(label);

            // Puts the label's centre 10 px in from the image's top-right corner, so the text sits
            // on the corner of the image.
            label.setPosition(group.getWidth() - 10, group.getHeight() - 10, Align.center);
            // The badge starts at (540, 1330) bottom-aligned, at 0.4 scale and fully transparent.
            // After 0.2 s it fades in over 0.133 s while it scales to 1.1 and settles to 1.
            group.setPosition(540, 1330, Align.bottom);
            group.setScale(0.4f);
            group.getColor().a = 0;
            group.setOrigin(Align.center);
            group.addAction(Actions.sequence(Actions.delay(0.2f, Actions.parallel(Actions.fadeIn(0.1333f), Actions.sequence(
                    Actions.scaleTo(1.1f, 1.1f, 0.133f, new BseInterpolation(0, 0, 0.75f, 1)),
                    Actions.scaleTo(1f, 1f, 0.2777f, new BseInterpolation(0.25f, 0, 0.75f, 1)))
            )), Actions.parallel(Actions.delay(0.5333f, Actions.visible(false)),
                    Actions.sequence(Actions.moveToAligned(540, 1262.53f, Align.bottom, 0.3f, new BseInterpolation(0, 0, 0.434f, 1)),
                            Actions.moveToAligned(540, 1740f + offsetY, Align.bottom, 0.233333f, new BseInterpolation(0.479f, 0, 0.75f, 1)),
                            Actions.run(() -> {
                                // One-shot burst at the badge centre; its completion listener
                                // removes it, so no idle Spine actor stays on the root view.
                                SpineActor bxfk = new SpineActor("spine/zjsj");
                                rootView.addActor(bxfk);
                                bxfk.setPosition(group.getX(Align.center), group.getY(Align.center) - 10, Align.center);
                                bxfk.setAnimation("animation", false);
                                bxfk.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
                                    @Override
                                    public void complete(AnimationState.TrackEntry entry) {
                                        super.complete(entry);
                                        bxfk.remove();
                                    }
                                });

                                // Adds the seconds to LevelConstant.levelTime first, then has
                                // NumAction count the label from the old value to the new one over
                                // 0.3 s. Example: 95 with +30 becomes 125, and the label rolls
                                // from 95 up to 125.
                                LevelConstant.levelTime += WoodConstant.lsRewardBean.getAddTime();
                                NumAction apply = new NumAction();
                                apply.setEnd(LevelConstant.levelTime);
                                apply.setStart(LevelConstant.levelTime - WoodConstant.lsRewardBean.getAddTime());
                                apply.setDuration(0.3f);
                                apply.setUpdateRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        timeLabel.setText("" + StringFormatUtils.fenMiao((int) apply.getValue()));
                                    }
                                });
                                // The clock resumes only after the count-up, so TimeAction cannot
                                // overwrite the label in the middle of the animation.
                                group.addAction(Actions.sequence(apply, Actions.run(() -> {
                                    WoodConstant.isGameStopCountTime = false;
                                    group.remove();
                                })));
                            })))));
        }

        // The light reward clears the guide flag. Without a time reward, the clock restarts 2 s
        // later. Bombing starts after 1 s when the badge also plays, otherwise after 0.2 s.
        if (lsRewardBean.getLightNum() > 0) {
            WoodGamePreferece.getInstance().saveGuideFlag(false);
            if (!addTime) {
                stage.addAction(Actions.delay(2, Actions.run(() -> {
                    WoodConstant.isGameStopCountTime = false;
                })));
            }
            float dt = addTime ? 1 : 0.2f;
            gameView.addAction(Actions.delay(dt, Actions.run(() -> {
                gameView.randomBomb();
            })));
        }

        // Touch-lock length: 1 s for a time reward alone. A light reward overrides it with
        // lightNum·0.6 + 1.6 s; for example, 3 lights lock input for 3.4 s, even when a time
        // reward is also present.
        if (lsRewardBean.getAddTime() > 0) {
            speedTime = 1;
        }
        if (lsRewardBean.getLightNum() > 0) {
            speedTime = lsRewardBean.getLightNum() * 0.6f + 1 + 0.6f;
        }
        touchDisable();
        stage.addAction(Actions.delay(speedTime, Actions.run(() -> {
            touchEnable();
        })));

        // with a light reward the count time restarts from the delayed action above
        if (!addTime && lsRewardBean.getLightNum() <= 0) {
            WoodConstant.isGameStopCountTime = false;
        }
    }


    private PropTipGroup propTipGroup;
    private Box2DDebugRenderer renderer;
    private float moveTime = 1.1f;
    private float worldUpdateTime = 1.2f;
    private World world;
    private boolean noPlace = false;
    private GameView gameView;

    /**
     * Order matters. initData creates the new World before clearWorld and initWorldListener use
     * it. initBg and initTopViewData create bgGroup, iceBgImg and clipGroup before iceProp calls
     * iceStatus. coinGroup() runs before enterAnimation, which may hide it. initBanner creates
     * testEmpty, which noPlace uses every frame.
     */
    @Override
    public void show() {
        super.show();
        // Seconds played in this part; TimeAction adds to it and gameSuccess buckets it for
        // analytics.
        playTime = 0;
        // From level index 3 on, the ad status is saved once; the isOpenAd check keeps it from
        // being saved again.
        if (LevelConstant.levelIndex >= 3) {
            if (!WoodGamePreferece.getInstance().isOpenAd()) {
                WoodGamePreferece.getInstance().saveAdStatus();
            }
        }
        // Daily tasks count only once getLevelNum() is 5 or more; the task table is loaded here so
        // that later prop uses can record their counts.
        WoodConstant.everyTaskOpen = WoodGamePreferece.getInstance().getLevelNum() >= 5;
        if (WoodConstant.everyTaskOpen) {
            TaskCsv.getAllTaskMap();
        }
        // Drop and colour counters reset only at part 1, so part 2 adds to the same totals, which
        // gameSuccess moves into TaskPreference when part 2 ends.
        if (LevelConstant.part == 1) {
            LevelConstant.dropCount = 0;
            LevelConstant.barThreee = 0;
            LevelConstant.barFour = 0;
            LevelConstant.barTwo = 0;
            LevelConstant.barFive = 0;
            LevelConstant.barOne = 0;
        }
        AudioProcess.stopSound(AudioType.TIME_WARNING);
        AudioProcess.playMusic(AudioType.MUSIC_GAMEPLAY);
        stage.addActor(CoinManager.getCoinManager().getBeitai());
        initData();
        clearWorld();
        initWorldListener();
        initBg();
        initTopViewData();
        initGameView();
        initBottomProp();
        initHardDialog();
        coinGroup();
        touchDisable();
        enterAnimation();
        WoodConstant.gameListener.showBanner();
        initBanner();


        partTwoEnter();
        // Reset after initHardDialog has read it, so a value of 1 set by a part-2 replay affects
        // only the single entry that follows.
        LevelConstant.ENTERMETHOD = 0;
        // Debug-only red label pinned to y 0. It re-packs every frame so its width follows
        // whatever text is set on it.
        if (WoodConstant.showFirebaseLog) {
            Label remoteLabel = new Label("", new Label.LabelStyle() {{
                font = Asset.getAsset().loadBitFont("cocos/font/cali_42.fnt");
            }}) {
                @Override
                public void act(float delta) {
                    super.act(delta);
                    pack();
                    setY(0);
                }
            };
            remoteLabel.setColor(Color.RED);
            addActor(remoteLabel);
        }
    }

    private void gameStartTouch() {
        touchEnable();
    }

    /**
     * Plays the transition overlay scaled to the screen, with skin "1" or "christmas" chosen by
     * WoodConstant.shengdan. The idle loop runs for 0.267 s before it switches to one pass of
     * "animation2", and the stage-change sound plays 0.2 s after the switch.
     */
    private void partTwoEnter() {
        zhezhaoSpine = new SpineActor("spine/zhezhao");
        if (!WoodConstant.shengdan) {
            zhezhaoSpine.setSkin("1");
        } else {
            zhezhaoSpine.setSkin("christmas");
        }
        stage.addActor(zhezhaoSpine);
        zhezhaoSpine.setAnimation("idle", true);
        zhezhaoSpine.setScale(ScreenUtils.screenScale());
        zhezhaoSpine.setPosition(Constant.GAMEWIDTH / 2, Constant.GAMEHIGHT / 2, Align.center);
        stage.addAction(Actions.sequence(Actions.delay(0.26667f), Actions.run(() -> {
            // Listeners are cleared before the switch so that nothing registered on the idle track
            // reacts to the new animation.
            zhezhaoSpine.getAnimaState().clearListeners();
            zhezhaoSpine.setAnimation("animation2", false);
        }), Actions.delay(0.2f), Actions.run(() -> {
            AudioProcess.playSound(AudioType.CHANGE_STAGE2);
        })));
    }

    /**
     * In yx mode, the bottom panel is pulled up into the top panel's row at x 400, and the coins
     * and level info are hidden. Both panels take input only through their children. Otherwise
     * each panel starts off-screen and enterGame slides it in. The targets are shifted by offsetY,
     * down for the bottom panel and up for the top one, so the panels hug the edges of taller
     * screens.
     */
    private void enterAnimation() {
        Group topPanel = findActor("top_panel");
        float x = topPanel.getX(Align.center);
        float y = topPanel.getY(Align.center);

        Actor bottomPanel = findActor("bottom_panel");

        float bottomX = bottomPanel.getX(Align.center);
        float bottomY = bottomPanel.getY(Align.center);

        if (WoodConstant.yx) {
            bottomPanel.setY(topPanel.getY(Align.center), Align.center);
            bottomPanel.setX(400, Align.center);
            coinGroup.setVisible(false);
            topPanel.findActor("levelGroup").setVisible(false);
            topPanel.setTouchable(Touchable.childrenOnly);
            bottomPanel.setTouchable(Touchable.childrenOnly);
            topPanel.toFront();
            bottomPanel.setY(topPanel.getY(Align.center), Align.center);
        } else {
            // Starting positions: the bottom panel's top edge drops 100 + offsetY below its old
            // bottom, and the top panel's bottom edge sits 30 + offsetY above its old top, which
            // puts both outside the view.
            bottomPanel.setY(bottomPanel.getY() - 100 - offsetY, Align.top);
            topPanel.setY(topPanel.getY(Align.top) + 30 + offsetY, Align.bottom);
            enterGame(bottomPanel, bottomX, bottomY - offsetY);
            enterGame(topPanel, x, y + offsetY);
        }
    }

    /**
     * Reverse of the entry outside yx mode: each panel slides 100 or 30 px outward while fading
     * out over 0.2 s.
     */
    public void leaveGame() {
        if (!WoodConstant.yx) {
            Actor topPanel = findActor("top_panel");
            topPanel.addAction(Actions.parallel(Actions.moveToAligned(topPanel.getX(Align.center), topPanel.getY(Align.top) + 30, Align.bottom, 0.2f),
                    Actions.fadeOut(0.2f)));
            Actor bottomPanel = findActor("bottom_panel");
            bottomPanel.addAction(Actions.parallel(Actions.moveToAligned(bottomPanel.getX(Align.center), bottomPanel.getY() - 100, Align.top, 0.2f,
                    Interpolation.sineOut),
                    Actions.fadeOut(0.2f)));
        }
    }

    /**
     * Makes the actor transparent, waits 0.5 s, then moves its centre to (x, y) and fades it in,
     * both over 0.2 s, so the panels arrive after the overlay has started.
     */
    private void enterGame(Actor actor, float x, float y) {
        actor.getColor().a = 0;
        actor.addAction(Actions.parallel(Actions.sequence(Actions.delay(0.5f), Actions.moveToAligned(x, y, Align.center, 0.2f, Interpolation.sineOut)),
                Actions.sequence(Actions.delay(0.5f), Actions.fadeIn(0.2f))));
    }

    private CoinGroup coinGroup;

    /**
     * Coin display taken from CoinManager and placed inside the top panel, left-aligned at x 32 −
     * offsetX, so on wide screens it moves further left with the panel edge.
     */
    private void coinGroup() {
        coinGroup = CoinManager.getCoinManager().createCoin();
        ((Group) findActor("top_panel")).addActor(coinGroup);
        coinGroup.setLayout(true);
        coinGroup.setPosition(32 - offsetX, 101, Align.left);
    }

    /**
     * The progress dots show the part: dian1 is always visible and dian2 only in part 2. Under A/B
     * version "B", part 2 offers the BoosterDialog after 2.3 s when LianShengManager.liansheng()
     * is true. Otherwise, a normal part-2 entry shows LevelDfficultDialog after 1.1 s, and a
     * part-2 replay (ENTERMETHOD 1) runs the booster check after 2.5 s instead.
     */
    private void initHardDialog() {
        Group process = rootView.findActor("process");
        if (ABTest.isVersion("B")) {
            if (LevelConstant.part == 2) {
                process.findActor("dian1").setVisible(true);
                process.findActor("dian2").setVisible(true);
                stage.addAction(Actions.delay(2.3f, Actions.run(() -> {
                    if (LianShengManager.liansheng()) {
                        // Before the booster dialog, the processed flag and both reward preference
                        // flags are cleared so the dialog starts from a clean state.
                        WoodConstant.booterProcessed = false;
                        WoodGamePreferece.getInstance().addLight(false);
                        WoodGamePreferece.getInstance().addTime(false);
                        dialogManager.showDialog(new BoosterDialog());
                    }
                })));

            } else {
                process.findActor("dian1").setVisible(true);
                process.findActor("dian2").setVisible(false);
            }
        } else {
            if (LevelConstant.part == 2 && LevelConstant.ENTERMETHOD != 1) {
                stage.addAction(Actions.delay(1.1f, Actions.run(() -> {
                    showDialog(new LevelDfficultDialog());
                })));
                process.findActor("dian1").setVisible(true);
                process.findActor("dian2").setVisible(true);
            } else if (LevelConstant.part == 2) {
                process.findActor("dian1").setVisible(true);
                process.findActor("dian2").setVisible(true);
                stage.addAction(Actions.delay(2.5f, Actions.run(() -> {
                    if (LianShengManager.liansheng()) {
                        WoodConstant.booterProcessed = false;
                        WoodGamePreferece.getInstance().addLight(false);
                        WoodGamePreferece.getInstance().addTime(false);
                        dialogManager.showDialog(new BoosterDialog());
                    }
                })));
            } else {
                process.findActor("dian1").setVisible(true);
                process.findActor("dian2").setVisible(false);
            }
        }

    }

    /**
     * Hidden label created in initBanner. Besides showing banner sizes, its action queue serves
     * noPlace as a cancellable delay for the second check.
     */
    private Label testEmpty;

    /**
     * On desktop, an extra 150-high BannerView is added. The real banner is sized
     * pxToDp(Configuration.bannerHeight). In yx mode, an invisible full-width hit area over it
     * opens RgbDialog. In release-debug builds, three invisible thirds act as switches: the left
     * toggles the physics debug overlay, the middle toggles checkLevel and the right calls
     * removeNailAll.
     */
    private void initBanner() {
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            addActor(new BannerView(Constant.GAMEWIDTH, 150));
        }
        BannerView bannerView = new BannerView(Constant.GAMEWIDTH, BannerView.pxToDp(Configuration.bannerHeight));
        addActor(bannerView);

        // Shows the banner height in pixels, its dp value and the screen density; the label stays
        // hidden unless something makes it visible.
        testEmpty = new Label(Configuration.bannerHeight + "-" + BannerView.pxToDp(Configuration.bannerHeight) + " " + Gdx.graphics.getDensity(), new Label.LabelStyle() {{
            font = Asset.getAsset().loadBitFont("cocos/font/cali_42.fnt");
        }});
        testEmpty.setColor(Color.RED);
        testEmpty.setAlignment(Align.center);
        testEmpty.setFontScale(1.6f);
        addActor(testEmpty);
        testEmpty.setVisible(false);
        testEmpty.setPosition(bannerView.getWidth() / 2, bannerView.getHeight() / 2, Align.center);

        if (WoodConstant.yx) {
            Actor bannerActor = new Actor();
            bannerActor.setSize(Constant.GAMEWIDTH, 150);
            bannerActor.setX(540, Align.center);
            bannerView.addActor(bannerActor);
            bannerActor.toFront();
            bannerActor.setTouchable(Touchable.enabled);
            bannerActor.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    dialogManager.showDialog(new RgbDialog());
                }
            });
        } else {
            if (Constant.realseDebug) {
                Actor bannerActor = new Actor();
                bannerView.addActor(bannerActor);
                bannerActor.setSize(Constant.GAMEWIDTH / 3, 150);

                Actor bannerActor1 = new Actor();
                bannerView.addActor(bannerActor1);
                bannerActor1.setSize(Constant.GAMEWIDTH / 3, 150);
                bannerActor1.setX(Constant.GAMEWIDTH * 1f / 3);

                Actor bannerActor2 = new Actor();
                bannerView.addActor(bannerActor2);
                bannerActor2.setSize(Constant.GAMEWIDTH / 3, 150);
                bannerActor2.setX(Constant.GAMEWIDTH * 2f / 3);

                bannerActor.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        WoodConstant.worldRender = !WoodConstant.worldRender;
                    }
                });

                bannerActor1.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // scene2d's addActor removes the actor from its previous parent first.
                        // When checkLevel is on, the game view moves to this screen's root; when
                        // it is off, it goes back into middle_panel's gameView group.
                        WoodConstant.checkLevel = !WoodConstant.checkLevel;
                        if (WoodConstant.checkLevel) {
                            addActor(gameView);
                        } else {
                            ((Group) middlePanel.findActor("gameView")).addActor(gameView);
                        }
                    }
                });

                bannerActor2.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        gameView.removeNailAll();
                    }
                });
            }
        }
    }

    /**
     * The contact listener and filter must be attached to the World that initData has just
     * created; the previous screen's world is not reused.
     */
    private void initWorldListener() {
        world.setContactListener(new WoodContactListener());
        world.setContactFilter(new WoodContactFilter());
    }

    /**
     * Sets up the top panel. The level label is replaced by a Label4 with the same font that
     * shrinks to fit 210 px; for example, a preferred width of 300 gives scale 0.7, while a short
     * name stays at 1. The levelInfo box then widens to the scaled text plus 116 px, with the
     * progress dots placed 16 px after the text.
     */
    private void initTopViewData() {
        Group topPanel = rootView.findActor("top_panel");
        topPanel.toFront();
        Group levelGroup = topPanel.findActor("levelGroup");
        Group levelInfo = levelGroup.findActor("levelInfo");
        Actor process = levelInfo.findActor("process");

        /**
         * 小关卡设置
         */
        Group gameReset = topPanel.findActor("resetGroup");
        // The replay button uses the same level count as the bottom props; its listener is
        // attached in gameReset.
        gameReset(WoodGamePreferece.getInstance().getLevelNum(), gameReset);

        ImageUtils.changeImageTexture(gameReset.findActor("btn_back"), Asset.getAsset().getTexture("common/btn_comeback.png"));

        Actor levelIceImg = levelGroup.findActor("img_level_ice");
        // The static ice image is hidden and replaced by a looping Spine actor at its z-index, 6
        // px higher; iceStatus controls its visibility.
        iceBgImg = new SpineActor("spine/bingdong");
        levelIceImg.getParent().addActor(iceBgImg);
        iceBgImg.setPosition(levelIceImg.getX(Align.center), levelIceImg.getY(Align.center) + 6, Align.center);
        iceBgImg.setAnimation("2", true);
        iceBgImg.setZIndex(levelIceImg.getZIndex());
        levelIceImg.setVisible(false);

        Label levelLabel = levelInfo.findActor("levelLabel");
        levelLabel.setVisible(false);
        Label4 latinLabel = new Label4("", new Label.LabelStyle() {{
            font = levelLabel.getStyle().font;
        }});
        levelLabel.getParent().addActor(latinLabel);
        latinLabel.setAlignment(Align.left);

        latinLabel.setText("Level-" + LevelConstant.levelIndex);
        float temp = 210 / latinLabel.getPrefWidth();
        latinLabel.setFontScale(temp > 1 ? 1 : temp);
        latinLabel.setPosition(0, levelLabel.getY(Align.center));

        final float padding = 100;
        // Measured after setFontScale, so both the box width and the position of the process dots
        // follow the scaled text.
        float width = latinLabel.getPrefWidth();
        levelInfo.setWidth(width + padding + 16);
        levelInfo.setX(levelGroup.getWidth() / 2, Align.center);
        process.setX(width + 16);


        levelLabel.setText("Level-" + LevelConstant.levelIndex);
        timeLabel = levelGroup.findActor("timeLabel");
        // Clears any low-time pulse left from a previous part before the text is reset to the new
        // LevelConstant.levelTime.
        timeLabel.clearActions();
        timeLabel.setText(StringFormatUtils.fenMiao((LevelConstant.levelTime)));
        // The countdown lives on the label's parent rather than on the label, because TimeAction
        // clears the label's own actions to stop the warning pulse and would otherwise remove
        // itself.
        timeLabel.getParent().addAction(new TimeAction(timeLabel));


        //暂停按钮
        Actor levelGroupItem = findActor("levelGroup");

        gameReset.setOrigin(Align.center);
        pauseGroup = topPanel.findActor("pauseGroup");
        pauseGroup.setOrigin(Align.center);
        // The pause button moves right by offsetX·fitScale + 5, so it follows the screen edge on
        // wide displays.
        pauseGroup.setX(pauseGroup.getX(Align.center) + offsetX * fitScale + 5, Align.center);
        // The replay button is centred midway between the level group's right edge and the pause
        // button's left edge, plus 3 px, but never more than 138 px left of the pause centre.
        // Example: level right 600, pause left 800, pause centre 850 gives midway 703 against a
        // limit of 712, so x is 712.
        gameReset.setX(Math.max(levelGroupItem.getX(Align.right) + (pauseGroup.getX(Align.left) - levelGroupItem.getX(Align.right)) / 2 + 3, pauseGroup.getX(Align.center) - 138), Align.center);
        pauseGroup.addListener(new GameButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Status 1 (completion pending) and 2 (ended or timed out) make every button on
                // this screen ignore taps.
                if (LevelConstant.status == 1) {
                    return;
                }
                if (LevelConstant.status == 2) {
                    return;
                }
                super.clicked(event, x, y);
                // Physics and the clock stop before PauseDialog opens, so nothing moves while the
                // game is paused.
                WoodConstant.noUpdate = true;
                WoodConstant.isGameStopCountTime = true;
                showDialog(new PauseDialog());
            }
        });

        Group panel1 = topPanel.findActor("Panel_1");
        Actor ice_jindu = panel1.findActor("ice_jindu");

        clipGroup = new ClipGroup(ice_jindu);
    }

    /**
     * Short form without the Free override (showTime false).
     */
    public void initProp(Group reset, boolean lock, int count, boolean start, boolean free) {
        initProp(reset, lock, count, start, free, false);
    }

    /**
     * Sets up a prop button. With showTime, only Free and the button image are shown. If locked,
     * only the lock shows. If unlocked, the count shows, or "addi" when the count is 0, and a
     * positive count that is free swaps the count for Free. With start, numGroup and Free fade in
     * over 0.2 s. lockbg is optional in the layout, so it is null-checked.
     */
    public void initProp(Group reset, boolean lock, int count, boolean start, boolean free, boolean showTime) {
        Actor Free = reset.findActor("Free");
        if (showTime) {
            reset.findActor("lock").setVisible(false);
            Actor lockbg = reset.findActor("lockbg");
            if (lockbg != null) {
                lockbg.setVisible(false);
            }
            reset.findActor("numGroup").setVisible(false);
            // btn_back is hidden and then shown, so in this branch it ends up visible.
            reset.findActor("btn_back").setVisible(false);
            reset.findActor("btn_back").setVisible(true);
            Free.setVisible(true);
        } else {
            Free.setVisible(false);
            if (lock) {
                reset.findActor("lock").setVisible(true);
                reset.findActor("numGroup").setVisible(false);
                reset.findActor("btn_back").setVisible(false);
                Free.setVisible(false);
            } else {
                Actor numGroup = reset.findActor("numGroup");
                numGroup.setVisible(true);
                if (start) {
                    numGroup.getColor().a = 0;
                    numGroup.addAction(Actions.fadeIn(0.2f));
                    Free.getColor().a = 0;
                    Free.addAction(Actions.fadeIn(0.2f));
                }
                reset.setTouchable(Touchable.enabled);
                reset.findActor("lock").setVisible(false);
                Actor lockbg = reset.findActor("lockbg");
                if (lockbg != null) {
                    lockbg.setVisible(false);
                }
                reset.findActor("btn_back").setVisible(true);
                Group numGroup1 = reset.findActor("numGroup");
                Label numLabel = numGroup1.findActor("numLabel");
                Actor addi = numGroup1.findActor("addi");
                if (count > 0) {
                    numLabel.setText(count);
                    numLabel.setVisible(true);
                    addi.setVisible(false);
                    if (free) {
                        numGroup1.setVisible(false);
                        Free.setVisible(true);
                    }
                } else {
                    addi.setVisible(true);
                    numLabel.setVisible(false);
                }
            }
        }
    }

    /**
     * Variant for the replay button and for a prop's tutorial level. Free and tool_num_bg are
     * always hidden. A count of 0 shows neither the number nor "addi". A free prop with stock
     * hides the number and centres btn_back's origin instead of showing Free.
     */
    public void initProp1(Group reset, boolean lock, int count, boolean start, boolean free) {
        Actor Free = reset.findActor("Free");
        Free.setVisible(false);
        reset.findActor("tool_num_bg").setVisible(false);
        if (lock) {
            reset.findActor("lock").setVisible(true);
            reset.findActor("numGroup").setVisible(false);
            reset.findActor("btn_back").setVisible(false);
            Free.setVisible(false);
        } else {
            Actor numGroup = reset.findActor("numGroup");
            numGroup.setVisible(true);
            if (start) {
                numGroup.getColor().a = 0;
                numGroup.addAction(Actions.fadeIn(0.2f));
            }
            reset.setTouchable(Touchable.enabled);
            reset.findActor("lock").setVisible(false);
            Actor lockbg = reset.findActor("lockbg");
            if (lockbg != null) {
                lockbg.setVisible(false);
            }
            reset.findActor("btn_back").setVisible(true);
            Group numGroup1 = reset.findActor("numGroup");
            Label numLabel = numGroup1.findActor("numLabel");
            Actor addi = numGroup1.findActor("addi");
            Actor btn_back = reset.findActor("btn_back");
            if (count > 0) {
                numLabel.setText(count);
                numLabel.setVisible(true);
                addi.setVisible(false);
                if (free) {
                    numGroup1.setVisible(false);
                    btn_back.setOrigin(Align.center);
                }
            } else {
                addi.setVisible(false);
                numLabel.setVisible(false);
            }
        }
    }

    /**
     * 底部道具
     * ***************************************************************************************************************
     */
    private void initBottomProp() {
        int cnt = WoodGamePreferece.getInstance().getLevelNum();
        Group bottomPanel = rootView.findActor("bottom_panel");
        bottomPanel.toFront();
        preStepProp(cnt, bottomPanel);
        removeProp(cnt, bottomPanel);
        bombProp(cnt, bottomPanel);
        iceProp(cnt, bottomPanel);
    }

    /**
     * Ice prop. On the first visit at count 8, a PropTipGroup tutorial plays. Its Runnable sends a
     * snow particle from the button to the ice icon, freezes the game once the particle arrives
     * after 0.4 s, and after 1 s ends the guide, re-enables input and refreshes the button with a
     * halo.
     */
    private void iceProp(int cnt, Group bottomPanel) {
        Group gameReset = bottomPanel.findActor("gameReset");
        // 冰冻
        if (cnt >= 8) {
            if (cnt == 8 && !WoodGamePreferece.getInstance().isGameIceShow()) {
                WoodGamePreferece.getInstance().saveGameIceShow();
                iceLockLevel = true;
                // focusNoShuaxin holds the clock during the tutorial; it is released when the
                // freeze starts, at which point userIce takes over.
                focusNoShuaxin = true;
                LevelConstant.bobGuide = true;
                addActor(propTipGroup = new PropTipGroup(4, gameReset, new Runnable() {
                    @Override
                    public void run() {
                        propTipGroup.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.removeActor()));
                        touchDisable();
                        /**
                         * 冰冻
                         */
                        EffectTool1 effectTool = new EffectTool1("lizi/bd/xueqiang");
                        stage.addActor(effectTool);
                        effectTool.setCompleteRemove();
                        // The button and ice-icon centres are converted to stage coordinates,
                        // because the particle lives on the stage while both targets sit in nested
                        // groups.
                        Vector2 src = new Vector2();
                        src.set(gameReset.getX(Align.center), gameReset.getY(Align.center));
                        gameReset.getParent().localToStageCoordinates(src);
                        effectTool.setPosition(src.x, src.y);
                        // userIce is set before the particle moves, so TimeAction stops counting
                        // as soon as the prop is triggered, not only when the freeze lands.
                        userIce = true;
                        Vector2 start = new Vector2();
                        start.set(iceBgImg.getX(Align.center), iceBgImg.getY(Align.center));
                        iceBgImg.getParent().localToStageCoordinates(start);
                        effectTool.addAction(Actions.parallel(Actions.sequence(Actions.moveToAligned(start.x, start.y, Align.center, 0.4f), Actions.run(() -> {
                                    SpineActor bx = new SpineActor("spine/bingdong");
                                    stage.addActor(bx);
                                    bx.setAnimation("3", false);
                                    bx.setPosition(start.x, start.y, Align.center);
                                    // On arrival, a one-shot "3" burst is spawned and the
                                    // particle's duration is cut to zero, so it stops emitting and
                                    // its completion removal can run.
                                    effectTool.setDurationZoro();
                                }))
                                , Actions.sequence(Actions.delay(0.4f), Actions.run(() -> {
                                    focusNoShuaxin = false;
                                    icePropUse();
                                    // Outside the guide, input comes back when the freeze starts;
                                    // in the guide, it waits for the 1 s action that clears
                                    // bobGuide.
                                    if (!LevelConstant.bobGuide) {
                                        touchEnable();
                                    }
                                }), Actions.removeActor())));
                        stage.addAction(Actions.sequence(Actions.delay(1), Actions.run(() -> {
                            LevelConstant.bobGuide = false;
                            touchEnable();
                            initProp(gameReset, false, WoodGamePreferece.getInstance().getIceNum(), true, WoodGamePreferece.getInstance().isIceFree(), false);
                            addPropTx(gameReset);
                        })));
                    }
                }));
                initProp1(gameReset, false, WoodGamePreferece.getInstance().getIceNum(), false, WoodGamePreferece.getInstance().isIceFree());
            } else {
                // Past level 8, the free state is refreshed; at exactly 8 (tutorial already seen)
                // this is still the introduction level, so stock is not used up.
                if (cnt > 8) {
                    //解锁的时候
                    WoodGamePreferece.getInstance().updateIceFree();
                } else {//未解锁的时候
                    iceLockLevel = true;
                }
                if (iceLockLevel) {
                    initProp(gameReset, false, WoodGamePreferece.getInstance().getIceNum(), false, WoodGamePreferece.getInstance().isIceFree());
                    addPropTx(gameReset);
                } else {
                    initProp(gameReset, false, WoodGamePreferece.getInstance().getIceNum(), false, WoodGamePreferece.getInstance().isIceFree(), false);
                }
                // At level 9 the first time, the count shows one less than the stock until the
                // UnlockDialog runs (0.9 s later); for example, a stock of 3 shows 2. With a stock
                // of 1 or 0, the number group stays hidden.
                if (cnt == 9 && !WoodGamePreferece.getInstance().icePropShow()) {
                    Group numGroup1 = gameReset.findActor("numGroup");
                    Actor addi = numGroup1.findActor("addi");
                    numGroup1.setVisible(false);
                    addi.setVisible(false);
                    Group numGroup = gameReset.findActor("numGroup");
                    Label numLabel = numGroup.findActor("numLabel");
                    int count = WoodGamePreferece.getInstance().getIceNum();
                    if (count > 1) {
                        numLabel.setText(count - 1);
                        numLabel.setVisible(true);
                        numGroup.setVisible(true);
                    }
                    stage.addAction(Actions.delay(1 - 0.1f, Actions.run(() -> {
                        UnlockDialog unlockDialog = new UnlockDialog(11, gameReset, new Runnable() {
                            @Override
                            public void run() {
                                LevelConstant.bobGuide = false;
                                initProp(gameReset, false, WoodGamePreferece.getInstance().getIceNum(), true, WoodGamePreferece.getInstance().isIceFree(), false);
                            }
                        });
                        showDialog(unlockDialog);
                    })));
                }
            }
        } else {
            // Below level 8 the ice button is drawn locked.
            if (cnt > 8) {
                //解锁的时候
                WoodGamePreferece.getInstance().updateIceFree();
            } else {//未解锁的时候
                iceLockLevel = true;
            }
            if (bombLockLevel) {
                initProp(gameReset, true, WoodGamePreferece.getInstance().getIceNum(), false, WoodGamePreferece.getInstance().isIceFree());
            } else {
                initProp(gameReset, true, WoodGamePreferece.getInstance().getIceNum(), false, WoodGamePreferece.getInstance().isIceFree(), false);
            }
            initProp(gameReset, true, WoodGamePreferece.getInstance().getIceNum(), false, WoodGamePreferece.getInstance().isIceFree());
        }
        gameReset.addListener(new GameButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (LevelConstant.status == 1) {
                    return;
                }
                if (LevelConstant.status == 2) {
                    return;
                }
                super.clicked(event, x, y);
                // While a freeze is running, another tap only offers to buy more ice when the
                // stock is empty; it never starts a second freeze.
                if (userIce) {
                    if (WoodGamePreferece.getInstance().getIceNum() <= 0) {
                        showDialog(new PropDialog2(11, new Runnable() {
                            @Override
                            public void run() {
                                if (WoodGamePreferece.getInstance().getIceNum() > 0) {
                                    initProp(gameReset, false, WoodGamePreferece.getInstance().getIceNum(), false, WoodGamePreferece.getInstance().isIceFree());
                                }
                            }
                        }));
                    }
                    return;
                }
                // yx mode freezes directly, without checking or spending stock.
                if (WoodConstant.yx) {
                    icePropUse();
                } else {
                    if (cnt >= 8) {
                        int iceNum = WoodGamePreferece.getInstance().getIceNum();
                        // With stock, one is spent (except on the introduction level), the
                        // particle plays and the freeze starts after 0.4 s. Without stock,
                        // PropDialog2(11) opens, and its Runnable repeats the same flow only if
                        // the stock became positive.
                        if (iceNum > 0) {
                            if (!iceLockLevel) {
                                WoodGamePreferece.getInstance().saveIceNum(iceNum - 1);
                            }
                            /**
                             * 冰冻
                             */
                            EffectTool1 effectTool = new EffectTool1("lizi/bd/xueqiang");
                            stage.addActor(effectTool);
                            effectTool.setCompleteRemove();
                            Vector2 src = new Vector2();
                            userIce = true;
                            src.set(gameReset.getX(Align.center), gameReset.getY(Align.center));
                            gameReset.getParent().localToStageCoordinates(src);
                            effectTool.setPosition(src.x, src.y);
                            Vector2 start = new Vector2();
                            start.set(iceBgImg.getX(Align.center), iceBgImg.getY(Align.center));
                            iceBgImg.getParent().localToStageCoordinates(start);
                            effectTool.addAction(Actions.parallel(Actions.sequence(Actions.moveToAligned(start.x, start.y, Align.center, 0.4f), Actions.run(() -> {
                                        SpineActor bx = new SpineActor("spine/bingdong");
                                        stage.addActor(bx);
                                        bx.setAnimation("3", false);
                                        bx.setPosition(start.x, start.y, Align.center);
                                        effectTool.setDurationZoro();
                                    }))
                                    , Actions.sequence(Actions.delay(0.4f), Actions.run(() -> icePropUse()))));
                            initProp(gameReset, false, WoodGamePreferece.getInstance().getIceNum(), false, WoodGamePreferece.getInstance().isIceFree());
                        } else {
                            showDialog(new PropDialog2(11, new Runnable() {
                                @Override
                                public void run() {
                                    int iceNum = WoodGamePreferece.getInstance().getIceNum();
                                    if (iceNum > 0) {
                                        if (!iceLockLevel) {
                                            WoodGamePreferece.getInstance().saveIceNum(iceNum - 1);
                                        }
                                        userIce = true;
                                        /**
                                         * 冰冻
                                         */
                                        EffectTool1 effectTool = new EffectTool1("lizi/bd/xueqiang");
                                        stage.addActor(effectTool);
                                        Vector2 src = new Vector2();
                                        effectTool.setCompleteRemove();
                                        src.set(gameReset.getX(Align.center), gameReset.getY(Align.center));
                                        gameReset.getParent().localToStageCoordinates(src);
                                        effectTool.setPosition(src.x, src.y);
                                        Vector2 start = new Vector2();
                                        start.set(iceBgImg.getX(Align.center), iceBgImg.getY(Align.center));
                                        iceBgImg.getParent().localToStageCoordinates(start);
                                        effectTool.addAction(Actions.parallel(Actions.sequence(Actions.moveToAligned(start.x, start.y, Align.center, 0.4f), Actions.run(() -> {
                                                    SpineActor bx = new SpineActor("spine/bingdong");
                                                    stage.addActor(bx);
                                                    bx.setAnimation("3", false);
                                                    bx.setPosition(start.x, start.y, Align.center);
                                                    effectTool.setDurationZoro();
                                                }))
                                                , Actions.sequence(Actions.delay(0.4f), Actions.run(() -> icePropUse()))));
                                        initProp(gameReset, false, WoodGamePreferece.getInstance().getIceNum(), false, WoodGamePreferece.getInstance().isIceFree());
                                    }
                                }

                            }));
                        }
                    } else {
                        if (eightTip == null) {
                            eightTip = new UnlockTipGroup(new Image(Asset.getAsset().getTexture("common/bubble8.png")));
                            gameReset.getParent().addActor(eightTip);
                            eightTip.setPosition(gameReset.getX(Align.center), gameReset.getY(Align.top), Align.bottom);
                        }
                        hideTip(false, false, false, true);
                    }
                }
            }
        });
        // Starts every part with the ice visuals hidden and no animation.
        iceStatus(false, false);
    }

    /**
     * Starts a freeze: plays the sound and animates the ice visuals in. clipGroup runs the freeze
     * and, when it ends, clears userIce and plays the animated thaw, which lets TimeAction count
     * again.
     */
    private void icePropUse() {
        userIce = true;
        AudioProcess.playSound(AudioType.FREEZE_CLOCK);
        iceStatus(true, true);
        clipGroup.start(new Runnable() {
            @Override
            public void run() {
                userIce = false;
                iceStatus(false, true);
            }
        });
    }

    /**
     * True while a prop tutorial is in progress; TimeAction does not count down while it is set.
     */
    private boolean focusNoShuaxin;

    /**
     * Bomb prop, unlocked at level count 6. On its first visit, the tutorial hides both panels and
     * the no-place panel and sets bobGuide before it calls gameView.bob. The bob callback restores
     * the panels and the clock. The remove callback, 1 s later, ends the guide and refreshes the
     * button with a halo.
     */
    private void bombProp(int cnt, Group bottomPanel) {
        Group gameBob = bottomPanel.findActor("gameBob");
        //炸弹
        if (cnt >= 6) {
            if (cnt == 6 && !WoodGamePreferece.getInstance().isGameBobShow()) {
                WoodGamePreferece.getInstance().saveGameBobShow();
                bombLockLevel = true;
                focusNoShuaxin = true;
                addActor(propTipGroup = new PropTipGroup(3, gameBob, new Runnable() {
                    @Override
                    public void run() {
                        propTipGroup.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.removeActor()));
                        findActor("top_panel").setVisible(false);
                        findActor("bottom_panel").setVisible(false);
                        findActor("noplace").setVisible(false);

                        LevelConstant.bobGuide = true;

                        gameView.bob(new Runnable() {
                            @Override
                            public void run() {
                                findActor("top_panel").setVisible(true);
                                findActor("bottom_panel").setVisible(true);
                                findActor("noplace").setVisible(true);
                                WoodConstant.isGameStopCountTime = false;
                            }
                        });
                        gameView.setRemoveRunnable(new Runnable() {
                            @Override
                            public void run() {
                                stage.addAction(Actions.sequence(Actions.delay(1), Actions.run(() -> {
                                    LevelConstant.bobGuide = false;
                                    Constant.currentActiveScreen.touchEnable();
                                    focusNoShuaxin = false;
                                    initProp(gameBob, false, WoodGamePreferece.getInstance().getBobNum(), true, WoodGamePreferece.getInstance().isBombFree());
                                    addPropTx(gameBob);
                                })));
                            }
                        });
                    }
                }));
                // The clock stays stopped until the tutorial's bob callback restarts it.
                WoodConstant.isGameStopCountTime = true;
                initProp1(gameBob, false, WoodGamePreferece.getInstance().getBobNum(), false, WoodGamePreferece.getInstance().isBombFree());
            } else {
                if (cnt > 6) {
                    //解锁的时候
                    WoodGamePreferece.getInstance().updateBombFree();
                } else {//未解锁的时候
                    bombLockLevel = true;
                }

                if (bombLockLevel) {
                    initProp(gameBob, false, WoodGamePreferece.getInstance().getBobNum(), false, WoodGamePreferece.getInstance().isBombFree());
                    addPropTx(gameBob);
                } else {
                    initProp(gameBob, false, WoodGamePreferece.getInstance().getBobNum(), false, WoodGamePreferece.getInstance().isBombFree(), false);
                }
                if (cnt == 7 && !WoodGamePreferece.getInstance().bombPropShow()) {
                    Group numGroup1 = gameBob.findActor("numGroup");
                    Actor addi = numGroup1.findActor("addi");
                    numGroup1.setVisible(false);
                    addi.setVisible(false);
                    Group numGroup = gameBob.findActor("numGroup");
                    Label numLabel = numGroup.findActor("numLabel");
                    int count = WoodGamePreferece.getInstance().getBobNum();
                    if (count > 1) {
                        numLabel.setText(count - 1);
                        numLabel.setVisible(true);
                        numGroup.setVisible(true);
                    }
                    stage.addAction(Actions.delay(1 - 0.1f, Actions.run(() -> {
                        UnlockDialog unlockDialog = new UnlockDialog(4, gameBob, new Runnable() {
                            @Override
                            public void run() {
                                LevelConstant.bobGuide = false;
                                initProp(gameBob, false, WoodGamePreferece.getInstance().getBobNum(), true, WoodGamePreferece.getInstance().isBombFree(), false);
                            }
                        });
                        showDialog(unlockDialog);
                    })));
                }
            }
        } else {
            if (cnt > 6) {
                //解锁的时候
                WoodGamePreferece.getInstance().updateBombFree();
            } else {//未解锁的时候
                bombLockLevel = true;
            }
            if (bombLockLevel) {
                initProp(gameBob, true, WoodGamePreferece.getInstance().getBobNum(), false, WoodGamePreferece.getInstance().isBombFree());
            } else {
                initProp(gameBob, false, WoodGamePreferece.getInstance().getBobNum(), false, WoodGamePreferece.getInstance().isBombFree(), false);
            }
        }
        gameBob.addListener(new GameButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (LevelConstant.status == 1) {
                    return;
                }
                if (LevelConstant.status == 2) {
                    return;
                }
                super.clicked(event, x, y);
                // Logs the tap for analytics only while the no-place panel is showing (see fuuu).
                fuuu();
                if (WoodConstant.yx) {
                    gameView.bob(new Runnable() {
                        @Override
                        public void run() {
                            WoodConstant.isGameStopCountTime = false;
                            findActor("top_panel").setVisible(true);
                            findActor("bottom_panel").setVisible(true);
                            findActor("noplace").setVisible(true);
                        }
                    });
                } else {
                    if (cnt >= 6) {
                        int bobNum = WoodGamePreferece.getInstance().getBobNum();
                        if (bobNum > 0) {
                            findActor("top_panel").setVisible(false);
                            findActor("bottom_panel").setVisible(false);
                            findActor("noplace").setVisible(false);

                            // Any half-selected hole is deselected and its nail animation reset
                            // before bombing, so no pending move outlives the panels being hidden.
                            KongGroup currentSelectKong = LevelConstant.currentSelectKong;
                            if (currentSelectKong != null) {
                                currentSelectKong.getNailGroup().animationReset(false);
                                LevelConstant.currentSelectKong = null;
                            }

                            // Stock is spent only outside the introduction level, and before
                            // gameView.bob runs; the button is refreshed right after with the new
                            // count.
                            if (!bombLockLevel) {
                                WoodGamePreferece.getInstance().saveBobNum(bobNum - 1);
                            }
                            gameView.bob(new Runnable() {
                                @Override
                                public void run() {
                                    WoodConstant.isGameStopCountTime = false;
                                    findActor("top_panel").setVisible(true);
                                    findActor("bottom_panel").setVisible(true);
                                    findActor("noplace").setVisible(true);
                                }
                            });
                            initProp(gameBob, false, WoodGamePreferece.getInstance().getBobNum(), false, WoodGamePreferece.getInstance().isBombFree());
                        } else {
                            // With no stock, PropDialog2(4) opens, and its Runnable bombs only if
                            // a purchase made the count positive.
                            PropDialog2 propDialog2 = new PropDialog2(4, new Runnable() {
                                @Override
                                public void run() {
                                    int bobNum = WoodGamePreferece.getInstance().getBobNum();
                                    if (bobNum > 0) {
                                        findActor("top_panel").setVisible(false);
                                        findActor("bottom_panel").setVisible(false);

                                        KongGroup currentSelectKong = LevelConstant.currentSelectKong;
                                        if (currentSelectKong != null) {
                                            currentSelectKong.getNailGroup().animationReset(false);
                                            LevelConstant.currentSelectKong = null;
                                        }

                                        if (!bombLockLevel) {
                                            WoodGamePreferece.getInstance().saveBobNum(bobNum - 1);
                                        }
                                        gameView.bob(new Runnable() {
                                            @Override
                                            public void run() {
                                                WoodConstant.isGameStopCountTime = false;
                                                findActor("noplace").setVisible(true);
                                                findActor("top_panel").setVisible(true);
                                                findActor("bottom_panel").setVisible(true);
                                            }
                                        });
                                        initProp(gameBob, false, WoodGamePreferece.getInstance().getBobNum(), false, WoodGamePreferece.getInstance().isBombFree());
                                    }
                                }
                            });
                            showDialog(propDialog2);
                        }
                    } else {
                        if (sixTip == null) {
                            sixTip = new UnlockTipGroup(new Image(Asset.getAsset().getTexture("common/bubble6.png")));
                            gameBob.getParent().addActor(sixTip);
                            sixTip.setPosition(gameBob.getX(Align.center), gameBob.getY(Align.top), Align.bottom);
                        }
                        hideTip(false, false, true, false);
                    }
                }
            }
        });
    }

    /**
     * The top replay button shows the saved replay count. In yx mode, a tap reloads directly.
     * Otherwise, PropDialog2(3) runs a Runnable that locks input, spends one replay, refreshes the
     * button and reloads. In part 2 it also sets ENTERMETHOD to 1, so the next show skips
     * LevelDfficultDialog and runs the booster check.
     */
    private void gameReset(int cnt, Group gameReset) {
        initProp1(gameReset, false, WoodGamePreferece.getInstance().getReplayNum(), false, WoodGamePreferece.getInstance().isReplayFree());
        gameReset.setOrigin(Align.center);
        gameReset.addListener(new GameButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (LevelConstant.status == 1) {
                    return;
                }
                if (LevelConstant.status == 2) {
                    return;
                }
                super.clicked(event, x, y);
                if (WoodConstant.yx) {
                    reloadWithTransition();
                } else {
                    PropDialog2 dialog = new PropDialog2(3, new Runnable() {
                        @Override
                        public void run() {
                            touchDisable();
                            int saveNum = WoodGamePreferece.getInstance().getReplayNum() - 1;
                            WoodGamePreferece.getInstance().saveReplayNum(saveNum);
                            WoodGamePreferece.getInstance().updateReplayFree();
                            initProp1(gameReset, false, saveNum, false, WoodGamePreferece.getInstance().isReplayFree());
                            if (LevelConstant.part == 2) {
                                LevelConstant.ENTERMETHOD = 1;
                            }
                            reloadWithTransition();
                        }
                    }, true);
                    dialog.changeTitle();
                    showDialog(dialog);
                }
            }
        });

        gameReset.findActor("Free").setVisible(false);
    }

    /**
     * Plays the overlay's "animation" once with the stage-change sound. On completion it clears
     * its listeners so the event cannot fire again, freezes on "idle" and loads a fresh
     * GameScreen. The static LevelConstant.part decides which part that screen plays.
     */
    private void reloadWithTransition() {
        SpineActor actor = new SpineActor("spine/zhezhao");
        if (!WoodConstant.shengdan) {
            actor.setSkin("1");
        } else {
            actor.setSkin("christmas");
        }
        stage.addActor(actor);
        actor.setPosition(Constant.GAMEWIDTH / 2, Constant.GAMEHIGHT / 2, Align.center);
        actor.setAnimation("animation", false);
        AudioProcess.playSound(AudioType.CHANGE_STAGE);
        actor.setScale(ScreenUtils.screenScale());
        actor.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                actor.getAnimaState().clearListeners();
                actor.setAnimation("idle", false);
                Constant.currentActiveScreen.setScreen(GameScreen.class);
            }
        });
    }

    /**
     * Nail-removal prop, unlocked at level count 4. The tutorial runs on the first visit while
     * isRemoveShow() is false. It sets removeGuide and calls removeNailExecute with a callback
     * that locks input and, 1 s later, ends the guide, refreshes the button and adds the halo.
     * removeShow() marks the tutorial as seen at once, and the clock stays stopped.
     */
    private void removeProp(int cnt, Group bottomPanel) {
        Group remeNail = bottomPanel.findActor("remeNail");
        //拔钉子
        if (cnt >= 4) {
            if (cnt == 4 && !WoodGamePreferece.getInstance().isRemoveShow()) {
                removeLockLevel = true;
                focusNoShuaxin = true;
                LevelConstant.removeGuide = true;
                addActor(propTipGroup = new PropTipGroup(2, remeNail, new Runnable() {
                    @Override
                    public void run() {
                        removeNailExecute(new Runnable() {
                            @Override
                            public void run() {
                                Constant.currentActiveScreen.touchDisable();
                                stage.addAction(Actions.sequence(Actions.delay(1), Actions.run(() -> {
                                    focusNoShuaxin = false;
                                    LevelConstant.removeGuide = false;
                                    Constant.currentActiveScreen.touchEnable();
                                    initProp(remeNail, false,
                                            WoodGamePreferece.getInstance().getRemoveNum(), true, WoodGamePreferece.getInstance().isRemoveFree(), false);
                                    addPropTx(remeNail);
                                })));
                            }
                        });
                        propTipGroup.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.removeActor()));
                    }
                }));
                WoodGamePreferece.getInstance().removeShow();
                initProp1(remeNail, false, WoodGamePreferece.getInstance().getRemoveNum(), false, WoodGamePreferece.getInstance().isRemoveFree());
                WoodConstant.isGameStopCountTime = true;
            } else {
                if (cnt > 4) {
                    //解锁的时候
                    WoodGamePreferece.getInstance().updateRemoveFree();
                } else {//未解锁的时候
                    removeLockLevel = true;
                }
                if (removeLockLevel) {
                    initProp(remeNail, false, WoodGamePreferece.getInstance().getRemoveNum(), false, WoodGamePreferece.getInstance().isRemoveFree());
                    addPropTx(remeNail);
                } else {
                    initProp(remeNail, false, WoodGamePreferece.getInstance().getRemoveNum(), false, WoodGamePreferece.getInstance().isRemoveFree(), false);
                }
                if (cnt == 5 && !WoodGamePreferece.getInstance().removePropShow()) {
                    Group numGroup1 = remeNail.findActor("numGroup");
                    Actor addi = numGroup1.findActor("addi");
                    numGroup1.setVisible(false);
                    addi.setVisible(false);
                    Group numGroup = remeNail.findActor("numGroup");
                    Label numLabel = numGroup.findActor("numLabel");
                    int count = WoodGamePreferece.getInstance().getRemoveNum();
                    if (count > 1) {
                        numLabel.setText(count - 1);
                        numLabel.setVisible(true);
                        numGroup.setVisible(true);
                    }
                    stage.addAction(Actions.delay(1 - 0.1f, Actions.run(() -> {
                        UnlockDialog unlockDialog = new UnlockDialog(2, remeNail, new Runnable() {
                            @Override
                            public void run() {
                                LevelConstant.removeGuide = false;
                                Constant.currentActiveScreen.touchEnable();
                                initProp(remeNail, false, WoodGamePreferece.getInstance().getRemoveNum(), true, WoodGamePreferece.getInstance().isRemoveFree(), false);
                            }
                        });
                        showDialog(unlockDialog);
                    })));
                }
            }
        } else {
            // Below level 4 the button is drawn locked.
            if (cnt > 4) {
                //解锁的时候
                WoodGamePreferece.getInstance().updateRemoveFree();
            }
            initProp(remeNail, true, WoodGamePreferece.getInstance().getRemoveNum(), false, WoodGamePreferece.getInstance().isRemoveFree());
        }
        remeNail.setOrigin(Align.center);
        remeNail.addListener(new GameButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (LevelConstant.status == 1) {
                    return;
                }
                if (LevelConstant.status == 2) {
                    return;
                }
                super.clicked(event, x, y);
                fuuu();
                if (WoodConstant.yx) {
                    removeNailExecute();
                } else {
                    if (cnt >= 4) {
                        // A tap is ignored while removal mode is already active, so one use cannot
                        // be charged twice.
                        if (WoodConstant.NAILSTATUS == WoodConstant.NAILREMOVE) {
                            return;
                        }
                        // With no stock, a purchase dialog opens, and after the purchase it
                        // charges and enters removal mode. With stock, the clock stops and one is
                        // spent. On the introduction level nothing is spent; the button shows Free
                        // instead (count 0 with showTime).
                        if (WoodGamePreferece.getInstance().getRemoveNum() <= 0) {
                            PropDialog2 propDialog2 = new PropDialog2(2, new Runnable() {
                                @Override
                                public void run() {
                                    if (WoodConstant.NAILSTATUS == WoodConstant.NAILREMOVE) {
                                        return;
                                    }
                                    if (!removeLockLevel) {
                                        int bobNum = WoodGamePreferece.getInstance().getRemoveNum();
                                        int saveNum = bobNum - 1;
                                        WoodGamePreferece.getInstance().saveRemoveNum(saveNum);
                                        initProp(remeNail, false, saveNum, false, WoodGamePreferece.getInstance().isRemoveFree());
                                    } else {
                                        initProp(remeNail, false, 0, false, WoodGamePreferece.getInstance().isRemoveFree(), true);
                                    }
                                    removeNailExecute();
                                }
                            });
                            showDialog(propDialog2);
                        } else {
                            if (WoodConstant.NAILSTATUS == WoodConstant.NAILREMOVE) {
                                return;
                            }
                            WoodConstant.isGameStopCountTime = true;
                            if (!removeLockLevel) {
                                int bobNum = WoodGamePreferece.getInstance().getRemoveNum();
                                WoodGamePreferece.getInstance().updateRemoveFree();
                                int saveNum = bobNum - 1;
                                WoodGamePreferece.getInstance().saveRemoveNum(saveNum);
                                initProp(remeNail, false, saveNum, false, WoodGamePreferece.getInstance().isRemoveFree());
                            } else {
                                initProp(remeNail, false, 0, false, WoodGamePreferece.getInstance().isRemoveFree(), true);
                            }
                            removeNailExecute();
                        }
                    } else {
                        if (fourTip == null) {
                            fourTip = new UnlockTipGroup(new Image(Asset.getAsset().getTexture("common/bubble4.png")));
                            remeNail.getParent().addActor(fourTip);
                            fourTip.setPosition(remeNail.getX(Align.center), remeNail.getY(Align.top), Align.bottom);
                        }
                        hideTip(false, true, false, false);
                    }
                }
            }
        });
    }

    /**
     * Enters nail-removal mode unless it is already active. It records a prop-3 use for daily
     * tasks, stops the clock and deselects any chosen hole. It then calls gameView.removeNail and
     * hands over the callback, which is null for ordinary uses.
     */
    private void removeNailExecute(Runnable runnable) {
        if (WoodConstant.NAILSTATUS == WoodConstant.NAILREMOVE) {
            return;
        }

        if (WoodConstant.everyTaskOpen) {
            int idTimes = TaskPreference.getInstance().getUsePropTimes(3);
            TaskPreference.getInstance().usePropIdTimes(3, ++idTimes);
        }

        WoodConstant.isGameStopCountTime = true;
        KongGroup currentSelectKong = LevelConstant.currentSelectKong;
        if (currentSelectKong != null) {
            NailGroup nailGroup = currentSelectKong.getNailGroup();
            if (nailGroup != null)
                nailGroup.animationReset();
            LevelConstant.currentSelectKong = null;
        }
        gameView.removeNail();
        gameView.setRemoveRunnable(runnable);
    }

    private void removeNailExecute() {
        removeNailExecute(null);
    }

    /**
     * Undo prop, unlocked at level count 2. The tutorial fades the tip, calls gameView.moveNail
     * 0.5 s later to make a move that can be undone, and calls preStepIn 1 s after that. It then
     * runs a guided undo on the next frame, and 2.6 s later it ends the guide and refreshes the
     * button with a halo. savePreStep marks it seen at once.
     */
    private void preStepProp(int cnt, Group bottomPanel) {
        Group preStep = bottomPanel.findActor("preStep");
        preStep.setOrigin(Align.center);
        //撤销
        if (cnt >= 2) {
            if (cnt == 2 && !WoodGamePreferece.getInstance().isPreStep()) {
                undoLockLevel = true;
                focusNoShuaxin = true;
                addActor(propTipGroup = new PropTipGroup(1, preStep, new Runnable() {
                    @Override
                    public void run() {
                        propTipGroup.addAction(Actions.sequence(Actions.fadeOut(0.2f),
                                Actions.delay(0.5f),
                                Actions.run(() -> {
                                    // The scripted move fills WoodConstant.statusBeans, so the
                                    // guided userProp below has something to undo.
                                    gameView.moveNail();
                                }),
                                Actions.delay(1),
                                Actions.run(() -> {
                                    propTipGroup.preStepIn(new Runnable() {
                                        @Override
                                        public void run() {
                                            stage.addAction(Actions.delay(0.2f, Actions.run(() -> {
                                                Gdx.app.postRunnable(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        LevelConstant.bobGuide = true;
                                                        userProp(preStep, true);
                                                    }
                                                });
                                            })));
                                            propTipGroup.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.removeActor()));
                                            stage.addAction(Actions.sequence(Actions.delay(2.6f), Actions.run(() -> {
                                                Constant.currentActiveScreen.touchEnable();
                                                LevelConstant.bobGuide = false;
                                                focusNoShuaxin = false;
                                                initProp(preStep, false, WoodGamePreferece.getInstance().getUndoNum(), true, WoodGamePreferece.getInstance().isPreStepFree(), true);
                                                addPropTx(preStep);
                                            })));
                                        }
                                    });
                                }), Actions.fadeIn(0.2f)));
                    }
                }));
                WoodGamePreferece.getInstance().savePreStep();
                WoodConstant.isGameStopCountTime = true;
                // undoLockLevel was set just above, so the initProp1 form is used here.
                if (undoLockLevel) {
                    initProp1(preStep, false, WoodGamePreferece.getInstance().getUndoNum(), false, WoodGamePreferece.getInstance().isPreStepFree());
                } else {
                    initProp(preStep, false, WoodGamePreferece.getInstance().getUndoNum(), false, WoodGamePreferece.getInstance().isPreStepFree(), false);
                }
            } else {
                if (cnt > 2) {
                    //解锁的时候
                    WoodGamePreferece.getInstance().updatePreStepFree();
                } else {//未解锁的时候
                    undoLockLevel = true;
                }
                if (undoLockLevel) {
                    initProp(preStep, false, WoodGamePreferece.getInstance().getUndoNum(), false, WoodGamePreferece.getInstance().isPreStepFree());
                    addPropTx(preStep);
                } else {
                    WoodGamePreferece.getInstance().updatePreStepFree();
                    initProp(preStep, false, WoodGamePreferece.getInstance().getUndoNum(), false, WoodGamePreferece.getInstance().isPreStepFree(), false);
                }
                // At level 3 the first time, the count shows one less than the stock until the
                // UnlockDialog (after 0.9 s) refreshes it; for example, 2 shows 1.
                if (cnt == 3 && !WoodGamePreferece.getInstance().nextUndoShow()) {
                    Group numGroup1 = preStep.findActor("numGroup");
                    Actor addi = numGroup1.findActor("addi");
                    numGroup1.setVisible(false);
                    addi.setVisible(false);
                    Group numGroup = preStep.findActor("numGroup");
                    Label numLabel = numGroup.findActor("numLabel");
                    int count = WoodGamePreferece.getInstance().getUndoNum();
                    if (count > 1) {
                        numLabel.setText(count - 1);
                        numLabel.setVisible(true);
                        numGroup.setVisible(true);
                    }
                    stage.addAction(Actions.delay(1 - 0.1f, Actions.run(() -> {
                        UnlockDialog unlockDialog = new UnlockDialog(1, preStep, new Runnable() {
                            @Override
                            public void run() {
                                LevelConstant.bobGuide = false;
                                initProp(preStep, false, WoodGamePreferece.getInstance().getUndoNum(), true, WoodGamePreferece.getInstance().isPreStepFree(), false);
                            }
                        });
                        showDialog(unlockDialog);
                    })));
                }
            }
        } else {
            if (undoLockLevel) {
                initProp1(preStep, true, WoodGamePreferece.getInstance().getUndoNum(), false, WoodGamePreferece.getInstance().isPreStepFree());
            } else {
                initProp(preStep, true, WoodGamePreferece.getInstance().getUndoNum(), false, WoodGamePreferece.getInstance().isPreStepFree());
            }
        }
        // Tapping a locked undo shows the level-2 bubble. The purchase path undoes only while
        // status is still 0 and defers userProp to the next frame through postRunnable.
        preStep.addListener(new GameButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (LevelConstant.status == 1) {
                    return;
                }
                if (LevelConstant.status == 2) {
                    return;
                }
                super.clicked(event, x, y);
                fuuu();
                if (cnt >= 2) {
                    if (WoodConstant.yx) {
                        userProp(preStep);
                    } else {
                        if (WoodGamePreferece.getInstance().getUndoNum() <= 0) {
                            PropDialog2 propDialog2 = new PropDialog2(1, new Runnable() {
                                @Override
                                public void run() {
                                    if (LevelConstant.status != 0) {
                                        return;
                                    }
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            userProp(preStep);
                                        }
                                    });
                                }
                            });
                            showDialog(propDialog2);
                        } else {
                            userProp(preStep);
                        }
                    }
                } else {
                    if (twoTip == null) {
                        twoTip = new UnlockTipGroup(new Image(Asset.getAsset().getTexture("common/bubble2.png")));
                        preStep.getParent().addActor(twoTip);
                        twoTip.setPosition(preStep.getX(Align.center), preStep.getY(Align.top), Align.bottom);
                    }
                    hideTip(true, false, false, false);
                }
            }
        });

    }

    /**
     * Maps the level index and part to a running number: part 1 is 2·index − 1 and part 2 is
     * 2·index, so level 5 part 2 gives 10. The analytics event is sent only while
     * WoodConstant.noHoleUse is true.
     */
    private void fuuu() {
        int index = (LevelConstant.levelIndex - 1) * 2 + 1;
        if (LevelConstant.part == 2) {
            index = LevelConstant.levelIndex * 2;
        }
        if (WoodConstant.noHoleUse) {
            FirebaseUtils.fuuu("level" + index);
        }
    }

    /**
     * Adds the looping unlock halo at 0.66 scale behind the button's labels; Free and numGroup are
     * brought to the front so the halo does not cover them.
     */
    private static void addPropTx(Group removeNail) {
        SpineActor bx = new SpineActor("spine/unlock_tx");
        removeNail.addActor(bx);
        removeNail.findActor("Free").toFront();
        removeNail.findActor("numGroup").toFront();
        bx.setPosition(removeNail.getWidth() / 2, removeNail.getHeight() / 2, Align.center);
        bx.setAnimation("2", true);
        bx.setScale(0.66f);
    }

    /**
     * Restores a board removed by a bomb. After worldUpdateTime, once the tweens from
     * bodyAnimation have finished, it shows the actor, clears the bob-die flag, reactivates the
     * body and creates a revolute joint to each recorded body, anchored at that body's world
     * centre.
     */
    @SuppressWarnings("all")
    private void bobPreStep(HistoryBean historyBean) {
        stage.addAction(Actions.delay(worldUpdateTime, Actions.run(() -> {
            BoardActor boardActor = historyBean.getBoardActor();
            boardActor.setVisible(true);
            boardActor.setBobDie(false);
            Body body = boardActor.getBody();
            Array<Body> filters = historyBean.getJoint();
            body.setActive(true);
            for (Body filter : filters) {
                RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
                revoluteJointDef.initialize(filter, body, filter.getWorldCenter());
                WoodConstant.world.createJoint(revoluteJointDef);
            }
        })));
    }

    /**
     * 执行动画
     *
     * @param statusBean
     */
    @SuppressWarnings("rawTypes")
    private void bodyAnimation(StatusBean statusBean) {
        Body body = statusBean.getBody();
        body.setAngularVelocity(0);
        body.setLinearVelocity(0, 0);
        float posx = statusBean.getPosx();
        float posy = statusBean.getPosy();
        float angle = statusBean.getAngle();
        Array<JointEdge> jointList = body.getJointList();
        Object userData = body.getUserData();
        String userDataStr = null;
        boolean borderBody = false;
        if (userData != null) {
            userDataStr = (String) userData;
            // Board bodies are recognised by a user-data string starting with "borad"; the same
            // string names their actor inside gameView.
            if (userDataStr.startsWith("borad")) {
                borderBody = true;
            }
        }
        if (statusBean.isCommon()) {
            // Joints are destroyed so the tween can move the body freely; restoreNailJoints or
            // bobPreStep recreates them after worldUpdateTime.
            for (JointEdge jointEdge : statusBean.getBody().getJointList()) {
                WoodConstant.world.destroyJoint(jointEdge.joint);
            }
            // moveTime is a field, so it is saved and restored around the zero-duration case to
            // keep later entries animated.
            float temp = moveTime;
            if (statusBean.isBob()) {
                moveTime = 0;
            }
            ParallelAction parallel = Actions.parallel();
            if (jointList.size <= 1) {
                BRatateAction bRatateAction = new BRatateAction(body);
                bRatateAction.setRotation(angle);
                bRatateAction.setDuration(moveTime);
                parallel.addAction(bRatateAction);
            }
            BMoveAction bMoveAction = new BMoveAction(body);
            bMoveAction.setPosition(posx, posy);
            bMoveAction.setDuration(moveTime);
            bMoveAction.setInterpolation(Interpolation.fastSlow);
            parallel.addAction(bMoveAction);
            stage.addAction(Actions.sequence(parallel));
            moveTime = temp;
        } else if (jointList.size == 1 && borderBody) {
            // The pivot is the joint's body A. The arc is used only when that is a different body
            // and the board's centre lies more than 0.01 from it; otherwise a straight tween
            // suffices.
            Body bodyA = jointList.get(0).joint.getBodyA();
            if (bodyA != body) {
                Vector2 oldV = new Vector2(bodyA.getPosition());
                Vector2 oldOri = new Vector2(body.getPosition());
                if (oldV.dst(oldOri) > 0.01f) {
                    // rotate the board around its single joint back to the saved position
                    Vector2 currentVector2 = new Vector2(posx, posy);
                    Actor actor = gameView.findActor(userDataStr);
                    Vector2 base = new Vector2(1, 0);
                    Vector2 old = new Vector2(oldOri);
                    Vector2 target = new Vector2(currentVector2);
                    Vector2 oldV1 = old.sub(oldV);
                    Vector2 currentV1 = target.sub(oldV);
                    // Signed angles in degrees from Vector2.angle, between the unit x vector and
                    // the pivot-to-current and pivot-to-saved offsets; r is the radius of the arc.
                    float oldAngle = base.angle(oldV1);
                    float targetAngle = base.angle(currentV1);

                    float r = oldV.dst(oldOri);
                    float checkAngle = statusBean.getAngle();
                    float baseAngle = statusBean.getBody().getAngle();
                    // The direction starts as whether the saved angle exceeds the current one. It
                    // is then overridden by the pivot's x compared with the target's x: pivot to
                    // the right means false, pivot to the left means true.
                    boolean checkBoolean = Math.toDegrees(checkAngle) > Math.toDegrees(baseAngle);
                    if (oldV.x > currentVector2.x) {
                        checkBoolean = false;
                    } else if (oldV.x < currentVector2.x) {
                        checkBoolean = true;
                    }

                    // When the angles are 90° or more apart, one is shifted by 360° so the tween
                    // takes the chosen way around. Example: old 170 and target −170 with
                    // checkBoolean true gives old −190, so the tween goes from −190 to −170, a 20°
                    // turn.
                    if (Math.abs(oldAngle - targetAngle) >= 90) {
                        if (checkBoolean) {
                            if (oldAngle > targetAngle) {
                                oldAngle -= 360;
                            }
                        } else {
                            if (oldAngle < targetAngle) {
                                oldAngle += 360;
                            }
                        }
                    }

                    float startAngle = oldAngle;
                    float oldAngle1 = actor.getRotation();
                    final float dstR = r;
                    final Vector2 center = oldV;
                    // A throwaway actor whose rotation is tweened. On each act it puts the body at
                    // the pivot plus r·(cos, sin) of the current rotation, and sets the body angle
                    // to the view actor's starting rotation plus the angle turned so far. Scaling
                    // by worldScale and dividing it back out leaves world units unchanged.
                    Actor temp = new Actor() {
                        @Override
                        public void act(float delta) {
                            super.act(delta);
                            body.setTransform((float) (center.x * WoodConstant.worldScale + dstR * WoodConstant.worldScale * Math.cos(Math.toRadians(getRotation()))) / WoodConstant.worldScale, (float) (center.y * WoodConstant.worldScale + dstR * WoodConstant.worldScale * Math.sin (Math.toRadians(getRotation()))) / WoodConstant.worldScale,
                                    (float) Math.toRadians(oldAngle1 + (getRotation() - startAngle)));
                        }
                    };
                    addActor(temp);
                    temp.setRotation(startAngle);
                    temp.addAction(Actions.sequence(Actions.rotateTo(targetAngle, moveTime), Actions.removeActor()));
                } else {
                    float temp = moveTime;
                    if (statusBean.isBob()) {
                        moveTime = 0;
                    }
                    ParallelAction parallel = Actions.parallel();
                    if (jointList.size <= 1) {
                        BRatateAction bRatateAction = new BRatateAction(body);
                        bRatateAction.setRotation(angle);
                        bRatateAction.setDuration(moveTime);
                        parallel.addAction(bRatateAction);
                    }
                    BMoveAction bMoveAction = new BMoveAction(body);
                    bMoveAction.setPosition(posx, posy);
                    bMoveAction.setDuration(moveTime);
                    bMoveAction.setInterpolation(Interpolation.fastSlow);
                    parallel.addAction(bMoveAction);
                    stage.addAction(Actions.sequence(parallel));
                    moveTime = temp;
                }
            }
        } else {
            float temp = moveTime;
            if (statusBean.isBob()) {
                moveTime = 0;
            }
            ParallelAction parallel = Actions.parallel();
            if (jointList.size <= 1) {
                BRatateAction bRatateAction = new BRatateAction(body);
                bRatateAction.setRotation(angle);
                bRatateAction.setDuration(moveTime);
                parallel.addAction(bRatateAction);
            }
            BMoveAction bMoveAction = new BMoveAction(body);
            bMoveAction.setPosition(posx, posy);
            bMoveAction.setInterpolation(Interpolation.fastSlow);
            bMoveAction.setDuration(moveTime);
            parallel.addAction(bMoveAction);
            stage.addAction(Actions.sequence(parallel));
            moveTime = temp;
        }

    }

    /**
     * Blocks a second undo until worldUpdateTime + 0.1 s has passed, so joints from the first undo
     * exist before another history entry is replayed.
     */
    private boolean limitPreStep;
    private NoUndoTipGroup undoTipGroup;

    private void userProp(Group preStep) {
        userProp(preStep, false);
    }

    /**
     * Undoes the newest step. It locks input for 1.3 s (outside the guide), deselects any hole,
     * opens UndoDialog and spends one undo unless this is the introduction level. Physics is
     * paused for worldUpdateTime so the tweens are not fought by the simulation. Every HistoryBean
     * in the popped step is replayed.
     */
    @SuppressWarnings("all")
    private void userProp(Group preStep, boolean firstUser) {
        if (WoodConstant.statusBeans.size > 0) {
            // The daily-task count for prop 1 is recorded whenever history exists, before the
            // limitPreStep check.
            if (WoodConstant.everyTaskOpen) {
                int idTimes = TaskPreference.getInstance().getUsePropTimes(1);
                TaskPreference.getInstance().usePropIdTimes(1, ++idTimes);
            }

            if (limitPreStep) {
                initProp(preStep, false, WoodGamePreferece.getInstance().getUndoNum(), false, WoodGamePreferece.getInstance().isPreStepFree());
                return;
            }
            touchDisable();
            if (!LevelConstant.bobGuide) {
                stage.addAction(Actions.delay(1.3f, Actions.run(() -> {
                    touchEnable();
                })));
            }
            KongGroup currentSelectKong = LevelConstant.currentSelectKong;
            if (currentSelectKong != null) {
                NailGroup nailGroup = currentSelectKong.getNailGroup();
                if (nailGroup != null)
                    nailGroup.animationReset(false);
                LevelConstant.currentSelectKong = null;
            }
            WoodConstant.usePropNoPlace = true;
            UndoDialog undoDialog = new UndoDialog();
            showDialog(undoDialog);
            if (!undoLockLevel) {
                WoodGamePreferece.getInstance().updateUndoNumFree();
                int saveNum = WoodGamePreferece.getInstance().getUndoNum() - 1;
                WoodGamePreferece.getInstance().saveUndoNum(saveNum); //使用得撤消
                initProp(preStep, false, WoodGamePreferece.getInstance().getUndoNum(), false, WoodGamePreferece.getInstance().isPreStepFree());
            }
            limitPreStep = true;
            stage.addAction(Actions.delay(worldUpdateTime + 0.1f, Actions.run(() -> {
                limitPreStep = false;
            })));
            // useUndoProp also makes noPlace skip its checks while bodies are moving back.
            WoodConstant.useUndoProp = true;
            WoodConstant.noUpdate = true;
            stage.addAction(Actions.delay(worldUpdateTime + 0.0f, Actions.run(() -> {
                WoodConstant.noUpdate = false;
                WoodConstant.useUndoProp = false;
            })));
            // One step can hold several HistoryBeans, for example one move that affected many
            // bodies; each is replayed and then rejoined by bobPreStep or restoreNailJoints.
            Array<HistoryBean> remove = WoodConstant.statusBeans.removeIndex(WoodConstant.statusBeans.size - 1);
            for (HistoryBean historyBean : remove) {
                Array<StatusBean> statusBean = historyBean.getStatusBean();
                if (historyBean.isRemoveBoarder()) {
                    for (StatusBean b : statusBean) {
                        bodyAnimation(b);
                    }
                    bobPreStep(historyBean);
                } else {
                    for (StatusBean b : statusBean) {
                        bodyAnimation(b);
                    }
                    restoreNailJoints(historyBean);
                }
            }
        } else {
            // With no history, the clock resumes, and a NoUndoTipGroup, created once, shows at y
            // 1209 over the middle panel; no undo is spent.
            WoodConstant.isGameStopCountTime = false;
            if (undoTipGroup == null) {
                undoTipGroup = new NoUndoTipGroup();
                middlePanel.addActor(undoTipGroup);
                undoTipGroup.setPosition(540, 1012 + 197, Align.center);
            }
            undoTipGroup.showTip(1012 + 197);
            initProp(preStep, false, WoodGamePreferece.getInstance().getUndoNum(), false, WoodGamePreferece.getInstance().isPreStepFree());
        }
    }

    /**
     * Runs after worldUpdateTime, once the bodies are back in place. For a moved nail, the nail
     * goes from the destination hole back to the origin. For a removed nail, the saved NailGroup
     * is put back into its origin and marked usable. Each recorded body then gets a revolute joint
     * to the nail body at its world centre, with its velocity zeroed so that resumed physics does
     * not carry motion over.
     */
    @SuppressWarnings("rawTypes")
    private void restoreNailJoints(HistoryBean historyBean) {
        stage.addAction(Actions.delay(worldUpdateTime, Actions.run(() -> {
            if (!historyBean.isRemoveNail()) {
                KongGroup to = historyBean.getTo();
                Body centerBody = to.getNailGroup().getBody();
                Array<Body> filters = historyBean.getJoint();
                historyBean.getFrom().setNail(to.removeDz());

                for (Body filter : filters) {
                    filter.setLinearVelocity(Vector2.Zero);
                    RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
                    revoluteJointDef.initialize(centerBody, filter, centerBody.getWorldCenter());
                    WoodConstant.world.createJoint(revoluteJointDef);
                }
            } else {
                Array<Body> filters = historyBean.getJoint();
                KongGroup kong = historyBean.getFrom();
                NailGroup nailGroup = historyBean.getNailGroup();
                kong.setNail(nailGroup);
                nailGroup.setNoUse(false);
                Body centerBody = kong.getNailGroup().getBody();
                for (Body filter : filters) {
                    filter.setLinearVelocity(Vector2.Zero);
                    RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
                    revoluteJointDef.initialize(centerBody, filter, centerBody.getWorldCenter());
                    WoodConstant.world.createJoint(revoluteJointDef);
                }
            }
        })));
    }

    private Group middlePanel;

    /**
     * WoodConstant.BOTTOMHEIGHT is the middle panel's y plus offsetY plus 100. The no-place panel
     * is scaled with the screen and centred at y 1198, then parked just past the right edge (1080,
     * plus 2·offsetX when wider). A new GameView built on rootView goes into the layout's gameView
     * group.
     */
    private void initGameView() {
        middlePanel = rootView.findActor("middle_panel");
        WoodConstant.BOTTOMHEIGHT = middlePanel.getY() + offsetY + 100;
        noplace = middlePanel.findActor("noplace");

        noplace.setOrigin(Align.center);
        noplace.setScale(ScreenUtils.screenScale());
        noplace.setY(1009 + 189, Align.center);

        Group gameView = middlePanel.findActor("gameView");
        this.gameView = new GameView(rootView);

        if (WoodConstant.checkLevel) {
            gameView.addActor(this.gameView);
        } else {
            gameView.addActor(this.gameView);
        }

        if (offsetX > 0) {
            noplace.setX(540 * 2 + offsetX * 2, Align.left);
        } else {
            noplace.setX(540 * 2, Align.left);
        }
    }

    /**
     * The background is put behind every other child of rootView; yx mode shows all its colours.
     */
    private void initBg() {
        bgGroup = new GameBgGroup();
        rootView.addActor(bgGroup);
        bgGroup.toBack();
        if (WoodConstant.yx) {
            bgGroup.showAllColor();
        }
    }

    /**
     * Each show gets its own World with WoodConstant.gravity and body sleeping off, published
     * through WoodConstant.world for the undo joint code. The part starts with 180 s, the clock
     * stopped until an entry flow starts it, no selection, peel-off nail mode and a zeroed retry
     * count.
     */
    private void initData() {
        WoodConstant.noUpdate = false;
        WoodConstant.world = world = new World(WoodConstant.gravity, false);
        renderer = WoodConstant.renderer;
        LevelConstant.levelTime = 180;
        WoodConstant.isGameStopCountTime = true;
        LevelConstant.currentSelectKong = null;
        WoodConstant.NAILSTATUS = WoodConstant.PEELOFFNAILS;
        WoodConstant.userRetryTimes = 0;
    }

    /**
     * Bodies are first copied into a separate array and then destroyed; destroying a body also
     * destroys its joints.
     */
    private void clearWorld() {
        Array<Body> bodies = new Array<>();
        world.getBodies(bodies);
        for (Body rb : bodies) {
            world.destroyBody(rb);
        }
    }

    /**
     * Order per frame: the no-place check (skipped in yx mode), the physics step, then the stage
     * via super.render. The debug overlay is drawn on top, and completion, disconnect and reward
     * events are handled last.
     */
    @Override
    public void render(float delta) {
        if (!WoodConstant.yx) noPlace(delta);
        renderWorld(delta);
        super.render(delta);
        renderDebugWorld();
        gameSuccess();
        disconnect(delta);
        addTimeOrLight();
    }

    /**
     * The flag is consumed before the reward plays, so a reward runs once per request.
     */
    private void addTimeOrLight() {
        if (LevelConstant.useAddTimeOrBomb) {
            LevelConstant.useAddTimeOrBomb = false;
            showNaozhong();
        }
    }

    /**
     * Draws Box2D shapes with WoodConstant.combined only in release-debug builds, and only after
     * the left banner third has switched it on.
     */
    private void renderDebugWorld() {
        if (Constant.realseDebug) {
            if (WoodConstant.worldRender) {
                renderer.render(WoodConstant.world, WoodConstant.combined);
            }
        }
    }

    /**
     * 断网
     *
     * @param delta
     */
    private void disconnect(float delta) {
        if (WoodConstant.gameListener.isConnect()) {
            return;
        }
        if (!LevelConstant.showDisconnectedDialog) {
            LevelConstant.disConnectedTime += delta;
            if (LevelConstant.disConnectedTime >= 20) {
                LevelConstant.disConnectedTime = 0;
                LevelConstant.showDisconnectedDialog = true;
                showDialog(new DisconnectedDialog());
            }
        }
    }

    /**
     * Whole seconds counted by TimeAction; frozen or paused time is not included.
     */
    private float playTime;

    /**
     * 游戏成功事件监听
     */
    private void gameSuccess() {
        if (LevelConstant.status == 1) {
            int levelNum = (LevelConstant.levelIndex - 1) * 2 + 1;
            if (LevelConstant.part == 2) {
                levelNum = LevelConstant.levelIndex * 2;
            }
            if (LevelConstant.guide) {
                levelNum = 1;
            }

            int time = 0;
            if (playTime < 30) time = 30;
            else if (playTime < 60) {
                time = 60;
            } else if (playTime < 90) {
                time = 90;
            } else if (playTime < 120) {
                time = 120;
            }
            if (time > 0) {
                FirebaseUtils.gameTimeless(time + "", "level" + levelNum);
            }

            if (WoodConstant.isFristEnterGame) {
                FirebaseUtils.firstEnterComplete(("level" + levelNum));
            }
            // Sends the first-completion event when LevelComplete.updateLevel1 returns false for
            // this number.
            if (!LevelComplete.getInstance().updateLevel1(levelNum)) {
                FirebaseUtils.fristComplete(("level" + levelNum));
            }
            FirebaseUtils.levelComplete(("level" + levelNum));
            Constant.currentActiveScreen.touchDisable();
            // Only finishing part 2 completes the level: task bars get this level's drop and
            // colour counts added, with the previous values saved first, the completion count goes
            // up by one and passLevel(true) is stored.
            if (LevelConstant.part == 2) {
                // victory
                if (WoodConstant.everyTaskOpen) {
                    int dropBar = TaskPreference.getInstance().getDropBar();
                    TaskPreference.getInstance().savePreDropBar(dropBar);
                    TaskPreference.getInstance().saveDropBar(dropBar + LevelConstant.dropCount);

                    int value = TaskPreference.getInstance().getCompile();
                    TaskPreference.getInstance().saveCompile(value + 1);

                    TaskPreference.getInstance().savePreColorBar(1, TaskPreference.getInstance().getColorBar(1));
                    TaskPreference.getInstance().saveColorBar(1, LevelConstant.barOne + TaskPreference.getInstance().getColorBar(1));

                    TaskPreference.getInstance().savePreColorBar(2, TaskPreference.getInstance().getColorBar(2));
                    TaskPreference.getInstance().saveColorBar(2, LevelConstant.barTwo + TaskPreference.getInstance().getColorBar(2));

                    TaskPreference.getInstance().savePreColorBar(3, TaskPreference.getInstance().getColorBar(3));
                    TaskPreference.getInstance().saveColorBar(3, LevelConstant.barThreee + TaskPreference.getInstance().getColorBar(3));

                    TaskPreference.getInstance().savePreColorBar(4, TaskPreference.getInstance().getColorBar(4));
                    TaskPreference.getInstance().saveColorBar(4, LevelConstant.barFour + TaskPreference.getInstance().getColorBar(4));

                    TaskPreference.getInstance().savePreColorBar(5, TaskPreference.getInstance().getColorBar(5));
                    TaskPreference.getInstance().saveColorBar(5, LevelConstant.barFive + TaskPreference.getInstance().getColorBar(5));
                }
                if (!WoodGamePreferece.getInstance().isFristBox()) {
                    // The first digit of the gift prize picks the theme type: 2 board, 3 nail, 4
                    // small background. For example, 305 selects NAIL. If the file for that type
                    // does not contain the prize and it is above 100,
                    // AbandonedBGFileOpetion.updateLevel records it.
                    if (LeveProduce.themeArrayMap.containsKey(LevelConstant.levelIndex)) {
                        int giftPrize = LeveProduce.themeMap.get(LevelConstant.levelIndex).getGiftPrize();
                        String valueStr = ("" + giftPrize).substring(0, 1);
                        ThemeType themeType = null;
                        if (valueStr.equals("2")) {
                            themeType = ThemeType.BOARD;
                        } else if (valueStr.equals("3")) {
                            themeType = ThemeType.NAIL;
                        } else if (valueStr.equals("4")) {
                            themeType = ThemeType.SMALLBG;
                        }
                        boolean hasLock = false;
                        if (themeType == ThemeType.SMALLBG) {
                            hasLock = SmallBGFileOpetion.getInstance().readFile().containsKey(giftPrize);
                        } else if (themeType == ThemeType.BOARD) {
                            hasLock = BoardFileOpetion.getInstance().readFile().containsKey(giftPrize);
                        } else if (themeType == ThemeType.NAIL) {
                            hasLock = NailFileOption.getInstance().readFile().containsKey(giftPrize);
                        }
                        if (!hasLock) {
                            BaseFileOpetion baseFileOpetion = AbandonedBGFileOpetion.getInstance();
                            if (giftPrize > 100) {
                                baseFileOpetion.updateLevel(giftPrize);
                            }
                        }
                    }
                }
                WoodGamePreferece.getInstance().passLevel(true);
            }
            AudioProcess.stopSound(AudioType.TIME_WARNING);
            LevelConstant.status = 2;
            // After 0.8 s the nails, ice, tips and bombs are cleared and both panels are shown;
            // then the world is emptied. Part 1 plays the settlement Spine and, when it completes,
            // switches to part 2 through the transition. Part 2 goes to showPassLevelAnimationB.
            stage.addAction(Actions.sequence(Actions.delay(0.8f, Actions.run(() -> {
                gameView.hideAllDingzi();
                iceStatus(false, true);
                gameView.remveTip();
                rootView.findActor("top_panel").setVisible(true);
                rootView.findActor("bottom_panel").setVisible(true);
                gameView.removeBob();
            })), Actions.delay(0, Actions.run(() -> {
                clearWorld();
                if (LevelConstant.part == 1) {
                    AudioProcess.playSound(AudioType.LEVEL_COMPLETE);
                    SpineActor actor = new SpineActor("spine/B/settlement");
                    rootView.addActor(actor);
                    showSuccessLizi();
                    actor.setPosition(540, 1060, Align.center);
                    actor.setAnimation("1", false);
                    if (LevelConstant.part == 1) {
                        actor.setSkin("1");
                    } else {
                        actor.setSkin("2");
                    }
                    actor.setScale(ScreenUtils.screenScale());
                    actor.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
                        @Override
                        public void complete(AnimationState.TrackEntry entry) {
                            super.complete(entry);
                            LevelConstant.part = 2;
                            reloadWithTransition();
                        }
                    });
                } else {
                    showPassLevelAnimationB();
                }
            }))));
        }
    }

    /**
     * Until a rating is saved, levels 4 and 12 show RateDialog first, which then opens
     * SuccessDialog. Otherwise, when an interstitial is available, the interstitial is requested,
     * the ad event is logged if showInterstitial30 reports it loaded, and SuccessDialog follows
     * 0.2 s later.
     */
    private void showPassLevelAnimationB() {
        if (!WoodGamePreferece.getInstance().isSaveRate()) {
            if (LevelConstant.levelIndex == 4 || LevelConstant.levelIndex == 12) {
                RateDialog rateDialog = new RateDialog(new Runnable() {
                    @Override
                    public void run() {
                        showDialog(new SuccessDialog());
                    }
                });
                dialogManager.showDialog(rateDialog);
            } else {
                if (WoodConstant.gameListener.isInterstitial()) {
                    boolean load = WoodConstant.gameListener.showInterstitial30();
                    if (load) {
                        FirebaseUtils.ad_interstitial("complete");
                    }
                    stage.addAction(Actions.delay(0.2f, Actions.run(() -> {
                        showDialog(new SuccessDialog());
                    })));
                } else {
                    showDialog(new SuccessDialog());
                }
            }
        } else {
            if (WoodConstant.gameListener.isInterstitial()) {
                boolean load = WoodConstant.gameListener.showInterstitial30();
                if (load) {
                    FirebaseUtils.ad_interstitial("complete");
                }
                stage.addAction(Actions.delay(0.2f, Actions.run(() -> {
                    showDialog(new SuccessDialog());
                })));
            } else {
                showDialog(new SuccessDialog());
            }
        }
    }

    /**
     * Restarts the completion sound so it is not layered, then fires two particle bursts at the
     * bottom corners, with the left one mirrored; offsetX pushes them out on wide screens.
     */
    private void showSuccessLizi() {
        AudioProcess.stopSound(AudioType.LEVEL_COMPLETE);
        AudioProcess.playSound(AudioType.LEVEL_COMPLETE);
        EffectTool1 effectTool1 = new EffectTool1("lizi/success/jiesuanlizi");
        rootView.addActor(effectTool1);
        effectTool1.setPosition(-offsetX, 0, Align.center);
        effectTool1.setFlipX();

        EffectTool1 effectTool2 = new EffectTool1("lizi/success/jiesuanlizi");
        rootView.addActor(effectTool2);
        effectTool2.setPosition(1080 + offsetX, 0, Align.center);
    }

    /**
     * 展示通关动画
     */
    private void showPassLevelAnimation() {
        // Same dialog sequence as showPassLevelAnimationB, run only after the settlement Spine's
        // animation "1" completes.
        SpineActor actor = new SpineActor("spine/settlement");
        rootView.addActor(actor);
        showSuccessLizi();
        if (LevelConstant.part == 1) {
            actor.setSkin("1");
        } else {
            actor.setSkin("2");
        }
        actor.setPosition(540, 1060, Align.center);
        actor.setAnimation("1", false);
        actor.setScale(ScreenUtils.screenScale());
        actor.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                if (!WoodGamePreferece.getInstance().isSaveRate()) {
                    if (LevelConstant.levelIndex == 4 || LevelConstant.levelIndex == 12) {
                        RateDialog rateDialog = new RateDialog(new Runnable() {
                            @Override
                            public void run() {
                                showDialog(new SuccessDialog());
                            }
                        });
                        dialogManager.showDialog(rateDialog);
                    } else {
                        if (WoodConstant.gameListener.isInterstitial()) {
                            boolean load = WoodConstant.gameListener.showInterstitial30();
                            if (load) {
                                FirebaseUtils.ad_interstitial("complete");
                            }
                            stage.addAction(Actions.delay(0.2f, Actions.run(() -> {
                                showDialog(new SuccessDialog());
                            })));
                        } else {
                            showDialog(new SuccessDialog());
                        }
                    }
                } else {
                    if (WoodConstant.gameListener.isInterstitial()) {
                        boolean load = WoodConstant.gameListener.showInterstitial30();
                        if (load) {
                            FirebaseUtils.ad_interstitial("complete");
                        }
                        stage.addAction(Actions.delay(0.2f, Actions.run(() -> {
                            showDialog(new SuccessDialog());
                        })));
                    } else {
                        showDialog(new SuccessDialog());
                    }
                }
            }
        });
    }

    /**
     * Unspent frame time carried between frames for the fixed physics step.
     */
    private float wordStepTime;

    /**
     * 刷新box2d 世界物理
     *
     * @param delta
     */
    private void renderWorld(float delta) {
        if (WoodConstant.noUpdate) {
            return;
        }
        wordStepTime += delta;
        while (wordStepTime >= WoodConstant.timeStemp) {
            world.step(WoodConstant.timeStemp, WoodConstant.velocityIterations, WoodConstant.psoitionIterations);
            wordStepTime -= WoodConstant.timeStemp;
        }
    }

    /**
     * Seconds between no-place checks.
     */
    float nextCheckTime = 2;

    /**
     * Every 2 s it cancels any pending check and asks gameView.noHoleUsable(). A change, blocked
     * and not yet shown or unblocked while shown, is confirmed 0.5 s later by doubleCheck before
     * the panel moves, which filters out passing states. Checks are skipped during an undo unless
     * the panel is already shown.
     */
    public void noPlace(float delta) {
        if (!noPlace) {
            if (WoodConstant.useUndoProp) {
                return;
            }
        }
        LevelConstant.checkNoPlaceTime += delta;
        if (LevelConstant.checkNoPlaceTime > nextCheckTime) {
            LevelConstant.checkNoPlaceTime = 0;
            testEmpty.clearActions();
            if (gameView.noHoleUsable()) {
                if (noPlace) {
                    return;
                } else {
                    testEmpty.addAction(Actions.delay(0.5f, Actions.run(() -> {
                        doubleCheck();
                    })));
                }
            } else {
                if (noPlace) {
                    testEmpty.addAction(Actions.delay(0.5f, Actions.run(() -> {
                        doubleCheck();
                    })));
                }
            }
        }
    }

    public void doubleCheck() {
        showNoplace(gameView.noHoleUsable());
    }

    /**
     * Blocked: slides the panel to the centre over 0.4 s, pulses its text forever and plays the
     * sound only on the first appearance. Unblocked while shown: stops the pulses, slides the
     * panel out to the left and snaps it back to its parked spot on the right.
     * WoodConstant.noHoleUse mirrors the state for analytics.
     */
    private void showNoplace(boolean noHoleUsable) {
        if (noHoleUsable) {
            if (!noPlace) {
                AudioProcess.playSound(AudioType.NO_MORE_MOVES);
            }
            WoodConstant.noHoleUse = true;
            Actor noholetxt = noplace.findActor("noholetxt");
            noplace.addAction(Actions.sequence(Actions.moveToAligned(540, noplace.getY(Align.center), Align.center, 0.4f, Interpolation.sineOut),
                    Actions.run(() -> {
                        noholetxt.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.5f, 1f), Actions.alpha(1f, 1f))));
                    })));
            noPlace = true;
        } else {
            if (noPlace) {
                noPlace = false;
                float x;
                if (offsetX > 0) {
                    x = 540 * 2 + offsetX * 2;
                } else {
                    x = 540 * 2;
                }
                WoodConstant.noHoleUse = false;
                noplace.clearActions();
                noplace.findActor("noholetxt").clearActions();
                noplace.addAction(Actions.sequence(Actions.moveToAligned(0, noplace.getY(Align.center), Align.right, 0.4f), Actions.moveToAligned(x, noplace.getY(Align.center), Align.left, 0)));
            }
        }

    }

    /**
     * true : 冰冻游戏
     *
     * @param isIce
     */
    public void iceStatus(boolean isIce, boolean start) {
        if (isIce) {
            isIceShowing = true;
            if (start) {
                bgGroup.showIce(start);
                clipGroup.getColor().a = 0;
                clipGroup.setVisible(true);
                clipGroup.addAction(Actions.fadeIn(0.05f));
                iceBgImg.getColor().a = 0;
                iceBgImg.setVisible(isIce);
                iceBgImg.addAction(Actions.fadeIn(0.05f));
                iceBgImg.setAnimation("2", true);
            } else {
                bgGroup.showIce(start);
                clipGroup.setVisible(isIce);
                iceBgImg.setVisible(isIce);
            }
        } else {
            if (start) {
                if (!isIceShowing) {
                    return;
                }
                isIceShowing = false;
                bgGroup.hideIce(true);
                clipGroup.addAction(Actions.fadeOut(0.4f));
                iceBgImg.setAnimation("2_out", false);
            } else {
                isIceShowing = false;
                bgGroup.hideIce(false);
                clipGroup.setVisible(false);
                iceBgImg.setVisible(false);
            }
        }
    }

    /**
     * Shows the tip whose flag is true and hides any other tip that is currently shown; tips not
     * created yet are skipped.
     */
    public void hideTip(boolean two, boolean four, boolean sixtip, boolean eight) {
        if (twoTip != null) {
            if (!two) {
                if (twoTip.isAlreadyShow()) twoTip.hide();
            } else {
                twoTip.showTip();
            }
        }
        if (fourTip != null) {
            if (!four) {
                if (fourTip.isAlreadyShow()) fourTip.hide();
            } else {
                fourTip.showTip();
            }
        }
        if (sixTip != null) {
            if (!sixtip) {
                if (sixTip.isAlreadyShow()) sixTip.hide();
            } else {
                sixTip.showTip();
            }
        }
        if (eightTip != null) {
            if (!eight) {
                if (eightTip.isAlreadyShow()) eightTip.hide();
            } else {
                eightTip.showTip();
            }
        }
    }

    /**
     * Clears the selection, the coins and every body before the superclass hides the screen, so no
     * joints or bodies carry over into the next instance.
     */
    @Override
    public void hide() {
        LevelConstant.currentSelectKong = null;
        CoinManager.getCoinManager().clearAll();
        clearWorld();
        super.hide();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Only the last tutorial tip created is resized.
        if (propTipGroup != null) {
            propTipGroup.resize(width, height);
        }
    }

    @Override
    public void showDialog(BaseDialog dialog) {
        super.showDialog(dialog);
    }

    /**
     * Never finishes, because act always returns false. It skips counting while status is not 0,
     * the clock is stopped or ice is active (in these last two cases it also stops the warning),
     * and during a tutorial. Time builds up and each whole second ticks once, so a 2.5 s frame
     * ticks twice and carries 0.5 s.
     */
    private class TimeAction extends Action {
        private float time;
        public Label timeLabel;

        public TimeAction(Label timeLabel) {
            this.timeLabel = timeLabel;
        }

        @Override
        @SuppressWarnings("rawTypes")
        public boolean act(float delta) {
            if (LevelConstant.status != 0) {
                return false;
            }
            if (WoodConstant.isGameStopCountTime) {
                if (timeLabel.getActions().size > 0) {
                    AudioProcess.stopSound(AudioType.TIME_WARNING);
                    timeLabel.clearActions();
                }

                return false;
            }
            if (userIce) {
                if (timeLabel.getActions().size > 0) {
                    AudioProcess.stopSound(AudioType.TIME_WARNING);
                    timeLabel.clearActions();
                }
                return false;
            }

            if (focusNoShuaxin) {
                return false;
            }

            time += delta;
            while (time >= 1) {
                time -= 1;
                LevelConstant.levelTime--;
                playTime += 1;
                // On time-out: closes the top dialog, stops physics, sets status 2, locks input
                // and opens AddTimeDialog. Its callback resumes play with status 0, or sets status
                // 1 when no boards remain, so gameSuccess completes the level.
                if (LevelConstant.levelTime <= 0) {
                    timeLabel.clearActions();
                    AudioProcess.stopSound(AudioType.TIME_WARNING);
                    timeLabel.setText("00:00");
                    WoodConstant.isGameStopCountTime = true;
                    BaseDialog backDialog = dialogManager.back();
                    if (backDialog != null) {
                        dialogManager.closeDialog(backDialog);
                    }
                    WoodConstant.noUpdate = true;
                    LevelConstant.status = 2;
                    Constant.currentActiveScreen.touchDisable();
                    fuuu();
                    AddTimeDialog addTimeDialog = new AddTimeDialog(new Runnable() {
                        @Override
                        public void run() {
                            WoodConstant.isGameStopCountTime = false;
                            WoodConstant.noUpdate = false;
                            LevelConstant.status = 0;
                            if (timeLabel != null) {
                                timeLabel.setText(StringFormatUtils.fenMiao((LevelConstant.levelTime)));
                                timeLabel.setColor(Color.WHITE);
                            }
                            if (LevelConstant.allBoard.size <= 0) {
                                LevelConstant.status = 1;
                            }
                        }
                    });
                    showDialog(addTimeDialog);

                } else {
                    // Below 10 s, the looping warning sound and the red scale pulse start once,
                    // guarded by the empty action list. At 10 s or more, any pulse is cleared and
                    // the colour and scale are reset on the next frame.
                    if (LevelConstant.levelTime < 10) {
                        if (timeLabel.getActions().size <= 0) {
                            AudioProcess.playSound(AudioType.TIME_WARNING, true);
                            timeLabel.addAction(Actions.forever(Actions.parallel(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.5f, Interpolation.sine), Actions.scaleTo(1f, 1f, .5f, Interpolation.sine)),
                                    Actions.sequence(Actions.color(Color.RED, 0.5f, Interpolation.sine), Actions.color(Color.WHITE, .5f, Interpolation.sine))
                            )));
                        }
                    } else {
                        timeLabel.setColor(Color.WHITE);
                        if (timeLabel.getActions().size > 0) {
                            AudioProcess.stopSound(AudioType.TIME_WARNING);
                            timeLabel.clearActions();
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    timeLabel.setColor(Color.WHITE);
                                    timeLabel.setFontScale(1);
                                }
                            });
                        }
                    }
                    TimeBean timeBean = StringFormatUtils.fenMiao1((LevelConstant.levelTime));
                    if (timeBean.getM() == 0 && timeBean.getS() == 0) {
                        LevelConstant.status = 2;
                    }
                    timeLabel.setText(StringFormatUtils.fenMiao((LevelConstant.levelTime)));
                    // The label is resized to its text and recentred in its parent, because the
                    // digit widths change the text width.
                    timeLabel.setWidth(timeLabel.getPrefWidth());
                    timeLabel.setX(timeLabel.getParent().getWidth() / 2, Align.center);
                }
            }
            return false;
        }
    }

}
