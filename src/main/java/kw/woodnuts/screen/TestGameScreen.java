/*
 * Runs one level of the nut-and-board puzzle: show() builds a fresh Box2D world, the top panel
 * (level name, timer, pause), the middle game view, the bottom prop buttons (undo, remove nail,
 * reset, bomb), a banner and a timed hand guide. render() steps the world with a fixed-step
 * accumulator, unless the static flags isGameStopCountTime or noUpdate pause it, and then checks
 * LevelConstant.status once per frame for a finished level. State is shared with the rest of the
 * game through static fields in WoodConstant and LevelConstant, such as the world, the selected
 * hole, the guide stage and the undo history statusBeans. Undo pops the last history entry, tweens
 * each saved body back to its stored pose and re-creates the nail joints after worldUpdateTime. On
 * success the screen sends analytics events, then either plays the part-1 completion animation and
 * reloads GameScreen for part 2, or shows the success flow after part 2.
 */
package kw.woodnuts.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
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
import com.kw.gdx.animation.effect.EffectTool1;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.besier.BseInterpolation;
import com.kw.gdx.constant.Configuration;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.resource.annotation.ScreenResource;
import com.kw.gdx.sound.AudioProcess;
import com.kw.gdx.sound.AudioType;
import com.kw.gdx.utils.ads.BannerView;
import com.kw.gdx.view.dialog.base.BaseDialog;
import com.kw.gdx.view.label.Label4;

import kw.woodnuts.action.BMoveAction;
import kw.woodnuts.action.BRatateAction;
import kw.woodnuts.bean.HistoryBean;
import kw.woodnuts.bean.StatusBean;
import kw.woodnuts.coinmanager.CoinManager;
import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.dialog.LevelDfficultDialog;
import kw.woodnuts.dialog.PauseDialog;
import kw.woodnuts.dialog.PropDialog2;
import kw.woodnuts.dialog.RateDialog;
import kw.woodnuts.dialog.SuccessDialog;
import kw.woodnuts.dialog.UndoDialog;
import kw.woodnuts.dialog.UnlockDialog;
import kw.woodnuts.filesave.LevelComplete;
import kw.woodnuts.flurryfirebase.FirebaseUtils;
import kw.woodnuts.group.CoinGroup;
import kw.woodnuts.group.KongGroup;
import kw.woodnuts.group.NailGroup;
import kw.woodnuts.group.UnlockTipGroup;
import kw.woodnuts.listener.GameButtonListener;
import kw.woodnuts.listener.WoodContactFilter;
import kw.woodnuts.listener.WoodContactListener;
import kw.woodnuts.preferece.WoodGamePreferece;
import kw.woodnuts.utils.ScreenUtils;
import kw.woodnuts.utils.StringFormatUtils;
import kw.woodnuts.view.GameView;

@ScreenResource("cocos/GameView.json")
public class TestGameScreen extends UserBaseScreen {

    /**
     * Duration in seconds of every undo tween: the orbit of a board about its nail, and the
     * straight move and rotate of any other body.
     */
    private float moveTime = 0.5f;
    /**
     * Length in seconds of the physics pause after an undo. Nail joints are rebuilt after this
     * delay, and noUpdate is cleared after it, so the tweens finish before the simulation resumes.
     */
    private float worldUpdateTime = 0.6f;
    /**
     * Assigned in initGameView and read by the debug banner button to move gameView back into its
     * slot; show() declares a local variable of the same name that hides this field.
     */
    private Group middlePanel;
    private Actor noplace;
    /**
     * True while the noplace banner is slid in, so the slide-out in render runs once per slide-in.
     */
    private boolean noPlace = false;
    /**
     * Read by the delayed check in render: when true, the noplace banner slides to the centre.
     */
    boolean test = false;
    /**
     * Success/failure spine shown under the guide hand; created in step1 and moved in step2.
     */
    private SpineActor successSpine;
    private SpineActor handSpine;
    /**
     * The three unlock bubbles are built on the first tap of a still-locked prop and then reused
     * by hideTip.
     */
    private UnlockTipGroup threeTip;
    private UnlockTipGroup fiveTip;
    private UnlockTipGroup tenTip;
    private GameView gameView;
    /**
     * True for worldUpdateTime + 0.1 s after an undo starts, so a second undo cannot begin before
     * the joints from the first are rebuilt.
     */
    private boolean limitPreStep;
    /**
     * Current guide caption; render animates it out when LevelConstant.guideTip reaches 1 or 3.
     */
    private Image stepTip;

    public TestGameScreen(BaseGame game) {
        super(game);
        // Clears the static undo history and resets the level status, so neither undo nor
        // gameSuccess acts on data left from the previous screen.
        WoodConstant.statusBeans.clear();
        LevelConstant.status = 0;
    }

    @Override
    public void show() {
        // Order matters: initData creates the World that clearWorld and initWorldListener use, and
        // render later reads noplace and testEmpty, which initGameView and initBanner assign.
        super.show();
        AudioProcess.playMusic(AudioType.MUSIC_GAMEPLAY);
        stage.addActor(CoinManager.getCoinManager().getBeitai());
        initData();
        clearWorld();
        initWorldListener();
        initBg();
        initTopViewData();
        initGameView();
        initBottomProp();
        initBanner();
        initHardDialog();
        coinGroup();
        WoodConstant.gameListener.showBanner();
        // Restarts the play clock that gameSuccess sorts into 30-second buckets for the completion
        // event.
        playTime = 0;
        Actor toppanel = findActor("top_panel");
        Actor botomPanel = findActor("bottom_panel");
        Actor middlePanel = findActor("middle_panel");
        fadeInPanel(toppanel);
        fadeInPanel(botomPanel);
        fadeInPanel(middlePanel);
        // Touch stays off until step1 enables it 0.4 s after it runs, about 2.4 s after show.
        touchDisable();
        // The hand guide starts two seconds after the panels begin fading in.
        stage.addAction(Actions.delay(2, Actions.run(() -> step1())));


        if (WoodConstant.showFirebaseLog) {
            // Debug label for analytics output; on each act it repacks to fit its text and pins
            // itself to the bottom edge.
            Label label = new Label("",new Label.LabelStyle(){
                {
                    font = Asset.getAsset().loadBitFont("cocos/font/cali_42.fnt");
                }
            }){
                @Override
                public void act(float delta) {
                    super.act(delta);
                    pack();
                    setY(0);
                }
            };
            label.setColor(Color.RED);
            addActor(label);
        }
    }

    private void fadeInPanel(Actor actor) {
        // Starts fully transparent, waits 0.1 s, then fades to opaque over 0.8 s with a pow2Out
        // ease.
        actor.getColor().a = 0;
        actor.addAction(Actions.sequence(Actions.delay(0.1f),Actions.fadeIn(0.8f, Interpolation.pow2Out)));
    }

    private void coinGroup() {
        // Puts a coin counter in the top panel, left-aligned 32 units from the left edge and moved
        // further left by offsetX.
        CoinGroup coinGroup = CoinManager.getCoinManager().createCoin();
        coinGroup.setLayout(true);
        ((Group) findActor("top_panel")).addActor(coinGroup);
        coinGroup.setPosition(32 - offsetX, 101, Align.left);
    }

    private void initHardDialog() {
        // Part 2 is the second half of a level: the timer is stopped and a difficulty dialog is
        // shown, and both progress dots are lit; in part 1 only the first dot is shown.
        Group process = rootView.findActor("process");
        if (LevelConstant.part == 2) {
            WoodConstant.isGameStopCountTime = true;
            showDialog(new LevelDfficultDialog());
            process.findActor("dian1").setVisible(true);
            process.findActor("dian2").setVisible(true);
        } else {
            process.findActor("dian1").setVisible(true);
            process.findActor("dian2").setVisible(false);
        }
    }

    private void initBanner() {
        // On desktop a second 150-unit-high banner view is added as well as the one sized from
        // Configuration.bannerHeight converted to dp.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            addActor(new BannerView(Constant.GAMEWIDTH, 150));
        }
        BannerView bannerView = new BannerView(Constant.GAMEWIDTH, BannerView.pxToDp(Configuration.bannerHeight));
        addActor(bannerView);
        // The hidden label shows the banner height in pixels and dp and the screen density. It is
        // added to the screen and then re-parented into the banner, centred there. render also
        // uses its action queue as the timer for the noplace check.
        testEmpty = new Label(Configuration.bannerHeight + "-"+ BannerView.pxToDp(Configuration.bannerHeight) +" "+Gdx.graphics.getDensity(), new Label.LabelStyle() {
            {
                font = Asset.getAsset().loadBitFont("cocos/font/cali_42.fnt");
            }
        });
        testEmpty.setColor(Color.RED);
        testEmpty.setAlignment(Align.center);
        testEmpty.setFontScale(1.6f);
        addActor(testEmpty);
        testEmpty.setVisible(false);
        bannerView.addActor(testEmpty);
        testEmpty.setPosition(bannerView.getWidth() / 2, bannerView.getHeight() / 2,Align.center);


        // Two invisible halves of the banner, each 150 units high. In debug builds the left half
        // toggles Box2D debug drawing and the right half toggles checkLevel, moving gameView
        // between the screen root and its middle-panel slot.
        Actor leftBtn = new Actor();
        bannerView.addActor(leftBtn);
        leftBtn.setSize(Constant.GAMEWIDTH / 2, 150);
        Actor rightBtn = new Actor();
        bannerView.addActor(rightBtn);
        rightBtn.setSize(Constant.GAMEWIDTH / 2, 150);
        rightBtn.setX(Constant.GAMEWIDTH / 2);
        if(Constant.realseDebug) {
            leftBtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    WoodConstant.worldRender = !WoodConstant.worldRender;
                }
            });
            rightBtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    WoodConstant.checkLevel = !WoodConstant.checkLevel;
                    if (WoodConstant.checkLevel) {
                        addActor(gameView);
                    } else {
                        Group gameView1 = middlePanel.findActor("gameView");
                        gameView1.addActor(gameView);
                    }
                }
            });
        }
    }

    private void initWorldListener() {
        // Sets the contact listener and filter on the world that initData just created, so this
        // must run after initData.
        world.setContactListener(new WoodContactListener());
        world.setContactFilter(new WoodContactFilter());
    }

    private void initTopViewData() {
        // The top panel starts hidden and not touchable, and is brought in front of the other
        // panels.
        Group topPanel = rootView.findActor("top_panel");
        topPanel.toFront();
        topPanel.setVisible(false);
        topPanel.setTouchable(Touchable.disabled);

        Group levelGroup = topPanel.findActor("levelGroup");
        Group levelInfo = levelGroup.findActor("levelInfo");
        Actor progress = levelInfo.findActor("process");
        Label levelLabel = levelInfo.findActor("levelLabel");
        // The layout's label is hidden and a Label4 with the same font takes its place.
        levelLabel.setVisible(false);
        Label4 levelLabel1 = new Label4("", new Label.LabelStyle() {
            {
                font = levelLabel.getStyle().font;
            }
        });
        levelLabel.getParent().addActor(levelLabel1);
        levelLabel1.setAlignment(Align.left);
        levelLabel1.setText("Level-" + LevelConstant.levelIndex);
        // The new label is shrunk to fit 210 units: a preferred width of 300 gives a scale of 0.7,
        // while a shorter text keeps scale 1.
        float radio = 210 / levelLabel1.getPrefWidth();
        levelLabel1.setFontScale(radio > 1 ? 1 : radio);
        levelLabel1.setPosition(0, levelLabel.getY(Align.center));
        // The progress bar sits 16 units after the label text, and the info group is widened by
        // 100 more and re-centred in levelGroup.
        float width = levelLabel1.getPrefWidth() + 16;
        levelInfo.setWidth(width + 100);
        levelInfo.setX(levelGroup.getWidth() / 2, Align.center);
        progress.setX(width);
        levelLabel.setText("Level-" + LevelConstant.levelIndex);

        Label timeLabel = levelGroup.findActor("timeLabel");
        // Shows the level time, set to 115 in initData, as minutes and seconds.
        timeLabel.setText(StringFormatUtils.fenMiao(LevelConstant.levelTime));


        Actor pauseGroup = topPanel.findActor("pauseGroup");
        // Moves the pause button right by the side offset scaled by fitScale.
        pauseGroup.setX(pauseGroup.getX(Align.center) + offsetX * fitScale, Align.center);
        pauseGroup.addListener(new GameButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Stops the timer and the physics stepping while the pause dialog is open.
                WoodConstant.isGameStopCountTime = true;
                showDialog(new PauseDialog());
            }
        });
    }


    /**
     * 处理技能锁问题
     */
    public void initProp(Group group, boolean isLock, int initNum, boolean isUnlock, boolean isFree) {
        // Locked props hide their count and background. Unlocked props show the count, or the plus
        // sign when the count is 0 or less. isUnlock fades the count in over 0.2 s. isFree swaps
        // the count for the Free badge, shrinks the background to 0.88 and moves it to a y chosen
        // by the group name; names not listed keep their current y.
        Actor free = group.findActor("Free");
        free.setVisible(false);
        if (isLock) {
            group.findActor("lock").setVisible(true);
            group.findActor("numGroup").setVisible(false);
            group.findActor("btn_back").setVisible(false);
            free.setVisible(false);
        } else {
            Actor numGroup1 = group.findActor("numGroup");
            numGroup1.setVisible(true);
            if (isUnlock) {
                numGroup1.getColor().a = 0;
                numGroup1.addAction(Actions.fadeIn(0.2f));
            }
            group.setTouchable(Touchable.enabled);
            group.findActor("lock").setVisible(false);
            group.findActor("btn_back").setVisible(true);
            Group group1 = group.findActor("numGroup");
            Label numLabel = group1.findActor("numLabel");
            Actor addi = group1.findActor("addi");
            Actor btnBack = group.findActor("btn_back");
            if (initNum > 0) {
                numLabel.setText(initNum);
                numLabel.setVisible(true);
                addi.setVisible(false);
                if (isFree) {
                    group1.setVisible(false);
                    free.setVisible(true);
                    btnBack.setOrigin(Align.center);
                    btnBack.setScale(0.88f);
                    if (group.getName().equals("preStep")) {
                        btnBack.setY(111.5f, Align.center);
                    } else if (group.getName().equals("remeNail")) {
                        btnBack.setY(115, Align.center);
                    } else if (group.getName().equals("gameReset")) {
                        btnBack.setY(106.5f, Align.center);
                    } else if (group.getName().equals("gameBob")) {
                        btnBack.setY(114.5f, Align.center);
                    }
                }
            } else {
                addi.setVisible(true);
                numLabel.setVisible(false);
                if (group.getName().equals("preStep")) {
                    btnBack.setY(94.5f, Align.center);
                } else if (group.getName().equals("remeNail")) {
                    btnBack.setY(91.5f, Align.center);
                } else if (group.getName().equals("gameReset")) {
                    btnBack.setY(93.5f, Align.center);
                } else if (group.getName().equals("gameBob")) {
                    btnBack.setY(97, Align.center);
                }
            }
        }
    }

    private void initBottomProp() {
        // Unlock thresholds use the saved level number: reset unlocks at 1, remove nail at 4 and
        // bomb at 6. The undo button is set up whenever the level is 1 or above.
        int currentLevel = WoodGamePreferece.getInstance().getLevelNum();
        Group bottomPanel = rootView.findActor("bottom_panel");
        // The bottom panel starts hidden and not touchable, in front of the game view.
        bottomPanel.toFront();
        bottomPanel.setVisible(false);
        bottomPanel.setTouchable(Touchable.disabled);
        preStepProp(currentLevel, bottomPanel);
        removeProp(currentLevel, bottomPanel);
        gameReset(currentLevel, bottomPanel);
        bombProp(currentLevel, bottomPanel);
    }

    private void bombProp(int currentLevel, Group bottomPanel) {
        final Group gameBob = bottomPanel.findActor("gameBob");
        if (currentLevel >= 6) {
            // The first visit to level 6 saves the shown flag, stops the timer and shows the bomb
            // as locked. One second later the unlock dialog opens, and its callback redraws the
            // button unlocked with the count fading in.
            if (currentLevel == 6 && !WoodGamePreferece.getInstance().isGameBobShow()) {
                WoodGamePreferece.getInstance().saveGameBobShow();
                WoodConstant.isGameStopCountTime = true;
                initProp(gameBob, true, WoodGamePreferece.getInstance().getBobNum(), false, WoodGamePreferece.getInstance().isBombFree());
                stage.addAction(Actions.sequence(Actions.delay(1), Actions.run(() -> showDialog(new UnlockDialog(4, gameBob, new Runnable() {
                    @Override
                    public void run() {
                        initProp(gameBob, false, WoodGamePreferece.getInstance().getBobNum(), true, WoodGamePreferece.getInstance().isBombFree());
                    }
                })))));
            } else {
                initProp(gameBob, false, WoodGamePreferece.getInstance().getBobNum(), false, WoodGamePreferece.getInstance().isBombFree());
            }
        } else {
            initProp(gameBob, true, WoodGamePreferece.getInstance().getRemoveNum(), false, WoodGamePreferece.getInstance().isBombFree());
        }
        // With bombs in stock, a tap hides both panels, cancels the selected hole's nail
        // animation, spends one bomb and runs the bomb in gameView; its callback restarts the
        // timer and shows the panels again. With none in stock, the purchase dialog redraws the
        // button when it closes. Below level 6 the tap only shows the level-10 unlock bubble.
        gameBob.addListener(new GameButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (currentLevel >= 6) {
                    int bobCount = WoodGamePreferece.getInstance().getBobNum();
                    if (bobCount > 0) {
                        findActor("top_panel").setVisible(false);
                        findActor("bottom_panel").setVisible(false);
                        if(LevelConstant.currentSelectKong != null){
                            LevelConstant.currentSelectKong.getNailGroup().animationReset();
                            LevelConstant.currentSelectKong = null;
                        }
                        WoodGamePreferece.getInstance().saveBobNum(bobCount - 1);
                        WoodGamePreferece.getInstance().updateBombFree();
                        gameView.bob(new Runnable() {
                            @Override
                            public void run() {
                                WoodConstant.isGameStopCountTime = false;
                                findActor("top_panel").setVisible(true);
                                findActor("bottom_panel").setVisible(true);
                            }
                        });
                        // Redraws the button right away with the reduced count, while the bomb
                        // animation is still running.
                        initProp(gameBob, false, WoodGamePreferece.getInstance().getBobNum(), false, WoodGamePreferece.getInstance().isBombFree());
                    } else {
                        showDialog(new PropDialog2(4, new Runnable() {
                            @Override
                            public void run() {
                                initProp(gameBob, false, WoodGamePreferece.getInstance().getBobNum(), false, WoodGamePreferece.getInstance().isBombFree());
                            }
                        }));
                    }
                } else {
                    if (tenTip == null) {
                        tenTip = new UnlockTipGroup(new Image(Asset.getAsset().getTexture("common/bubble10.png")));
                        Group parent = gameBob.getParent();
                        parent.addActor(tenTip);
                        tenTip.setPosition(gameBob.getX(Align.center), gameBob.getY(Align.top), Align.bottom);
                    }
                    hideTip(false, false, true);
                }
            }
        });
    }

    private void gameReset(int currentLevel, Group bottomPanel) {
        final Group gameReset = bottomPanel.findActor("gameReset");
        // The first visit to level 1 saves the shown flag and draws reset as locked for this visit
        // only.
        if (currentLevel >= 1) {
            if (currentLevel == 1 && !WoodGamePreferece.getInstance().isGameResetShow()) {
                WoodGamePreferece.getInstance().saveGameResetShow();
                initProp(gameReset, true, WoodGamePreferece.getInstance().getReplayNum(), false, WoodGamePreferece.getInstance().isBombFree());
            } else {
                initProp(gameReset, false, WoodGamePreferece.getInstance().getReplayNum(), false, WoodGamePreferece.getInstance().isReplayFree());
            }
        } else {
            initProp(gameReset, true, WoodGamePreferece.getInstance().getRemoveNum(), false, WoodGamePreferece.getInstance().isReplayFree());
        }
        // Centre origin so the button's press effects scale about its middle.
        gameReset.setOrigin(Align.center);
        gameReset.addListener(new GameButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (currentLevel >= 1) {
                    //刷新操作
                    if (WoodGamePreferece.getInstance().getReplayNum() <= 0) {
                        showDialog(new PropDialog2(3, new Runnable() {
                            @Override
                            public void run() {
                                int replayNum = WoodGamePreferece.getInstance().getReplayNum();
                                initProp(gameReset, false, replayNum, false, WoodGamePreferece.getInstance().isReplayFree());
                            }
                        }));
                    } else {
                        int replayNum = WoodGamePreferece.getInstance().getReplayNum();
                        WoodGamePreferece.getInstance().saveReplayNum(replayNum - 1);

                        WoodGamePreferece.getInstance().updateReplayFree();
                        initProp(gameReset, false, replayNum - 1, false, WoodGamePreferece.getInstance().isReplayFree());
                        Constant.currentActiveScreen.setScreen(GameScreen.class);
                    }
                } else {
                    // Below level 1 the tap only shows the level-5 unlock bubble, built on first
                    // use.
                    if (fiveTip == null) {
                        fiveTip = new UnlockTipGroup(new Image(Asset.getAsset().getTexture("common/bubble5.png")));
                        Group parent = gameReset.getParent();
                        parent.addActor(fiveTip);
                        fiveTip.setPosition(gameReset.getX(Align.center), gameReset.getY(Align.top), Align.bottom);
                    }
                    hideTip(false, true, false);
                }
            }
        });
    }

    private void removeProp(int currentLevel, Group bottomPanel) {
        final Group remeNail = bottomPanel.findActor("remeNail");
        if (currentLevel >= 4) {
            // The first visit to level 4 saves the shown flag, stops the timer and shows the
            // remove prop as locked until the unlock dialog, opened one second later, redraws it
            // unlocked.
            if (currentLevel == 4 && !WoodGamePreferece.getInstance().isRemoveShow()) {
                WoodGamePreferece.getInstance().removeShow();
                initProp(remeNail, true, WoodGamePreferece.getInstance().getRemoveNum(), false, WoodGamePreferece.getInstance().isRemoveFree());
                WoodConstant.isGameStopCountTime = true;
                stage.addAction(Actions.sequence(Actions.delay(1), Actions.run(() -> showDialog(new UnlockDialog(2, remeNail, new Runnable() {
                    @Override
                    public void run() {
                        initProp(remeNail, false, WoodGamePreferece.getInstance().getRemoveNum(), true, WoodGamePreferece.getInstance().isRemoveFree());
                    }
                })))));
            } else {
                initProp(remeNail, false, WoodGamePreferece.getInstance().getRemoveNum(), false, WoodGamePreferece.getInstance().isRemoveFree());
            }
        } else {
            initProp(remeNail, true, WoodGamePreferece.getInstance().getRemoveNum(), false, WoodGamePreferece.getInstance().isRemoveFree());
        }
        remeNail.setOrigin(Align.center);
        remeNail.addListener(new GameButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (currentLevel >= 4) {
                    //拔钉子
                    if (WoodConstant.NAILSTATUS == WoodConstant.NAILREMOVE) {
                        return;
                    }
                    if (WoodGamePreferece.getInstance().getRemoveNum() <= 0) {
                        showDialog(new PropDialog2(2, new Runnable() {
                            @Override
                            public void run() {
                                int removeNum = WoodGamePreferece.getInstance().getRemoveNum();
                                initProp(remeNail, false, removeNum, false, WoodGamePreferece.getInstance().isRemoveFree());
                            }
                        }));
                    } else {
                        if (WoodConstant.NAILSTATUS == WoodConstant.NAILREMOVE) {
                            return;
                        }
                        int removeNum = WoodGamePreferece.getInstance().getRemoveNum();
                        // Spends one removal and redraws the button before the removal starts.
                        WoodGamePreferece.getInstance().saveRemoveNum(removeNum - 1);
                        initProp(remeNail, false, removeNum - 1, false, WoodGamePreferece.getInstance().isRemoveFree());
                        removeNailExecute();
                    }
                } else {
                    // Below level 4 the tap only shows the level-3 unlock bubble.
                    if (threeTip == null) {
                        threeTip = new UnlockTipGroup(new Image(Asset.getAsset().getTexture("common/bubble3.png")));
                        Group parent = remeNail.getParent();
                        parent.addActor(threeTip);
                        threeTip.setPosition(remeNail.getX(Align.center), remeNail.getY(Align.top), Align.bottom);
                    }
                    hideTip(true, false, false);
                }
            }
        });
    }

    private void removeNailExecute() {
        // Stops the timer, cancels the selected hole's nail animation and clears the selection
        // before gameView takes over the removal.
        WoodConstant.isGameStopCountTime = true;
        if(LevelConstant.currentSelectKong != null){
            NailGroup group = LevelConstant.currentSelectKong.getNailGroup();
            if(group != null){
                group.animationReset();
            }
            LevelConstant.currentSelectKong = null;
        }
        gameView.removeNail();
    }

    private void preStepProp(int currentLevel, Group bottomPanel) {
        Group preStep = bottomPanel.findActor("preStep");
        // Centre origin so the undo button scales about its middle.
        preStep.setOrigin(Align.center);
        if (currentLevel >= 1) {
            initProp(preStep, false, WoodGamePreferece.getInstance().getUndoNum(), false, WoodGamePreferece.getInstance().isUndoNumFree());
        }
        preStep.addListener(new GameButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // With no undos left, the purchase dialog redraws the button when it closes;
                // otherwise userProp tries the undo.
                if (WoodGamePreferece.getInstance().getUndoNum() <= 0) {
                    showDialog(new PropDialog2(1, new Runnable() {
                        @Override
                        public void run() {
                            int undoNum = WoodGamePreferece.getInstance().getUndoNum();
                            initProp(preStep, false, undoNum, false, WoodGamePreferece.getInstance().isUndoNumFree());
                        }
                    }));
                } else {
                    userProp();
                }
            }

            private void userProp() {
                // Nothing happens with an empty history or while an earlier undo is still
                // settling, and no undo is spent in either case.
                if (WoodConstant.statusBeans.size > 0) {
                    if (limitPreStep) {
                        return;
                    }
                    if(LevelConstant.currentSelectKong != null){
                        NailGroup group = LevelConstant.currentSelectKong.getNailGroup();
                        if(group != null){
                            group.animationReset();
                        }
                        LevelConstant.currentSelectKong = null;

                    }
                    showDialog(new UndoDialog());
                    // The free flag is updated before the count drops, and the button is redrawn
                    // with the new count.
                    WoodGamePreferece.getInstance().updateUndoNumFree();
                    int undoNum = WoodGamePreferece.getInstance().getUndoNum();
                    WoodGamePreferece.getInstance().saveUndoNum(undoNum - 1);
                    initProp(preStep, false, undoNum - 1, false, WoodGamePreferece.getInstance().isUndoNumFree());
                    limitPreStep = true;
                    stage.addAction(Actions.delay(worldUpdateTime + 0.1f, Actions.run(() -> limitPreStep = false)));
                    // Pausing the world for worldUpdateTime keeps the simulation from fighting the
                    // body tweens; the joints are rebuilt at the same delay.
                    WoodConstant.noUpdate = true;
                    stage.addAction(Actions.delay(worldUpdateTime, Actions.run(() -> WoodConstant.noUpdate = false)));
                    // Each history entry holds the HistoryBeans of one move. Every bean sends its
                    // bodies back to their saved poses and schedules its nail joints to be
                    // rebuilt.
                    for (HistoryBean historyBean : WoodConstant.statusBeans.removeIndex(WoodConstant.statusBeans.size - 1)) {
                        Array<StatusBean> statusBean = historyBean.getStatusBean();
                        for (StatusBean bean : statusBean) {
                            bodyAnimation(bean);
                        }
                        restoreNailJoints(historyBean);
                    }
                }
            }

            private void bodyAnimation(StatusBean bean) {
                // Zeroes both velocities first, so the restored pose does not drift once stepping
                // resumes.
                Body body = bean.getBody();
                body.setAngularVelocity(0);
                body.setLinearVelocity(0, 0);
                float angle = bean.getAngle();
                float posx = bean.getPosx();
                float posy = bean.getPosy();
                Array<JointEdge> jointList = body.getJointList();
                String tempName = null;
                boolean isBordBody = false;
                Object userData = body.getUserData();
                if (userData != null) {
                    // Body user data is read as a String; boards are those whose name starts with
                    // "borad".
                    tempName = (String) userData;
                    isBordBody = tempName.startsWith("borad");
                }
                // A board hanging from exactly one joint, whose other body is offset from it by
                // more than 0.01 world units, is swung back around that body's position. Other
                // bodies slide straight to their saved position.
                if (jointList.size == 1 && isBordBody) {
                    JointEdge jointEdge = jointList.get(0);
                    Body bodyA = jointEdge.joint.getBodyA();
                    if (bodyA != body) {
                        Vector2 centerPos = new Vector2(bodyA.getPosition());
                        Vector2 bodyPos = new Vector2(body.getPosition());
                        float dst = centerPos.dst(bodyPos);
                        if (dst > 0.01f) {
                            Vector2 bodyPos1 = new Vector2(posx, posy);

                            Actor boardActor = gameView.findActor(tempName);
                            Vector2 vector2 = new Vector2(1, 0);
                            Vector2 src = new Vector2(bodyPos);
                            Vector2 target = new Vector2(bodyPos1);
                            src.sub(centerPos);
                            target.sub(centerPos);

                            // Vector2.angle with (1, 0) as the receiver gives each radius vector's
                            // direction in degrees, in the range -180 to 180.
                            float srcAgle = vector2.angle(src);
                            float targetAngle = vector2.angle(target);

                            float dstR = centerPos.dst(bodyPos);

                            float rotation = bean.getAngle();
                            float frontRotarion = bean.getBody().getAngle();
                            // Compares the saved angle with the current body angle to choose which
                            // way the board swings.
                            boolean isClock = (Math.toDegrees(rotation) > Math.toDegrees(frontRotarion));// 顺时针转动
                            float abs = Math.abs(srcAgle - targetAngle);
                            // When the two directions are 180 degrees or more apart, the start is
                            // shifted by 360 so rotateTo takes the matching way. Example: start
                            // 170 and target -170 with isClock true gives a start of -190, a
                            // 20-degree tween up to -170 instead of 340 degrees down.
                            if (abs >= 180) {
                                if (isClock) {
                                    if (srcAgle > targetAngle) {
                                        srcAgle = -360 + srcAgle;
                                    }
                                } else {
                                    if (srcAgle < targetAngle) {
                                        srcAgle = 360 + srcAgle;
                                    }

                                }
                            }
                            final float finalAngle = srcAgle;
                            // The board actor's current rotation in degrees is the base; the
                            // body's new angle is that base plus how far the tween has turned
                            // since finalAngle.
                            float lastRotation = boardActor.getRotation();
                            // A helper actor whose rotation is tweened. On each act it puts the
                            // body on the circle of radius dstR about the pivot at that angle,
                            // giving coordinates in world units.
                            Actor actor = new Actor() {
                                @Override
                                public void act(float delta) {
                                    super.act(delta);
                                    float x = (float) (centerPos.x * WoodConstant.worldScale + dstR * WoodConstant.worldScale * Math.cos(Math.toRadians(getRotation())));
                                    float y = (float) (centerPos.y * WoodConstant.worldScale + dstR * WoodConstant.worldScale * Math.sin(Math.toRadians(getRotation())));
                                    x = x / WoodConstant.worldScale;
                                    y = y / WoodConstant.worldScale;
                                    float r = getRotation() - finalAngle;
                                    body.setTransform(x, y, (float) Math.toRadians(lastRotation + r));
                                }
                            };
                            addActor(actor);
                            actor.setRotation(srcAgle);
                            // The helper is removed when the tween ends, so it stops moving the
                            // body.
                            actor.addAction(Actions.sequence(Actions.rotateTo(targetAngle, moveTime), Actions.removeActor()));
                        } else {
                            ParallelAction parallelAction = Actions.parallel();
                            // The rotation is tweened only for a body with at most one joint; the
                            // position is tweened in every case.
                            if (jointList.size <= 1) {
                                BRatateAction bRatateAction = new BRatateAction(body);
                                bRatateAction.setRotation(angle);
                                bRatateAction.setDuration(moveTime);
                                parallelAction.addAction(bRatateAction);
                            }

                            BMoveAction bMoveAction = new BMoveAction(body);
                            bMoveAction.setPosition(posx, posy);
                            bMoveAction.setDuration(moveTime);
                            parallelAction.addAction(bMoveAction);
                            stage.addAction(Actions.sequence(parallelAction));
                        }
                    }
                } else {
                    // Same straight move-and-rotate as the branch above, used for every body that
                    // is not a one-joint board.
                    ParallelAction parallelAction = Actions.parallel();
                    if (jointList.size <= 1) {
                        BRatateAction bRatateAction = new BRatateAction(body);
                        bRatateAction.setRotation(angle);
                        bRatateAction.setDuration(moveTime);
                        parallelAction.addAction(bRatateAction);
                    }

                    BMoveAction bMoveAction = new BMoveAction(body);
                    bMoveAction.setPosition(posx, posy);
                    bMoveAction.setDuration(moveTime);
                    parallelAction.addAction(bMoveAction);
                    stage.addAction(Actions.sequence(parallelAction));
                }
            }

        });
    }

    private void restoreNailJoints(HistoryBean historyBean) {
        // Runs after worldUpdateTime, once the bodies are back in place. For a normal move the
        // nail is taken from the destination hole and put back in the source hole, and a revolute
        // joint anchored at the nail's centre is made with each saved body. The nail body is read
        // before removeDz.
        stage.addAction(Actions.delay(worldUpdateTime, Actions.run(() -> {
            if (!historyBean.isRemoveNail()) {
                KongGroup to = historyBean.getTo();
                Body nailBody = to.getNailGroup().getBody();
                Array<Body> joint = historyBean.getJoint();
                KongGroup from = historyBean.getFrom();
                NailGroup nailGroup = to.removeDz();
                from.setNail(nailGroup);
                for (Body body : joint) {
                    RevoluteJointDef jointDef = new RevoluteJointDef();
                    jointDef.initialize(nailBody, body, nailBody.getWorldCenter());
                    WoodConstant.world.createJoint(jointDef);
                }
            } else {
                // For a removed nail, the nail saved in the history goes back into its source hole
                // and is marked in use again before its joints are rebuilt.
                Array<Body> bodies = historyBean.getJoint();
                KongGroup from = historyBean.getFrom();
                NailGroup nailGroup = historyBean.getNailGroup();
                from.setNail(nailGroup);
                nailGroup.setNoUse(false);
                Body nailBody = from.getNailGroup().getBody();
                for (Body body : bodies) {
                    RevoluteJointDef jointDef = new RevoluteJointDef();
                    jointDef.initialize(nailBody, body, nailBody.getWorldCenter());
                    WoodConstant.world.createJoint(jointDef);
                }
            }
        })));
    }

    private void initGameView() {
        middlePanel = rootView.findActor("middle_panel");
        // 中间界限
        WoodConstant.BOTTOMHEIGHT = middlePanel.getY() + offsetY + 100;
        noplace = middlePanel.findActor("noplace");
        Group gameView1 = middlePanel.findActor("gameView");
        // The game view is built from the root layout and placed in the middle panel's gameView
        // slot.
        gameView = new GameView(rootView);
        if (WoodConstant.checkLevel) {
            gameView1.addActor(gameView);
        } else {
            gameView1.addActor(gameView);
        }
        noplace.setX(111080, Align.left);
    }

    private void initBg() {
        // The saved theme index chooses the background texture; it is put behind everything and
        // scaled about its centre to the screen.
        int i = WoodGamePreferece.getInstance().woodThemeBg();
        Texture bgTexture = Asset.getAsset().getTexture("theme/bg/theme_" + i + ".png");
        Image bg = new Image(bgTexture);
        rootView.addActor(bg);
        bg.toBack();
        float scale = ScreenUtils.screenScale();
        bg.setOrigin(Align.center);
        bg.setScale(scale);
    }

    private void initData() {
        WoodConstant.noUpdate = false;
        // Each show makes a new World with the shared gravity and body sleeping turned off, and
        // stores it both in WoodConstant and in this screen's field.
        WoodConstant.world = new World(WoodConstant.gravity, false);
        world = WoodConstant.world;
        renderer = WoodConstant.renderer;
        // Every level starts with 115 seconds on the timer, and the timer running.
        LevelConstant.levelTime = 115;
        WoodConstant.isGameStopCountTime = false;
    }

    private void clearWorld() {
        // Bodies are first copied into an array and then destroyed; in Box2D, destroying a body
        // also destroys its joints.
        Array<Body> array = new Array<Body>();
        world.getBodies(array);
        for (Body removeBody : array) {
            world.destroyBody(removeBody);
        }
    }

    private float wordStepTime;
    private World world;
    private Box2DDebugRenderer renderer;
    private float playTime;

    private Label testEmpty;


    @Override
    public void render(float delta) {
        // Both clocks advance every frame, even while physics is paused.
        playTime += delta;
        LevelConstant.checkNoPlaceTime += delta;
        // Stage 1 of the guide shrinks and fades the first caption; step2 runs when the scale ends
        // and sets guideTip to 2, which ends this branch.
        if (LevelConstant.guideTip == 1) {
            if (stepTip != null) {
                stepTip.addAction(Actions.parallel(Actions.sequence(Actions.fadeOut(0.06667f)),
                        Actions.sequence(Actions.scaleTo(0.7f, 0.7f, 0.0667f, new BseInterpolation(0, 0, 0.75f, 1)),
                                Actions.run(() -> step2()))));
            }
        }
        // Stage 3 animates out the last caption, removes the hand and moves on to stage 4, so this
        // branch runs once.
        if (LevelConstant.guideTip == 3) {
            if (stepTip != null) {
                stepTip.addAction(Actions.parallel(Actions.sequence(Actions.fadeOut(0.06667f), Actions.removeActor()),
                        Actions.sequence(Actions.scaleTo(0.7f, 0.7f, 0.0667f, new BseInterpolation(0, 0, 0.75f, 1)))));
            }
            if (handSpine != null) {
                handSpine.remove();
            }
            LevelConstant.guideTip = 4;
        }

        noplace.setOrigin(Align.center);
        noplace.setScale(ScreenUtils.screenScale());
        // Every 3 seconds a check is queued on testEmpty's actions for 0.5 s later; clearActions
        // drops one still pending. When test is true, noplace slides to x 540. Otherwise, if it
        // had slid in, it slides right-aligned to x 0 and then jumps to the left edge at 1080 + 2
        // * offsetX, ready to enter again.
        if (LevelConstant.checkNoPlaceTime > 3) {
            LevelConstant.checkNoPlaceTime = 0;
            testEmpty.clearActions();
            testEmpty.setText("reset");
            testEmpty.addAction(Actions.delay(0.5f,Actions.run(()->{
                if(test){
                    noplace.addAction(Actions.moveToAligned(540,noplace.getY(Align.center),Align.center,0.4f, Interpolation.sineOut));
                    noPlace = true;
                }else {
                    if (noPlace) {
                        noPlace = false;
                        noplace.addAction(Actions.sequence(Actions.moveToAligned(0, noplace.getY(Align.center), Align.right, 0.4f), Actions.moveToAligned(1080 + offsetX * 2, noplace.getY(Align.center), Align.left, 0)));
                    }
                }

            })));

        }
        // Fixed-step accumulator: with a step of 0.02 and a delta of 0.05, two steps run and 0.01
        // carries to the next frame. While paused nothing builds up, so there is no burst of steps
        // afterwards.
        if (!WoodConstant.isGameStopCountTime && !WoodConstant.noUpdate) {
            wordStepTime += delta;
            while (wordStepTime >= WoodConstant.timeStemp) {
                world.step(WoodConstant.timeStemp, WoodConstant.velocityIterations, WoodConstant.psoitionIterations);
                wordStepTime -= WoodConstant.timeStemp;
            }
        }
        // The stage is drawn after stepping, and the debug renderer draws the world on top when it
        // is turned on.
        super.render(delta);
        if (Constant.realseDebug) {
            if (WoodConstant.worldRender) {
                renderer.render(WoodConstant.world, WoodConstant.combined);
            }
        }
        // Checked every frame; it acts only when status is 1.
        gameSuccess();
    }

    private void gameSuccess() {
        // Status 1 means the level was solved; setting it to 2 below makes this block run once.
        if (LevelConstant.status == 1) {
            // Each levelIndex has two parts: part 1 maps to 2i - 1 and part 2 to 2i. levelIndex 3
            // gives 5 in part 1 and 6 in part 2, and the guide level always reports 1.
            int realLevel = (LevelConstant.levelIndex - 1) * 2 + 1;
            if (LevelConstant.part == 2) {
                realLevel = LevelConstant.levelIndex * 2;
            }
            if (LevelConstant.guide) {
                realLevel = 1;
            }
            int time = 0;
            // Play time is rounded up to a 30-second bucket: 45 s reports 60. At 120 s or more no
            // time event is sent.
            if (playTime < 30) {
                time = 30;
            } else if (playTime < 60) {
                time = 60;
            } else if (playTime < 90) {
                time = 90;
            } else if (playTime < 120) {
                time = 120;
            }
            if (time > 0) {
                FirebaseUtils.gameTimeless(time + "", "level" + realLevel);
            }
            FirebaseUtils.levelComplete("level" + realLevel);
            if (WoodConstant.isFristEnterGame) {
                FirebaseUtils.firstEnterComplete("level" + realLevel);
            }
            // updateLevel1 returning false marks a first completion of this level, which sends its
            // own event.
            if (!LevelComplete.getInstance().updateLevel1(realLevel)) {
                FirebaseUtils.fristComplete("level" + realLevel);
            }
            touchDisable();
            LevelConstant.status = 2;
            // After 0.5 s the world is emptied. Part 1 plays the completion spine and particles,
            // then switches to part 2 through the transition. Part 2 may show an interstitial
            // first, then the pass-level flow.
            stage.addAction(Actions.delay(0.5f, Actions.run(() -> {
                clearWorld();
                //先播放游戏完成动画
                if (LevelConstant.part == 1) {
                    AudioProcess.playSound(AudioType.LEVEL_COMPLETE);
                    SpineActor spineActor = new SpineActor("spine/B/settlement");
                    rootView.addActor(spineActor);
                    showSuccessLizi();
                    if (LevelConstant.part == 1) {
                        spineActor.setSkin("1");
                    } else {
                        spineActor.setSkin("2");
                    }
                    spineActor.setPosition(540, 1060, Align.center);
                    spineActor.setAnimation("1", false);
                    spineActor.setScale(ScreenUtils.screenScale());
                    // When the completion animation ends, the static part becomes 2 before
                    // reloading, so the next GameScreen starts the second half.
                    spineActor.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
                        @Override
                        public void complete(AnimationState.TrackEntry entry) {
                            super.complete(entry);
                            LevelConstant.part = 2;
                            //切换界面
                            reloadWithTransition();
                            return;
                        }
                    });
                } else {
                    if (WoodConstant.gameListener.isInterstitial()) {
                        FirebaseUtils.ad_interstitial("end");
                        WoodConstant.gameListener.showInterstitial5();
                        // The 0.2 s delay gives the interstitial time to appear before the success
                        // flow starts.
                        stage.addAction(Actions.delay(0.2f, Actions.run(() -> {
                            showPassLevelAnimation();
                        })));
                    } else {
                        showPassLevelAnimation();
                    }
                }

            })));
        }
    }

    private void reloadWithTransition() {
        // Full-screen cover animation with the holiday skin when shengdan is set. On completion
        // its listener is cleared so it fires once, it switches to idle, and GameScreen is loaded.
        SpineActor switchScene = new SpineActor("spine/zhezhao");
        if(WoodConstant.shengdan){
            switchScene.setSkin("christmas");
        }else {
            switchScene.setSkin("1");
        }
        stage.addActor(switchScene);
        switchScene.setPosition(Constant.GAMEWIDTH / 2, Constant.GAMEHIGHT / 2, Align.center);
        switchScene.setAnimation("animation", false);
        AudioProcess.playSound(AudioType.CHANGE_STAGE);
        switchScene.setScale(ScreenUtils.screenScale());
        switchScene.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                switchScene.getAnimaState().clearListeners();
                switchScene.setAnimation("idle", false);
                Constant.currentActiveScreen.setScreen(GameScreen.class);
            }
        });
    }

    private void showSuccessLizi() {
        // Two particle effects at the left and right screen edges at y 0, the left one mirrored.
        EffectTool1 actor = new EffectTool1("lizi/success/jiesuanlizi");
        rootView.addActor(actor);
        actor.setPosition(-offsetX, 0, Align.center);
        actor.setFlipX();
        EffectTool1 actor1 = new EffectTool1("lizi/success/jiesuanlizi");
        rootView.addActor(actor1);
        actor1.setPosition(1080 + offsetX, 0, Align.center);
    }

    private void showPassLevelAnimation() {
        // Until the player has rated, levels 4 and 12 show the rating dialog, and the success
        // dialog follows when it closes. In every other case an interstitial may be shown first,
        // and its event is logged only when showInterstitial30 returns true; the success dialog
        // then opens after 0.2 s.
        if (!WoodGamePreferece.getInstance().isSaveRate()) {
            if (LevelConstant.levelIndex == 4 || LevelConstant.levelIndex == 12) {
                dialogManager.showDialog(new RateDialog(new Runnable() {
                    @Override
                    public void run() {
                        showDialog(new SuccessDialog());
                    }
                }));
            } else {
                if (WoodConstant.gameListener.isInterstitial()) {
                    if (WoodConstant.gameListener.showInterstitial30()) {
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
                if (WoodConstant.gameListener.showInterstitial30()) {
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

    @Override
    protected BaseDialog back() {
        return super.back();
    }

    public void hideTip(boolean isShowThree, boolean isShowFive, boolean isShowTen) {
        // Shows the requested bubble and hides any other that is already showing. A requested
        // bubble must already exist, which each caller ensures by building it just before.
        if (isShowThree) {
            threeTip.showTip();
        } else {
            if (threeTip != null && threeTip.isAlreadyShow()) {
                threeTip.hide();
            }
        }
        if (isShowFive) {
            fiveTip.showTip();
        } else {
            if (fiveTip != null && fiveTip.isAlreadyShow()) {
                fiveTip.hide();
            }
        }
        if (isShowTen) {
            tenTip.showTip();
        } else {
            if (tenTip != null && tenTip.isAlreadyShow()) {
                tenTip.hide();
            }
        }
    }

    @Override
    public void hide() {
        // Clears the coin manager's state before the base screen hides.
        CoinManager.getCoinManager().clearAll();
        super.hide();
    }

    private void  step1() {
        // Marks the guide as done in memory and in preferences, so later success events do not
        // report level 1.
        LevelConstant.guide = false;
        WoodGamePreferece.getInstance().updateGuide();
        // The looping hand starts at the first target, (379, 334). The success spine is centred on
        // it and plays after 0.4 s, when touch is also enabled, and again at 1.4 s; each completed
        // loop of the hand schedules it 1.4 s later.
        handSpine = new SpineActor("spine/yindao");
        handSpine.setPosition(379, 334);
        handSpine.setAnimation("animation", true);

        handSpine.addAction(Actions.delay(1.4f, Actions.run(() -> successSpine.setAnimation("chenggong", false))));
        handSpine.addAction(Actions.delay(0.4f, Actions.run(() -> {
            successSpine.setAnimation("chenggong", false);
            touchEnable();
        })));
        handSpine.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                handSpine.addAction(Actions.delay(1.4f, Actions.run(() -> successSpine.setAnimation("chenggong", false))));
            }
        });
        // The first caption sits above the game view's centre. The success spine, then the
        // caption, then the hand are added, so the hand is drawn on top.
        stepTip = new Image(Asset.getAsset().getTexture("common/guideOneTip.png"));
        stepTip.setPosition(gameView.getWidth() / 2, 664, Align.center);
        successSpine = new SpineActor("spine/badingzichenggongshibai");
        gameView.addActor(successSpine);
        successSpine.setPosition(handSpine.getX(Align.center), handSpine.getY(Align.center), Align.center);
        gameView.addActor(stepTip);
        gameView.addActor(handSpine);


        stepTip.setOrigin(Align.center);
        // The caption pops in: it fades in over 0.0667 s while scaling from 0.7 up to 1.1 and back
        // to 1.
        stepTip.getColor().a = 0;
        stepTip.setScale(0.7f, 0.7f);
        stepTip.addAction(Actions.parallel(Actions.fadeIn(0.0667f),
                Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.1333f, new BseInterpolation(0, 0, 0.75f, 1)), Actions.scaleTo(1, 1, 0.23337f, new BseInterpolation(0.25f, 0, 0.75f, 1)))));


    }

    private void step2() {
        // Moves the guide to stage 2, which stops render from running step2 again.
        LevelConstant.guideTip = 2;

        // The hand moves to the second target at y 844. step1's listener is cleared, so each loop
        // now plays the success spine only 0.4 s after it ends.
        handSpine.setPosition(379, 844);

        handSpine.getAnimaState().clearListeners();
        handSpine.setAnimation("animation", true);
        handSpine.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                handSpine.addAction(Actions.delay(0.4f, Actions.run(() -> successSpine.setAnimation("chenggong", false))));
            }
        });
        // The old caption is removed before the second one is made at y 994 with the same pop-in;
        // the success spine follows the hand to its new place.
        if (stepTip != null) {
            stepTip.remove();
            stepTip = null;
        }
        stepTip = new Image(Asset.getAsset().getTexture("common/guideTwoTip.png"));
        stepTip.setPosition(gameView.getWidth() / 2, 994, Align.center);
        successSpine.setPosition(handSpine.getX(Align.center), handSpine.getY(Align.center), Align.center);
        gameView.addActor(stepTip);
        stepTip.setOrigin(Align.center);
        stepTip.getColor().a = 0;
        stepTip.setScale(0.7f, 0.7f);
        stepTip.addAction(Actions.parallel(Actions.fadeIn(0.0667f),
                Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.1333f, new BseInterpolation(0, 0, 0.75f, 1)), Actions.scaleTo(1, 1, 0.23337f, new BseInterpolation(0.25f, 0, 0.75f, 1)))));
    }
}
