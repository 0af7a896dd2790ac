/*
 * Builds the game's main menu and prepares saved data before play starts. show() first adds the
 * background, a logo named "logo_7" and a snow effect, then calls showMain(), either at once or
 * when a LoadingGroup finishes. showMain() loads the cocos layout and runs initMainData(), which
 * updates day counters, coins, rewards and the current level. Unless LevelConstant.guide is set,
 * it then runs mainView() to wire the buttons and enterMainGame() to animate the entrance. The
 * entrance ends in a chain of sign-in dialogs. The play button leads to GameScreen through
 * startGame(). State is shared through static LevelConstant and WoodConstant fields and the
 * WoodGamePreferece singleton.
 */
package kw.woodnuts.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.loader.SpineActor;
import com.kw.gdx.BaseGame;
import com.kw.gdx.animation.effect.EffectTool;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.resource.cocosload.CocosResource;
import com.kw.gdx.screen.BaseScreen;
import com.kw.gdx.sound.AudioProcess;
import com.kw.gdx.sound.AudioType;
import com.kw.gdx.utils.ConvertUtil;
import com.kw.gdx.utils.ImageUtils;
import com.kw.gdx.view.dialog.base.BaseDialog;
import com.ui.plist.PlistAtlas;

import kw.woodnuts.coinmanager.CoinManager;
import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.date.DateUtils;
import kw.woodnuts.date.YmdBean;
import kw.woodnuts.dialog.ChrimasDialog;
import kw.woodnuts.dialog.DisconnectedDialog;
import kw.woodnuts.dialog.FinishAllDialog;
import kw.woodnuts.dialog.OutSevenDayDialog;
import kw.woodnuts.dialog.SettingDialog;
import kw.woodnuts.dialog.SignDialog;
import kw.woodnuts.dialog.SkinDialog;
import kw.woodnuts.documemt.ThemeType;
import kw.woodnuts.flurryfirebase.FirebaseUtils;
import kw.woodnuts.group.ClipGroupAll;
import kw.woodnuts.group.CoinGroup;
import kw.woodnuts.group.LevelGroup;
import kw.woodnuts.group.LoadingGroup;
import kw.woodnuts.group.UnlockTipGroup;
import kw.woodnuts.jiami.FileJmUtils;
import kw.woodnuts.listener.GameButtonListener;
import kw.woodnuts.manager.LianShengManager;
import kw.woodnuts.preferece.WoodGamePreferece;
import kw.woodnuts.utils.ScreenUtils;

public class MainScreen extends BaseScreen {

    /**
     * Both groups come from the cocos layout and are assigned in mainView(), so they are null
     * until it runs.
     */
    private Group skinBtn, playBtn;
    /**
     * Wraps the "level" group so its visible width can be clipped; enterMainGame() skips the clip
     * animation while this is still null.
     */
    private ClipGroupAll clipGroupPanel;
    private Actor settingBtn;
    private Image skinTipRdP;
    private EffectTool xuehualizi;
    private Image bgImg;
    /**
     * skinBtnX and settingBtnX keep the button positions from before they are shifted sideways by
     * offsetX.
     */
    private float skinBtnX;
    private float settingBtnX;


    private Actor skinBtn_11, setting_11, bottomboard_2;
    private float skinBtn_11X, setting_11X;
    private CoinGroup coinGroup;
    private Image logo;
    private float playBtnY, logoY;
    /**
     * Both tips are created lazily on first use and then reused, only being repositioned.
     */
    private UnlockTipGroup unlockTipFive, unlockTipImg;
    /**
     * Set by showSign() when seven days have passed since the saved enter date or the saved flag
     * is set; read later by the SignDialog callback.
     */
    private boolean showOutSenven;
    /**
     * Lowest LevelConstant.levelIndex at which the skin button is unlocked and clickable.
     */
    private int unlockSkin = 6;
    /**
     * Becomes true only after a SignDialog has been shown, so later showSign() calls do nothing;
     * the early returns before that point leave it false.
     */
    private boolean showSign = false;
    private TextField field;

    /**
     * Copied from LevelConstant.loadingEnter in the constructor.
     */
    private boolean showLoadingPanel;

    public MainScreen(BaseGame game) {
        super(game);
        // The static flag is read once and cleared straight away, so only the first MainScreen
        // built after it is set shows the loading panel.
        showLoadingPanel = LevelConstant.loadingEnter;
        LevelConstant.loadingEnter = false;
        AudioProcess.stopSound(AudioType.TIME_WARNING);
    }

    @Override
    public void show() {
        super.show();

        showMainScreenBg();

        // The loading panel defers showMain() to its callback, so the layout and data setup wait
        // until loading has finished.
        if (showLoadingPanel) {
            LoadingGroup loadingGroup = new LoadingGroup(new Runnable() {
                @Override
                public void run() {
                    showMain();
                }
            });
            rootView.addActor(loadingGroup);
            loadingGroup.setPosition(540, 579, Align.center);
        } else {
            showMain();
        }
    }

    private void showMain() {

        //读取cocos文件来
        Group screen = CocosResource.loadFile("cocos/mainScreen.json");
        // The layout has its own "logo_7", which is hidden. The logo added by showMainScreenBg()
        // is a direct child of rootView, so later lookups of "logo_7" on rootView find that logo
        // first.
        screen.findActor("logo_7").setVisible(false);
        rootView.addActor(screen);

        // The snow effect was added before the layout, so it is brought forward to stay drawn
        // above it.
        if (xuehualizi != null) {
            xuehualizi.toFront();
        }

        initMainData();

        // Play, level and bottom panel are hidden first, so in the guide case they never show
        // before the screen switches to TestGameScreen.
        setMainView(false);

        if (!LevelConstant.guide) {

            setMainView(true);
            mainView();
            enterMainGame();

        } else {
            setScreen(new TestGameScreen(game));
        }
    }

    /**
     * The order matters here: the guide-reward check reads LevelConstant.levelIndex before it is
     * overwritten from the saved level further down.
     */
    public void initMainData() {
        WoodConstant.playDayCount = WoodGamePreferece.getInstance().getOpenGameCount();
        //添加记录进入一天的游戏数据
        YmdBean bean = DateUtils.getDataBean();

        // The date key has no zero padding. It is compared with the saved open date, so the
        // open-day counter rises at most once per calendar day.
        String currentDate = bean.getYear() + "_" + bean.getMonth() + "_" + bean.getDay();

        if (!currentDate.equals(WoodGamePreferece.getInstance().getOpenGameDate())) {
            // For example, a stored count of 3 on a new day becomes 4, is stored with today's key
            // and is published in WoodConstant.playDayCount.
            int count = WoodGamePreferece.getInstance().getOpenGameCount() + 1;
            WoodConstant.playDayCount = count;
            WoodGamePreferece.getInstance().openGameDate(currentDate, count);
        }

        // Input stays off until mainView() schedules touchEnable() 1.8 seconds later.
        touchDisable();

        //记录游戏内获取的金币
        WoodGamePreferece.getInstance().saveCoinLiji(WoodGamePreferece.getInstance().getTmepCoinNum());

        //清空当前的金币数值
        WoodGamePreferece.getInstance().tempCoinNum(0);

        // The pending coin value is read and its store cleared before being passed to saveCoin, so
        // reopening the menu does not hand it out twice.
        int tmepCoin = WoodGamePreferece.getInstance().getTempCoin();
        WoodGamePreferece.getInstance().saveTempCoin(0);

        WoodGamePreferece.getInstance().saveCoin(tmepCoin);

        // This reward flag is consumed before the diamond is granted, so each set of the flag
        // grants one diamond.
        if (WoodGamePreferece.getInstance().isTime()) {
            WoodGamePreferece.getInstance().addTime(false);
            WoodGamePreferece.getInstance().saveDiamond2(1, true);
        }

        // Also consumed on read. With the guide flag off a diamond is granted at once; with it on,
        // the grant and the flag clearing wait until levelIndex is above 10, and until then this
        // reward flag is spent with no grant.
        if (WoodGamePreferece.getInstance().isLight()) {
            WoodGamePreferece.getInstance().addLight(false);
            //新手引导后奖励一个钻石，然后检测是否到关卡11，如果到11关则去掉新手标志
            if (!WoodGamePreferece.getInstance().getGuideFlag()) {
                WoodGamePreferece.getInstance().saveDiamond2(1, true);
            } else {
                if (LevelConstant.levelIndex > 10) {
                    WoodGamePreferece.getInstance().saveGuideFlag(false);
                    WoodGamePreferece.getInstance().saveDiamond2(1, true);
                }
            }

        }

        int level = WoodGamePreferece.getInstance().getNoLimitLevel();

        // Past MAXLEVEL, levelIndex keeps its old value and only finishAll is set, which makes the
        // play button open FinishAllDialog.
        if (level > LevelConstant.MAXLEVEL) {
            LevelConstant.finishAll = true;
        } else {
            LevelConstant.levelIndex = level;
            WoodGamePreferece.getInstance().focusSaveLevel();
        }
        if (level > 6) {
            WoodGamePreferece.getInstance().saveFristBox();
        }

        stage.addActor(CoinManager.getCoinManager().getBeitai());

        logo = rootView.findActor("logo_7");

        if (WoodConstant.shengdan) {
            ImageUtils.changeImageTexture(logo, Asset.getAsset().getTexture("cocos/chris/logo_christmas.png"));
        }

        // Here logo is the logo made in showMainScreenBg(); its centre Y is recorded, then it is
        // set back to 1489 above offsetY.
        logoY = logo.getY(Align.center);
        logo.setY(offsetY + 1489, Align.center);

        if (WoodConstant.showFirebaseLog) {
            Label label = new Label("", new Label.LabelStyle() {
                {
                    this.font = Asset.getAsset().loadBitFont("cocos/font/cali_42.fnt");
                }
            }) {
                // The label resizes itself each frame with pack() and is pinned to y = 0, so it
                // grows with its text while staying at the bottom edge.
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

        // Debug only: each file in the local "level" folder is decrypted into "jiamiLevel/" as a
        // .bmp file, and a CSV row is built for it.
        if (Constant.realseDebug) {
            FileHandle csvFile = Gdx.files.local("../out/level.csv");

            FileHandle encryptedDir = Gdx.files.local("jiamiLevel/");

            FileHandle levelDir = Gdx.files.local("level");

            StringBuilder sb = new StringBuilder();

            sb.append("id,level,levelpart");
            sb.append("\n");
            int id = 0;
            for (FileHandle levelFile : levelDir.list()) {
                String fileName = levelFile.name();

                // The extension and the word "level" are removed to get the number; for example
                // "level7.json" gives "level7" and then "7".
                String realName = fileName.substring(0, fileName.lastIndexOf("."));
                String levelStr = realName.replace("level", "");
                int level2 = ConvertUtil.convertToInt(levelStr, 0);

                FileJmUtils.decrypt(levelFile.file().getAbsolutePath(), encryptedDir.file().getAbsolutePath() + "/" + realName + ".bmp");

                id++;
                // Two level files make up one part: level 7 gives (6)/2+1 = 4 and is odd, so
                // "4-1"; level 8 gives 7/2+1 = 4 and is even, so "4-2".
                String levelPart = "" + ((level2 - 1) / 2 + 1);

                if (level2 % 2 == 0) {
                    levelPart += "-2";
                } else {
                    levelPart += "-1";
                }

                sb.append(id + ",");
                sb.append(levelPart);
                sb.append(",");
                sb.append(levelStr);
                sb.append("\n");
            }

            try {
                // The second argument false overwrites any earlier CSV rather than appending to
                // it.
                csvFile.writeString(sb.toString(), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Debug only: a white square opens the platform text input, and the entered number becomes
        // the level to start.
        if (Constant.realseDebug) {
            Image btn = new Image(Asset.getAsset().getTexture("white.png"));
            btn.setSize(100, 100);
            addActor(btn);
            btn.setPosition(540, 200, Align.center);
            btn.addListener(new GameButtonListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    try {
                        Gdx.input.getTextInput(new Input.TextInputListener() {
                            @Override
                            public void input(String text) {
                                // Input that cannot be converted gives -1, and the game is still
                                // started with that index.
                                LevelConstant.levelIndex = ConvertUtil.convertToInt(text, -1);
                                startGame();
                                System.out.println(text + "--------------------");
                                System.out.println("===============");
                            }

                            @Override
                            public void canceled() {

                            }
                        }, "", "", "");
                    } catch (Exception e) {

                    }
                }
            });
        }

        /// 检查今天有没有通关记录
        YmdBean ymdBean = DateUtils.getDataBean();
        String currentDate2 = ymdBean.getYear() + "_" + ymdBean.getMonth() + "_" + ymdBean.getDay();

        String date = WoodGamePreferece.getInstance().getDayFinishLevelDate();
        // This runs once per new day. The stored day counter is advanced and the result is kept in
        // WoodConstant.installDays.
        if (!date.equals(currentDate2)) {
            WoodGamePreferece.getInstance().dayFinishLevelDate(ymdBean.getYear(), ymdBean.getMonth(), ymdBean.getDay());

            int days = WoodGamePreferece.getInstance().getDays();

            WoodConstant.installDays = WoodGamePreferece.getInstance().addDays(days + 1);

            // Only install days 2 to 8 are logged. The label uses the count from before the
            // increment, so a stored 2 logs "Day2".
            if (WoodConstant.installDays > 1 && WoodConstant.installDays <= 8) {
                FirebaseUtils.dayFinishLevel("Day" + days, "level" + WoodGamePreferece.getInstance().getLevelNum());
            }

        }

    }

    /**
     * Runs before the cocos layout is loaded, so these actors sit underneath it in rootView; the
     * background is also pushed to the back.
     */
    private void showMainScreenBg() {
        bgImg = new Image(Asset.getAsset().getTexture("cocos/loading/bg.png"));
        rootView.addActor(bgImg);
        bgImg.toBack();

        bgImg.setOrigin(Align.center);

        // Scaling around the centre lets the background fill screens with a different aspect from
        // the design size.
        bgImg.setScale(ScreenUtils.screenScale());

        if (WoodConstant.shengdan) {
            logo = new Image(Asset.getAsset().getTexture("cocos/chris/logo_christmas.png"));
        } else {
            logo = new Image(Asset.getAsset().getTexture("common/logo.png"));
        }

        rootView.addActor(logo);
        // The name lets initMainData() find this logo through rootView.findActor("logo_7").
        logo.setName("logo_7");
        logo.setPosition(540, 1489 + offsetY, Align.center);

        xuehualizi = new EffectTool("lizi/xiaxue_1");
        rootView.addActor(xuehualizi);
        xuehualizi.setPosition(540, 1920 + offsetY);
    }

    /**
     * The actors come from the cocos layout, so this must only be called after showMain() has
     * added it; before that the lookups return null.
     */
    public void setMainView(boolean visible) {
        findActor("Play_10").setVisible(visible);
        findActor("level").setVisible(visible);
        findActor("bottomPanel").setVisible(visible);
    }

    private void mainView() {
        // Tasks count as open from saved level 5 on, matching the lock state set on taskBtn
        // further down.
        WoodConstant.everyTaskOpen = WoodGamePreferece.getInstance().getLevelNum() >= 5;

        // The 1.8 second delay keeps touch off while the entrance animations run; the play
        // button's own sequence ends after about 1.43 seconds.
        stage.addAction(Actions.delay(1.8f, Actions.run(new Runnable() {
            @Override
            public void run() {
                touchEnable();
            }
        })));

        Group levelBg = findActor("level");

        // The clip group takes the level panel's size and centre, and the panel is moved to 0,0
        // inside it, so its on-screen position does not change.
        clipGroupPanel = new ClipGroupAll();
        clipGroupPanel.setSize(levelBg.getWidth(), levelBg.getHeight());
        levelBg.getParent().addActor(clipGroupPanel);
        clipGroupPanel.setPosition(levelBg.getX(Align.center), levelBg.getY(Align.center), Align.center);

        levelBg.setPosition(0, 0);

        // The full width here is only the starting value; enterMainGame() sets it to 0 and then
        // calls clipThis(0.2f).
        clipGroupPanel.setClipWidth(levelBg.getWidth());

        clipGroupPanel.addActor(levelBg);

        LevelGroup levelGroup = new LevelGroup(rootView);
        levelBg.addActor(levelGroup);
        levelBg.findActor("kuang_16").toFront();
        levelBg.findActor("kuang_16").setY(62.5f, Align.center);


        ///开始游戏按钮
        playBtn = rootView.findActor("Play_10");

        if (WoodConstant.shengdan) {
            Image rb = new Image(Asset.getAsset().getTexture("cocos/chris/bar_riband.png"));
            clipGroupPanel.addActor(rb);
            rb.setPosition(clipGroupPanel.getWidth() / 2, clipGroupPanel.getHeight() / 2 - 5, Align.center);
            rb.setTouchable(Touchable.disabled);

            Image mz = new Image(Asset.getAsset().getTexture("cocos/chris/mz.png"));
            playBtn.addActor(mz);
            mz.setPosition(42, 157, Align.center);

            rb.getColor().a = 0;
            rb.addAction(Actions.fadeIn(0.2f));

        }

        Actor playBenBg = playBtn.findActor("PlayImg");

        // The Y is set to 720 before being stored in playBtnY and then lowered by offsetY; for
        // example with offsetY 100 the centre ends at 620.
        playBtn.setY(720, Align.center);

        SpineActor spine = new SpineActor("spine/anniu");
        playBtn.addActor(spine);
        spine.setPosition(playBenBg.getX(Align.center), playBenBg.getY(Align.center), Align.center);
        // The spine takes over the name "PlayImg", and the original image is renamed and hidden,
        // so later lookups of "PlayImg" return the animation.
        spine.setName("PlayImg");
        playBenBg.setName("errpr");
        playBenBg.setVisible(false);
        spine.toBack();
        spine.setAnimation("animation2", true);

        playBtn.setTouchable(Touchable.enabled);
        playBtn.addListener(new GameButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // A second or later press first steps LianShengManager and resets it when step()
                // returns true; the first press only sets enterGameEd.
                if (!LevelConstant.finishAll) {
                    if (WoodConstant.enterGameEd) {
                        if (LianShengManager.step()) {
                            LianShengManager.reset();
                        }
                    }
                    WoodConstant.enterGameEd = true;
                    startGame();
                } else {
                    showDialog(new FinishAllDialog());
                }

                // This delayed sound is queued whichever branch ran, on top of the one startGame()
                // plays at once.
                stage.addAction(Actions.delay(1f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        AudioProcess.playSound(AudioType.CHANGE_STAGE);
                    }
                })));

            }
        });

        playBtnY = playBtn.getY(Align.center);
        playBtn.setY(playBtnY - offsetY, Align.center);


        skinBtn = rootView.findActor("skinBtn");
        skinBtn.setOrigin(Align.center);
        skinBtnX = skinBtn.getX(Align.center);

        // The skin button and its label are shifted left by offsetX, and the setting button and
        // its label right, keeping them near the screen edges.
        skinBtn.setX(skinBtn.getX() - offsetX);

        skinTipRdP = new Image(Asset.getAsset().getTexture("common/red dot.png"));
        skinTipRdP.setPosition(144.95f, 155.34f, Align.center);


        // The red dot is only attached when isTipUser() or isChrs() holds; it is still created in
        // every case, so later callbacks can use it.
        if (LevelConstant.levelIndex >= unlockSkin) {

            if (WoodGamePreferece.getInstance().isTipUser()) {
                skinBtn.addActor(skinTipRdP);
            } else {
                if (WoodGamePreferece.getInstance().isChrs()) {
                    skinBtn.addActor(skinTipRdP);
                }
            }

            skinBtn.findActor("skinBtn_13").setVisible(true);
            skinBtn.findActor("board_lock").setVisible(false);
            skinBtn.findActor("lock").setVisible(false);

            skinBtn.addListener(new GameButtonListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);


                    // The tip flag is read before being cleared, so this click still chooses the
                    // NAIL theme with id 310 from the old value.
                    boolean tipUser = WoodGamePreferece.getInstance().isTipUser();

                    WoodGamePreferece.getInstance().tipUser(false);

                    skinTipRdP.setVisible(false);


                    if (tipUser) {
                        LevelConstant.ThemeType = ThemeType.NAIL;
                        LevelConstant.ThemeId = 310;
                    } else {
                        if (WoodGamePreferece.getInstance().isChrs()) {
                            LevelConstant.ThemeType = ThemeType.NAIL;
                            LevelConstant.ThemeId = 310;
                        } else {
                            LevelConstant.ThemeType = ThemeType.SMALLBG;
                            LevelConstant.ThemeId = -1;
                        }
                    }

                    // When the skin dialog calls back, the level bubbles are refreshed and the red
                    // dot stays hidden only if isChrsSelect() holds.
                    showDialog(new SkinDialog(new Runnable() {
                        @Override
                        public void run() {
                            levelGroup.updateBobble();
                            if (WoodGamePreferece.getInstance().isChrsSelect()) {
                                skinTipRdP.setVisible(false);
                            } else {
                                if (skinTipRdP != null)
                                    skinTipRdP.setVisible(true);
                            }
                        }
                    }));
                }
            });

        } else {
            skinBtn.findActor("board_1").setVisible(false);
            skinBtn.findActor("skinBtn_13").setVisible(false);
            skinBtn.findActor("lock").setVisible(true);
            // Locked state: a plain ClickListener is used here, and a tap shows the unlock tip
            // above the button.
            skinBtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    unlockTip();
                }
            });
        }


        settingBtn = rootView.findActor("settingBtn");
        settingBtn.setOrigin(Align.center);
        settingBtnX = settingBtn.getX();
        settingBtn.setX(settingBtn.getX() + offsetX);
        settingBtn.addListener(new GameButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showDialog(new SettingDialog());
            }
        });

        bottomboard_2 = rootView.findActor("Bottomboard_2");
        // With the origin at the top, the scale enlarges the bottom board downward, so its top
        // edge stays in place.
        bottomboard_2.setOrigin(Align.top);
        bottomboard_2.setScale(ScreenUtils.screenScale());
        skinBtn_11 = rootView.findActor("SkinFont_14");
        skinBtn_11X = skinBtn_11.getX();
        skinBtn_11.setX(skinBtn_11.getX() - offsetX);

        setting_11 = rootView.findActor("setting_11");
        setting_11X = setting_11.getX();
        setting_11.setX(setting_11.getX() + offsetX);

        coinGroup = CoinManager.getCoinManager().createCoin();
        rootView.addActor(coinGroup);
        coinGroup.setPosition(32 - offsetX, 1802 + offsetY);

        Group pbottom = rootView.findActor("bottomPanel");

        // The bottom panel is lowered by offsetY here; enterMainGame() then slides it in from
        // below to the centre saved at that point.
        pbottom.setY(pbottom.getY(Align.center) - offsetY, Align.center);

        Image snowImg = new Image(Asset.getAsset().getTexture("cocos/chris/xuex.png"));
        pbottom.addActor(snowImg);
        snowImg.setOrigin(Align.bottom);
        snowImg.setScale(ScreenUtils.screenScale());
        // The snow strip is anchored by its bottom edge at y 406 in the panel and scaled upward
        // from there.
        snowImg.setPosition(540, 406, Align.bottom);


        // The task button is always hidden here; only its inner lock and unlock parts are set from
        // the saved level.
        Group taskBtn = findActor("taskBtn");
        taskBtn.setVisible(false);
        if (WoodGamePreferece.getInstance().getLevelNum() >= 5) {
            taskBtn.findActor("board_lock").setVisible(false);
            taskBtn.findActor("board_1").setVisible(true);
            taskBtn.findActor("lock_0").setVisible(false);
        } else {
            taskBtn.findActor("board_lock").setVisible(true);
            taskBtn.findActor("board_1").setVisible(false);
            taskBtn.findActor("icon").setVisible(false);
        }
        findActor("Taskx_3").setVisible(false);

    }

    /**
     * Input is turned off, part is set to 1 and a full-screen spine plays once. The change to
     * GameScreen waits until that animation completes.
     */
    private void startGame() {
        FirebaseUtils.popup_click("play");

        touchDisable();
        LevelConstant.part = 1;
        final SpineActor genhuan = new SpineActor("spine/zhezhao");
        if (!WoodConstant.shengdan) {
            genhuan.setSkin("1");
        } else {
            genhuan.setSkin("christmas");
        }

        stage.addActor(genhuan);
        genhuan.setPosition(Constant.GAMEWIDTH / 2.0f, Constant.GAMEHIGHT / 2.0f, Align.center);
        genhuan.setAnimation("animation", false);
        AudioProcess.playSound(AudioType.CHANGE_STAGE);
        genhuan.setScale(ScreenUtils.screenScale());
        genhuan.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                // The listeners are cleared first, so completing "idle" cannot trigger a second
                // screen change.
                genhuan.getAnimaState().clearListeners();
                genhuan.setAnimation("idle", false);
                Constant.currentActiveScreen.setScreen(GameScreen.class);
            }
        });
    }

    /**
     * Any failure to parse falls back to part 1, including an exception from the field itself; for
     * example "12" gives 12 and "abc" gives 1.
     */
    public int readTextFieldValue(TextField field) {
        int part;
        try {
            String text = field.getText();
            part = Integer.parseInt(text);
        } catch (Exception e) {
            e.printStackTrace();
            part = 1;
        }
        return part;
    }

    public void enterMainGame() {

        AudioProcess.playMusic(AudioType.MUSIC_HOME);

        WoodConstant.gameListener.showBanner();

        Actor bottomPanel = findActor("bottomPanel");
        float bottomY = bottomPanel.getY(Align.center);
        // The panel first goes fully below the view with its top edge at -offsetY. After 0.3
        // seconds it slides back to its saved centre Y in 0.3 seconds.
        bottomPanel.setY(-offsetY, Align.top);
        bottomPanel.addAction(Actions.sequence(Actions.delay(0.3f), Actions.moveToAligned(bottomPanel.getX(Align.center), bottomY, Align.center, 0.3f, Interpolation.sineOut)));

        if (clipGroupPanel != null) {
            clipGroupPanel.setClipWidth(0);
            clipGroupPanel.clipThis(0.2f);
        }

        //playbn动画

        Actor playButton = findActor("Play_10");
        // The button starts transparent. After 1 second it snaps to 0.7 scale, grows to 1.05 in
        // 0.2333 seconds, then settles at 1 in 0.2 seconds.
        playButton.getColor().a = 0;

        playButton.addAction(Actions.parallel(
                Actions.sequence(Actions.delay(1), Actions.scaleTo(0.7f, 0.7f, 0),
                        Actions.scaleTo(1.05f, 1.05f, 0.2333f, Interpolation.sineOut),
                        Actions.scaleTo(1f, 1f, 0.2f, Interpolation.sine)),
                Actions.sequence(Actions.delay(1), Actions.fadeIn(0.166667f), Actions.delay(0.1f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {

                                if (WoodConstant.shengdan) {
                                    showChrms();
                                } else {
                                    showSign();
                                }

                            }
                        }))));


        //金币显示
        float newLeft = coinGroup.getX(Align.center);
        float newTop = coinGroup.getY(Align.center);
        // The coin group's bottom edge is put 70 units above its old centre. After 0.6 seconds it
        // moves back to that centre in 0.25 seconds.
        coinGroup.setY(70 + newTop, Align.bottom);
        coinGroup.addAction(Actions.sequence(Actions.delay(0.5f + 0.1f), Actions.moveToAligned(newLeft, newTop, Align.center, 0.25f, Interpolation.pow2Out)));

    }

    private void showChrms() {
        // The extra dialog is only offered from saved level 6 and until isShowChris() reports it
        // as shown; every other path goes straight to showSign().
        if (WoodGamePreferece.getInstance().getNoLimitLevel() >= 6) {
            if (!WoodGamePreferece.getInstance().isShowChris()) {
                showDialog(new ChrimasDialog(new Runnable() {
                    @Override
                    public void run() {
                        showSign();
                        if (skinTipRdP != null) {
                            // This puts the red dot back on the skin button after the dialog,
                            // whatever its earlier state.
                            skinBtn.addActor(skinTipRdP);
                        }
                    }
                }));
            } else {
                showSign();
            }
        } else {
            showSign();
        }
    }

    private void unlockTip() {
        // The tip is built once. It is then placed above the skin button on every call, so it
        // follows the button after it has been moved.
        if (unlockTipImg == null) {
            Actor skinActor = rootView.findActor("skinBtn");
            PlistAtlas pa = Asset.getAsset().getPlist("cocos/plist/main.plist");
            unlockTipImg = new UnlockTipGroup(new Image(pa.findRegion("main/Unlockatleve7")));
            rootView.addActor(unlockTipImg);
            unlockTipImg.setPosition(skinActor.getX(Align.center), skinActor.getY(Align.top) - offsetY, Align.bottom);
        }
        unlockTipImg.setPosition(skinBtn.getX(Align.center), skinBtn.getY(Align.top) - offsetY, Align.bottom);
        unlockTipImg.showTip();
    }

    /**
     * This works like unlockTip() but anchors the tip above the task button.
     */
    public void unloackFive() {
        Actor taskBtn = rootView.findActor("taskBtn");
        if (unlockTipFive == null) {
            unlockTipFive = new UnlockTipGroup(new Image(Asset.getAsset().getTexture("common/bubble.png")));
            rootView.addActor(unlockTipFive);
            unlockTipFive.setPosition(taskBtn.getX(Align.center), taskBtn.getY(Align.top) - offsetY, Align.bottom);
        }
        unlockTipFive.setPosition(taskBtn.getX(Align.center), taskBtn.getY(Align.top) - offsetY, Align.bottom);
        unlockTipFive.showTip();
    }

    @Override
    protected BaseDialog back() {
        return null;
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // The timer is not reset while connected, so disConnectedTime counts the total time spent
        // offline rather than one unbroken outage.
        if (WoodConstant.gameListener.isConnect()) {
            return;
        }

        if (LevelConstant.showDisconnectedDialog) {
            return;
        }

        LevelConstant.disConnectedTime += delta;

        // After 20 seconds offline (about 1200 frames at 60 fps) the dialog is shown once. The
        // flag then stops any further counting on this screen until it is cleared.
        if (LevelConstant.disConnectedTime >= 20.0f) {
            LevelConstant.disConnectedTime = 0;
            LevelConstant.showDisconnectedDialog = true;
            showDialog(new DisconnectedDialog());
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void hide() {
        // Coin actors are cleared before the base class hides the screen.
        CoinManager.getCoinManager().clearAll();
        super.hide();
    }

    private void showSign() {
        if (!showSign) {
            String data = WoodGamePreferece.getInstance().getData();
            //当前时间是否领取过签到奖励
            if (!WoodConstant.netTime.netTime) {
                return;
            }
            // This is the stored flag from before any update below; it alone decides the dialog
            // when today's sign-in is already done.
            boolean outSenven = WoodGamePreferece.getInstance().getOutSenven();

            String current = WoodConstant.netTime.year + "-" + WoodConstant.netTime.month + "-" + WoodConstant.netTime.day;

            long time = WoodGamePreferece.getInstance().getEneterDate();

            long newTime = DateUtils.getTime(WoodConstant.netTime.year, WoodConstant.netTime.month, WoodConstant.netTime.day);

            // The new enter date is saved before the comparison, which still uses the old value
            // held in time.
            WoodGamePreferece.getInstance().saveEnterDate(newTime);

            // Seven days is 604,800,000 ms, and the 1000L factor keeps the sum in long arithmetic.
            // A gap of exactly seven days counts.
            if (time + 1000L * 60 * 60 * 24 * 7 <= newTime) {
                showOutSenven = true;
                WoodGamePreferece.getInstance().saveOutSenven(showOutSenven);
            } else {
                showOutSenven = false;
            }

            if (outSenven) {
                showOutSenven = true;
            }

            // A negative stored time clears both the field and the stored flag, whatever the
            // checks above decided.
            if (time < 0) {
                showOutSenven = false;
                WoodGamePreferece.getInstance().saveOutSenven(false);
            }

            // The key format is year-month-day; a match with the saved sign date means today has
            // already been signed, so no SignDialog appears.
            if (current.equals(data)) {

                if (outSenven) {
                    showDialog(new OutSevenDayDialog(playBtn));
                }
                return;
            }

            showDialog(new SignDialog(new Runnable() {
                @Override
                public void run() {
                    if (showOutSenven) {
                        showDialog(new OutSevenDayDialog(playBtn));
                    }
                }
            }));

            showSign = true;
        }
    }

    @Override
    public void resume() {
        super.resume();
        // Nothing happens on video levels or below saved level 3. Otherwise each resume adds 1 to
        // countLevelGame before the ad checks.
        if (LevelConstant.videoLevel) return;
        if (WoodGamePreferece.getInstance().getNoLimitLevel() < 3) return;
        WoodConstant.countLevelGame++;

        if (!WoodConstant.gameListener.isInterstitial()) return;

        // The first ad is tried on any qualifying resume. When shown, it resets the counter to 0,
        // which also keeps the second check from firing on the same call.
        if (!WoodConstant.fristLevelGame) {
            if (WoodConstant.gameListener.showInterstitial5()) {
                WoodConstant.countLevelGame = 0;
                WoodConstant.fristLevelGame = true;
                FirebaseUtils.ad_interstitial("switch");
            }
        }

        // After that, a later ad is tried only once the counter passes 2, which means on the third
        // resume since the last ad shown.
        if (WoodConstant.countLevelGame > 2) {
            if (WoodConstant.gameListener.showInterstitial5()) {
                WoodConstant.countLevelGame = 0;
                FirebaseUtils.ad_interstitial("switch");
            }
        }
    }

}
