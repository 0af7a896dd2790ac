/*
 * Runs the pause and settings dialog: three switches for sound, music and vibration, plus
 * continue, home and replay buttons. show() reads the saved preferences, builds a clipped overlay
 * for each switch with initClip, and sets each knob and overlay with initView. Each switch keeps a
 * NumAction that clipGroup retargets and the overlay's draw reads every frame. Home and replay may
 * first pass through BooterPauseDialog, depending on the AB version and LianShengManager. They
 * then count repeat presses per level for interstitials and switch screens.
 */
package kw.woodnuts.dialog;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.loader.SpineActor;
import com.kw.gdx.abtest.ABTest;
import com.kw.gdx.action.NumAction;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.resource.annotation.ScreenResource;
import com.kw.gdx.sound.AudioProcess;
import com.kw.gdx.sound.AudioType;

import kw.woodnuts.bean.LevelTimes;
import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.flurryfirebase.FirebaseUtils;
import kw.woodnuts.listener.GameButtonListener;
import kw.woodnuts.manager.LianShengManager;
import kw.woodnuts.preferece.WoodGamePreferece;
import kw.woodnuts.screen.GameScreen;
import kw.woodnuts.screen.MainScreen;
import kw.woodnuts.utils.ScreenUtils;

/**
 * 设置
 *
 */
@ScreenResource(value = "cocos/pause.json")
public class PauseDialog extends WoodBaseDialog {

    /**
     * Holds the current left edge of the sound switch's clip rectangle, moving between 40 and 110;
     * clipGroup sets its range and the overlay's draw reads getValue each frame.
     */
    private NumAction soundAction;
    private NumAction musicAction;
    private NumAction vibrAction;

    /**
     * Cached in show so retryGame can add its transition animation to the stage after this
     * dialog's buttons are clicked.
     */
    private Stage stage;

    public PauseDialog() {
        FirebaseUtils.popup_click("setting");//埋点
    }


    /**
     * The three NumActions must exist before initClip and initView, because both the overlay's
     * draw and clipGroup use them.
     */
    @Override
    public void show() {
        super.show();

        // retryGame uses this field, so it must be set here before any button can be clicked.
        stage = this.getStage();

        boolean sound = WoodGamePreferece.getInstance().isSound();
        boolean music = WoodGamePreferece.getInstance().isMusic();
        boolean vibr = WoodGamePreferece.getInstance().isVibr();

        soundAction = new NumAction();
        musicAction = new NumAction();
        vibrAction = new NumAction();

        initClip("sound");
        initClip("music");
        initClip("vibr");
        initView("sound", sound, false);
        initView("music", music, false);
        initView("vibr", vibr, false);

        findActor("dg_close").addListener(new GameButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                FirebaseUtils.popup_click("setting_continue"); //埋点
                closeDialog();
            }
        });

        // sound
        ((Group) findActor("sound")).findActor("clickActor").addListener(new GameButtonListener(1f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The value is read back after saving, so the switch and Constant.isSound follow
                // what is actually stored rather than the negated local.
                boolean sound = WoodGamePreferece.getInstance().isSound();
                WoodGamePreferece.getInstance().saveSound(!sound);
                boolean sound1 = WoodGamePreferece.getInstance().isSound();
                initView("sound", sound1, true);
                Constant.isSound = sound1;
            }
        });

        // music
        ((Group) findActor("music")).findActor("clickActor").addListener(new GameButtonListener(1.0f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                boolean music = WoodGamePreferece.getInstance().isMusic();
                WoodGamePreferece.getInstance().saveMusic(!music);
                boolean music1 = WoodGamePreferece.getInstance().isMusic();
                initView("music", music1, true);
                Constant.isMusic = music1;
                // Applies the new music setting at once by starting or stopping the gameplay
                // track.
                if (music1) {
                    AudioProcess.playMusic(AudioType.MUSIC_GAMEPLAY);
                } else {
                    AudioProcess.stopMusic(AudioType.MUSIC_GAMEPLAY);
                }
            }
        });

        // vibr
        ((Group) findActor("vibr")).findActor("clickActor").addListener(new GameButtonListener(1.0f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                boolean vibr = WoodGamePreferece.getInstance().isVibr();
                WoodGamePreferece.getInstance().saveVibr(!vibr);
                boolean vibr1 = WoodGamePreferece.getInstance().isVibr();
                initView("vibr", vibr1, true);
                // Vibration goes into LevelConstant.isHaptic, not into Constant like sound and
                // music.
                LevelConstant.isHaptic = vibr1;
            }
        });


        Actor actor = this.findActor("homeBtn");
        actor.setTouchable(Touchable.enabled);
        actor.addListener(new GameButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                FirebaseUtils.popup_click("setting_home");  //埋点
                // Version "A" always goes straight home with the delayed switch. Other versions go
                // through BooterPauseDialog only when liansheng() is true, LevelConstant.liansheng
                // > 0 and step() is true. Every other case falls back to backHome().
                if (ABTest.isVersion("A")) {
                    backHome();
                } else {
                    if (LianShengManager.liansheng() && LevelConstant.liansheng > 0) {
                        if (LianShengManager.step()) {
                            //回到主页
                            closeDialog();
                            // This dialog is closed first. If the runnable is used, it resets the
                            // streak and switches to MainScreen without the 0.1 s delay.
                            dialogManager.showDialog(new BooterPauseDialog(new Runnable() {
                                @Override
                                public void run() {
                                    FirebaseUtils.popup_click("setting_doubleHome");  //埋点
                                    LianShengManager.reset();
                                    backHome(false);

                                }
                            }, true));
                        } else {
                            backHome();
                        }
                    } else {
                        backHome();
                    }
                }
            }
        });

        Actor replayBtn = this.findActor("replayBtn");
        replayBtn.setTouchable(Touchable.enabled);
        replayBtn.addListener(new GameButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                FirebaseUtils.popup_click("setting_retry"); //埋点
                // Same gating as the home button, but the runnable only calls retryGame, which
                // resets the streak itself when step() is true.
                if (ABTest.isVersion("A")) {
                    retryGame();
                } else {
                    if (LianShengManager.liansheng() && LevelConstant.liansheng > 0) {
                        if (LianShengManager.step()) {
                            closeDialog();
                            dialogManager.showDialog(new BooterPauseDialog(new Runnable() {
                                @Override
                                public void run() {
                                    FirebaseUtils.popup_click("setting_doubleRetry"); //埋点
                                    retryGame();
                                }
                            }, false));
                        } else {
                            retryGame();
                        }
                    } else {
                        retryGame();
                    }
                }


            }
        });
    }

    private void retryGame() {

        // The streak is reset only when step() reports true; otherwise it is left as is.
        if (LianShengManager.step()) {
            LianShengManager.reset();
        }

        FirebaseUtils.retryNum("level" + (ScreenUtils.levelNum()));

        touchDisable();

        // Counts retries per level. A null counter is created for the current level with 0 times.
        // Each retry on the same level calls addTimes, and once getTimes reaches 3 it drops back
        // to 0 and asks for an interstitial. The ad event is logged only when showInterstitial30
        // returns true. A retry on a different level retargets the counter with times 1.
        LevelTimes replayNum = LevelConstant.replayNum;
        if (replayNum == null) {
            replayNum = new LevelTimes();
            replayNum.setLevel(LevelConstant.levelIndex);
            replayNum.setTimes(0);
            LevelConstant.replayNum = replayNum;
        }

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

        // part goes back to 1 before GameScreen is set again.
        LevelConstant.part = 1;
        //转场
        final SpineActor spineActor = new SpineActor("spine/zhezhao");
        if (WoodConstant.shengdan) {
            spineActor.setSkin("christmas");
        } else {
            spineActor.setSkin("1");
        }
        stage.addActor(spineActor);
        spineActor.setPosition(Constant.GAMEWIDTH / 2f, Constant.GAMEHIGHT / 2f, Align.center);
        spineActor.setAnimation("animation", false);
        AudioProcess.playSound(AudioType.CHANGE_STAGE);
        spineActor.setScale(ScreenUtils.screenScale());

        spineActor.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                // Listeners are cleared before starting "idle", so idle's own completion cannot
                // set GameScreen a second time.
                spineActor.getAnimaState().clearListeners();
                spineActor.setAnimation("idle", false);
                Constant.currentActiveScreen.setScreen(GameScreen.class);
            }
        });


    }

    private void backHome() {
        backHome(true);
    }

    private void backHome(boolean animated) {
        touchDisable();

        // Same per-level counting as retryGame, but for home presses, and with its own
        // interstitial event name.
        LevelTimes homeNum = LevelConstant.homeNum;
        if (homeNum == null) {
            homeNum = new LevelTimes();
            homeNum.setLevel(LevelConstant.levelIndex);
            LevelConstant.homeNum = homeNum;
        }

        if (LevelConstant.levelIndex == homeNum.getLevel()) {
            homeNum.addTimes();
            if (homeNum.getTimes() >= 3) {
                homeNum.setTimes(0);
                if (WoodConstant.gameListener.showInterstitial30()) {
                    FirebaseUtils.ad_interstitial("home");
                }
            }
        } else {
            homeNum.setLevel(LevelConstant.levelIndex);
            homeNum.setTimes(1);
        }

        // The streak reward bean is reset on every way home, whether delayed or not.
        WoodConstant.lsRewardBean.reset();

        if (animated) {
            // The 0.1 s delay runs as an action on this dialog.
            this.addAction(Actions.delay(0.1f, Actions.run(() -> Constant.currentActiveScreen.setScreen(MainScreen.class))));
        } else {
            Constant.currentActiveScreen.setScreen(MainScreen.class);
        }
    }

    /**
     * Moves the "huangbg" and "offLabel" children of the switch into a new group that clips them
     * horizontally. The clip rectangle starts at x equal to the switch's NumAction value and keeps
     * the group's full width. A larger value therefore cuts off more of the overlay's left part:
     * at 110, the first 110 units are hidden.
     */
    private void initClip(String group) {
        Group itemGroup = findActor(group);
        Group clipGroup = new Group() {

            float widthClip = 0f;

            @Override
            public void draw(Batch batch, float parentAlpha) {
                // The action is picked by the item group's name, so only "sound", "music" and
                // "vibr" animate. Any other name keeps widthClip at its last value.
                if (itemGroup.getName().equals("sound")) {
                    widthClip = (float) soundAction.getValue();
                } else if (itemGroup.getName().equals("music")) {
                    widthClip = (float) musicAction.getValue();
                } else if (itemGroup.getName().equals("vibr")) {
                    widthClip = (float) vibrAction.getValue();
                }
                // Flushing before clipBegin keeps earlier batched sprites from being scissored.
                // The flush after draws the clipped sprites before clipEnd removes the scissor.
                batch.flush();
                // When clipBegin returns false, the overlay is not drawn and clipEnd is skipped,
                // since no scissor was pushed.
                if (clipBegin(widthClip, getY(), getWidth(), getHeight())) {
                    super.draw(batch, parentAlpha);
                    batch.flush();
                    clipEnd();
                }
            }
        };
        // The overlay ignores touches.
        clipGroup.setTouchable(Touchable.disabled);
        Group openAndClose = itemGroup.findActor("openAndClose");
        clipGroup.setSize(openAndClose.getWidth(), openAndClose.getHeight());
        clipGroup.addActor(openAndClose.findActor("huangbg"));
        clipGroup.addActor(openAndClose.findActor("offLabel"));
        // The overlay has the same size as openAndClose and is centered in it, so both share one
        // origin and getY() matches the parent's coordinates used by clipBegin.
        clipGroup.setPosition(openAndClose.getWidth() / 2f, openAndClose.getHeight() / 2f, Align.center);
        clipGroup.setName("offGroup");
        openAndClose.addActor(clipGroup);
        // The knob group is raised so it draws above the overlay just added.
        openAndClose.findActor("screwgroup").toFront();
    }

    /**
     * Sets the knob of one switch. On turns the knob to -360 degrees and moves its center to x
     * 121; off turns it back to 0 and moves it to x 29. Both run over 0.2 s, and the overlay's
     * NumAction then gets the matching range.
     */
    private void initView(String group, boolean on, boolean animated) {
        Group itemGroup = this.findActor(group);
        Group openAndClose = itemGroup.findActor("openAndClose");
        Group screwgroup = openAndClose.findActor("screwgroup");
        Actor screw = screwgroup.findActor("screw");
        screw.setOrigin(Align.center);
        if (on) {
            // Turning to -360 rather than 0 gives a full visible spin, even though the end pose
            // matches 0.
            screw.addAction(Actions.rotateTo(-360, 0.2f));
            screwgroup.addAction(Actions.moveToAligned(121f, screwgroup.getY(Align.center), Align.center, 0.2f));
        } else {
            screw.addAction(Actions.rotateTo(0, 0.2f));
            screwgroup.addAction(Actions.moveToAligned(29f, screwgroup.getY(Align.center), Align.center, 0.2f));
        }
        if (group.equals("sound")) {
            clipGroup(soundAction, on, openAndClose);
        } else if (group.equals("music")) {
            clipGroup(musicAction, on, openAndClose);
        } else if (group.equals("vibr")) {
            clipGroup(vibrAction, on, openAndClose);
        }
    }


    /**
     * On animates the clip edge from 40 to 110 and off from 110 to 40, over the same 0.2 s as the
     * knob movement.
     */
    public void clipGroup(NumAction action, boolean on, Group group) {
        if (on) {
            action.setStart(40);
            action.setEnd(110);
        } else {
            action.setStart(110);
            action.setEnd(40);
        }

        action.setDuration(0.2f);
        // reset lets the same NumAction instance run again after an earlier toggle finished it;
        // addAction then attaches it to openAndClose.
        action.reset();
        group.addAction(action);
    }

    /**
     * Besides closing, clears WoodConstant.isGameStopCountTime and WoodConstant.noUpdate.
     */
    @Override
    public void close() {
        super.close();
        WoodConstant.isGameStopCountTime = false;
        WoodConstant.noUpdate = false;
    }
}
