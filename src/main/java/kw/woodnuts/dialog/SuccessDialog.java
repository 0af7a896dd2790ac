/*
 * Drives the level-complete dialog. On show it records the win, grants the level's coin award, and
 * lays out a theme-card progress panel, a gift-box progress panel and an optional task panel from
 * the level's entries in the LeveProduce maps. When the cleared level closes a theme range or a
 * gift range, a timed chain of scene2d actions lifts the card or box into the middle of the dialog
 * and offers a free or video-backed claim. The claim writes the reward into preferences and the
 * theme files, then either leaves for the next level or flies the panels back into place. Shared
 * fields such as boxOldPos, boxScale, themePos, spineActors, fristBox and changeCoin carry state
 * from the method that starts a reveal to the delayed callbacks that finish it. Most steps disable
 * touch while an animation runs and re-enable it from a delayed action at its end.
 */
package kw.woodnuts.dialog;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.loader.SpineActor;
import com.kw.gdx.action.NumAction;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.besier.BseInterpolation;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.resource.annotation.ScreenResource;
import com.kw.gdx.sound.AudioProcess;
import com.kw.gdx.sound.AudioType;
import com.kw.gdx.utils.ImageUtils;
import com.kw.gdx.view.label.Label4;
import com.ui.plist.PlistAtlas;

import kw.woodnuts.coinmanager.CoinManager;
import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.csv.LeveProduce;
import kw.woodnuts.csv.SkinCsv;
import kw.woodnuts.csv.bean.RewardBean;
import kw.woodnuts.documemt.SkinBean;
import kw.woodnuts.documemt.ThemeType;
import kw.woodnuts.filesave.AbandonedBGFileOpetion;
import kw.woodnuts.filesave.BoardFileOpetion;
import kw.woodnuts.filesave.NailFileOption;
import kw.woodnuts.filesave.SmallBGFileOpetion;
import kw.woodnuts.flurryfirebase.AppflyUtils;
import kw.woodnuts.flurryfirebase.FirebaseUtils;
import kw.woodnuts.group.AdTipGroup;
import kw.woodnuts.group.CoinGroup;
import kw.woodnuts.group.TaskGroup;
import kw.woodnuts.listener.GameButtonListener;
import kw.woodnuts.manager.LianShengManager;
import kw.woodnuts.preferece.WoodGamePreferece;
import kw.woodnuts.screen.GameScreen;
import kw.woodnuts.screen.MainScreen;
import kw.woodnuts.utils.ScreenUtils;

/**
 * The annotation names two layout JSON resources. The lookups by actor name below, such as
 * coinGroup, getBox, getPic, title_8, nextBtn and BackMain, expect those actors in whichever
 * layout is loaded.
 */
@ScreenResource(value = "cocos/success2.json", tempV = "cocos/success.json")
public class SuccessDialog extends WoodBaseDialog {

    /**
     * Logs the popup-shown event as soon as the dialog is built. It then strips every listener
     * from the inherited closeBg, so touches on the background trigger nothing from here and
     * leaving the dialog is left to the buttons wired in this class.
     */
    public SuccessDialog() {
        FirebaseUtils.popup_show("clear_window");
        closeBg.clearListeners();
    }

    /**
     * Returns WoodConstant.everyTaskOpen, the same flag that makes initView build a TaskGroup. The
     * base class's useTemp decision and the presence of the task panel therefore follow one
     * switch.
     */
    @Override
    protected boolean useTemp() {
        return WoodConstant.everyTaskOpen;
    }

    /**
     * Index copied from LevelConstant.levelIndex in show; it keys every LeveProduce lookup for
     * this dialog and stays 0 until show runs.
     */
    private int level = 0;
    private TaskGroup taskGroup;
    /**
     * Set in show from taskGroup.isReward(). Through showTaskReward it decides whether the task
     * gift reveal runs in place of the next or back button.
     */
    private boolean taskReward;
    /**
     * Stays -1 until a prop is picked. 1 adds to the undo count, 2 to the bob count and 3 to the
     * remove count, and the same value selects the icon common/<index>.png.
     */
    private int rewardIndex = -1;

    /**
     * Builds the task panel only when everyTaskOpen is set. Every later use of taskGroup checks it
     * for null, and that check is what separates the plain flow from the task flow throughout the
     * class.
     */
    @Override
    protected void initView() {
        super.initView();
        LianShengManager.lianshengAdd();//连胜
        if (WoodConstant.everyTaskOpen) {
            taskGroup = new TaskGroup();
            dialogGroup.addActor(taskGroup.getGroup());
            taskGroup.getGroup().setPosition(540, 785.5f, Align.center);
            taskGroup.setTaskData();
            taskGroup.setName("taskGroup");
        }
    }

    /**
     * Runs once when the dialog appears and does all bookkeeping for the cleared level before any
     * animation finishes: coin award, panel layout, level counters and the optional prop reward.
     * If either panel method reports that this level closes its range, that method schedules its
     * own reveal; otherwise show itself schedules the task gift or the buttons.
     */
    @Override
    public void show() {
        super.show();
        AudioProcess.stopMusic(AudioType.MUSIC_GAMEPLAY);
        AudioProcess.playSound(AudioType.WIN);
        LevelConstant.part = 1;
        // Input to the whole dialog is blocked for the first 0.2 s of the show animations, then
        // re-enabled by a delayed action queued on the dialog itself.
        setTouchable(Touchable.disabled);
        addAction(Actions.delay(0.2f, Actions.run(() -> setTouchable(Touchable.enabled))));

        // Read here, before addLevelNum further down, so all panel arithmetic uses the level just
        // cleared.
        level = LevelConstant.levelIndex;
        // Only levels 7, 8 and 9 send the completion event.
        if (level == 7 || level == 8 || level == 9) {
            AppflyUtils.level_complete("" + level);
        }
        // produceCoinMap needs an entry for this level, because coin is unboxed when passed to
        // saveCoin and a missing key would throw NullPointerException there.
        Integer coin = LeveProduce.produceCoinMap.get(level);
        Group coinGroup = dialogGroup.findActor("coinGroup");
        Label addThree = coinGroup.findActor("addThree");
        addThree.setText("+" + coin);
        coinGroup.setX(585, Align.center);
        Actor coins = coinGroup.findActor("coins");
        coins.setOrigin(Align.center);
        coins.setScale(0.86f);
        addThree.setFontScale(0.61f);
        // Saves the award at once. The delayed action at the end of show backs it out with a
        // negative amount and saves it again in the two-argument form as the coins fly to the
        // counter.
        WoodGamePreferece.getInstance().saveCoin(coin);
        RewardBean bean = LeveProduce.themeMap.get(level);
        Group getPic = this.findActor("getPic");
        Group getBox = this.findActor("getBox");
        boolean theme = false;
        boolean box = false;
        // There are three layout cases. With no theme entry, the card is hidden and the box panel
        // is centred at y 934.5. With a gift prize of -1, the card is also hidden and the title,
        // coins and box move up into the upper slots. Any other prize builds the theme panel,
        // which returns true when this level completes its range.
        if (bean == null) {
            getBox.setTouchable(Touchable.disabled);
            getBox.setY(934.5f, Align.center);
            getPic.setVisible(false);
        } else {
            if (bean.getGiftPrize() == -1) {
                getBox.setTouchable(Touchable.disabled);
                getPic.setVisible(false);
                Actor firstAll = this.findActor("title_8");
                if (firstAll != null) firstAll.setY(1436);
                coinGroup.setY(1320.37f, Align.center);
                getBox.setY(1108, Align.center);

            } else {
                theme = themeProcessPanel(getPic);
                // With the task panel present, the box and card panels stack above it; initView
                // placed the task panel at y 785.5.
                if (WoodConstant.everyTaskOpen) {
                    getBox.setY(1274.5f, Align.center);
                    getPic.setY(1079.5f, Align.center);
                }
            }
        }
        // The box panel is built for every level, so LeveProduce.giftRewardMap must hold an entry
        // for each level that reaches this dialog.
        box = boxProcessPanel(getBox);
        // Progress is stored only after both panels have read level. Later calls to getLevelNum in
        // backTheme and boxBackProcess therefore see the value addLevelNum leaves and preview the
        // following range.
        WoodGamePreferece.getInstance().passLevel(false);
        WoodGamePreferece.getInstance().addLevelNum();
        // taskReward is assigned inside the condition, so it stays false without a task panel.
        // When it is set, one prop is granted now. (int) (Math.random() * 3) + 1 maps [0,1) onto
        // 1, 2 or 3; for example, 0.7 gives 2.1, which truncates to 2 and becomes 3.
        if (taskGroup != null && (taskReward = taskGroup.isReward())) {
            rewardIndex = (int) (Math.random() * 3) + 1;

            if (rewardIndex == 1) {
                int undoNum = WoodGamePreferece.getInstance().getUndoNum();
                WoodGamePreferece.getInstance().saveUndoNum(undoNum + 1);
            } else if (rewardIndex == 2) {
                int bobNum = WoodGamePreferece.getInstance().getBobNum();
                WoodGamePreferece.getInstance().saveBobNum(bobNum + 1);
            } else if (rewardIndex == 3) {
                int removeNum = WoodGamePreferece.getInstance().getRemoveNum();
                WoodGamePreferece.getInstance().saveRemoveNum(removeNum + 1);
            }
        }
        // When neither panel closes its range, nothing else schedules a follow-up, so show does
        // it. The task gift comes after 2 s if one is due, otherwise the buttons at 3.1 s and 3.2
        // s, while dialogGroup ignores touches for 3.1333 s.
        if (!theme && !box) {
            if (!showTaskReward()) showBtn();
            dialogGroup.setTouchable(Touchable.disabled);
            addAction(Actions.delay(3.1333f + 0, Actions.run(() -> dialogGroup.setTouchable(Touchable.enabled))));
        }
        // A fresh coin counter is placed top left using the base class's offsetX and offsetY.
        // Every fly animation below targets points near it and calls its coinFankui or
        // diamondFankui on arrival.
        addActor(coinGroupLeft = CoinManager.getCoinManager().createCoin());
        coinGroupLeft.setLayout(true);
        coinGroupLeft.setPosition(32 - offsetX, 1802f + offsetY);
        coinGroupLeft.clearDiamondListener();
        // After 0.9 s the award is swapped into the two-argument save, and 18 images burst from
        // the coins icon toward the counter; fornum 1 makes every one of them a coin.
        addAction(Actions.sequence(Actions.delay(0.9f), Actions.run(() -> {
            WoodGamePreferece.getInstance().saveCoin(-coin);
            WoodGamePreferece.getInstance().saveCoin(coin, true);
            flyCoin(coinGroup.findActor("coins"), 1);
        })));
    }

    /**
     * Default form used by show, where the gift reveal waits 2 s for the entry animation.
     */
    private boolean showTaskReward() {
        return showTaskReward(2f);
    }

    /**
     * Schedules rewardTaskGift after the delay only when taskReward is set. It returns the flag so
     * callers can fall back to showBtn when no gift is due.
     */
    private boolean showTaskReward(float delay) {
        if (taskReward) {
            addAction(Actions.delay(delay, Actions.run(() -> {
                rewardTaskGift();
            })));
        }
        return taskReward;
    }


    /**
     * Default timings after the entry animation: back button at 3.1 s, next button at 3.2 s.
     */
    private void showBtn() {
        showBtn(3.1f + 0.0f, 3.2f);
    }

    /**
     * Shows exactly one of the two buttons, both moved to y 279. With LevelConstant.finishAll set,
     * only BackMain appears; it resets lsRewardBean and opens MainScreen. Otherwise only nextBtn
     * appears and goes through newGameStart. Each shown button starts untouchable until a 0.333 s
     * delayed action enables it, and each call adds another click listener to it.
     */
    private void showBtn(float backDelay, float nextDelay) {
        Actor btn = findActor("nextBtn");
        Actor backBtn = findActor("BackMain");
        btn.setY(279);
        backBtn.setY(279);
        if (LevelConstant.finishAll) {
            backBtn.setVisible(true);
            btn.setVisible(false);
            backBtn.setTouchable(Touchable.disabled);
            btn.setTouchable(Touchable.disabled);
            backBtn.addAction(Actions.delay(0.333f, Actions.run(() -> {
                backBtn.setTouchable(Touchable.enabled);
            })));
            backBtn.addListener(new GameButtonListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    LevelConstant.part = 1;
                    WoodConstant.lsRewardBean.reset();
                    Constant.currentActiveScreen.setScreen(MainScreen.class);
                }
            });
            popIn(backBtn, backDelay);
        } else {
            backBtn.setVisible(false);
            btn.setVisible(true);

            btn.setTouchable(Touchable.disabled);
            backBtn.setTouchable(Touchable.disabled);
            // The timer that enables nextBtn is queued on backBtn's actions. scene2d still acts
            // hidden actors, so it fires after 0.333 s even though backBtn is not visible.
            backBtn.addAction(Actions.delay(0.333f, Actions.run(() -> {
                btn.setTouchable(Touchable.enabled);
            })));
            btn.addListener(new GameButtonListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    LevelConstant.part = 1;
                    FirebaseUtils.popup_click("nextlevel");
                    newGameStart();
                }
            });
            popIn(btn, nextDelay);
        }

    }

    /**
     * Both branches block touches on the whole screen and fade the dialog over 0.3 s before
     * leaving, so no button can fire again during the fade. With finishAll set, lsRewardBean is
     * reset and MainScreen opens; otherwise enterNewLevel plays the transition to GameScreen.
     */
    private void newGameStart() {
        if (!LevelConstant.finishAll) {
            Constant.currentActiveScreen.touchDisable();
            addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.run(() -> {
                enterNewLevel();
            })));
        } else {
            Constant.currentActiveScreen.touchDisable();
            addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.run(() -> {
                WoodConstant.lsRewardBean.reset();
                Constant.currentActiveScreen.setScreen(MainScreen.class);
            })));
        }
    }

    /**
     * Plays a full-screen spine transition added to the stage rather than to the dialog. It is
     * centred, scaled by ScreenUtils.screenScale, and its skin is chosen by WoodConstant.shengdan.
     */
    private void enterNewLevel() {
        SpineActor actor = new SpineActor("spine/zhezhao");
        if (!WoodConstant.shengdan) {
            actor.setSkin("1");
        } else {
            actor.setSkin("christmas");
        }
        getStage().addActor(actor);
        actor.setPosition(Constant.GAMEWIDTH / 2f, Constant.GAMEHIGHT / 2f, Align.center);
        actor.setAnimation("animation", false);
        AudioProcess.playSound(AudioType.CHANGE_STAGE);
        actor.setScale(ScreenUtils.screenScale());
        actor.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                // The listener is removed before idle starts, so the completion of idle cannot
                // call setScreen a second time.
                actor.getAnimaState().clearListeners();
                actor.setAnimation("idle", false);
                Constant.currentActiveScreen.setScreen(GameScreen.class);
            }
        });
    }

    /**
     * Builds the theme progress bar for this level's themeMap range and returns true when this
     * level is the range's last, in which case it also schedules the card reveal. Its caller only
     * reaches it when the entry exists and its prize is not -1.
     */
    @SuppressWarnings("WeakerAccess")
    private boolean themeProcessPanel(final Group getPic) {
        RewardBean bean = LeveProduce.themeMap.get(level);
        Image jdt = getPic.findActor("jdt");
        // The layout's bar image only supplies a position; a clipped copy drawn from the success
        // plist takes its place.
        jdt.setVisible(false);
        themeLabel = getPic.findActor("picLabel");
        int startLevelId = bean.getStartLevelId();
        int count = level - startLevelId;
        int size = bean.getEndLevelId() - bean.getStartLevelId() + 1;
        int giftPrize = bean.getGiftPrize();
        String thPath = "";
        float scale = 1;
        // The first digit of giftPrize picks the folder, ThemeType and image scale: 2 is board at
        // 0.28, 3 is nail at 1.653, 4 is small background at 1. themeType set here is read later
        // by rewardPic and the claim handlers; any other leading digit leaves thPath empty and
        // themeType unchanged.
        String substring = ("" + giftPrize).substring(0, 1);
        if (substring.equals("2")) {
            thPath = "theme/board/theme_" + giftPrize + ".png";
            themeType = ThemeType.BOARD;
            scale = 0.28f;
        } else if (substring.equals("3")) {
            scale = 1.653f;
            thPath = "theme/nail/theme_" + giftPrize + ".png";
            themeType = ThemeType.NAIL;
        } else if (substring.equals("4")) {
            thPath = "theme/small/theme_" + giftPrize + ".png";
            themeType = ThemeType.SMALLBG;
        }
        themeLabel.setText(count + "/" + size + " Levels");
        // Each level is worth 592 / size px of bar. For a range from 11 to 15 at level 13, count
        // is 2 and size is 5, so each level is 118.4 px. After 1.6 s the bar grows over 0.8 s from
        // 236.8 to 355.2 px, then the label changes from 2/5 to 3/5.
        float chang = 592f / size;
        float v = chang * count;
        NumAction action = new NumAction(v, v + chang);
        action.setDuration(0.8f);
        action.setInterpolation(Interpolation.pow2Out);
        addAction(Actions.sequence(Actions.delay(1.6f), action, Actions.run(() -> themeLabel.setText((count + 1) + "/" + size + " Levels"))));
        PlistAtlas plist = Asset.getAsset().getPlist("cocos/plist/success.plist");
        TextureAtlas.AtlasRegion region_jin = plist.findRegion("success/jindutiao");
        TextureRegion textureRegion = new TextureRegion(region_jin);
        // Draws its child only inside a scissor rectangle as wide as the NumAction's current
        // value, revealing the bar from the left. The batch is flushed before clipBegin so sprites
        // queued earlier are not cut, and again before clipEnd so the child's sprites are drawn
        // while the scissor is active. When the width is zero, clipBegin returns false and nothing
        // is drawn.
        themeJdt = new Group() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                batch.flush();
                if (clipBegin(getX(), getY(), (float) action.getValue(), getHeight())) {
                    super.draw(batch, parentAlpha);
                    batch.flush();
                    clipEnd();
                }
                batch.flush();
            }
        };
        Image image = new Image(textureRegion);
        jdt.getParent().addActor(themeJdt);
        themeJdt.addActor(image);
        themeJdt.setPosition(jdt.getX(), jdt.getY());
        themeJdt.setSize(image.getWidth(), image.getHeight());
        themeLabel.toFront();
        // The light effect sits 14 px left of and 5 px above the bar centre, and stays hidden
        // until the range completes.
        getPic.addActor(picJindutLight = new SpineActor("spine/jindutiao"));
        picJindutLight.setPosition(jdt.getX(Align.center) - 14, jdt.getY(Align.center) + 5, Align.center);
        picJindutLight.setVisible(false);
        Group picGroup = getPic.findActor("picGroup");
        picGroup.setY(45, Align.center);
        picGroup.toFront();
        Group picGroupTep = picGroup.findActor("picGroupTep");
        picGroupTep.setOrigin(Align.center);
        picGroupTep.setScale(0.86f);
        // The prize image goes into picGroupTep under the name pppp, so backTheme can find it
        // later and swap in the next range's texture.
        Texture texture = Asset.getAsset().getTexture(thPath);
        Image pppImage = new Image(texture);
        picGroupTep.addActor(pppImage);
        pppImage.setName("pppp");
        pppImage.setOrigin(Align.center);
        pppImage.setScale(scale);
        pppImage.setPosition(picGroup.getWidth() / 2, picGroup.getHeight() / 2, Align.center);
        Actor imgKuang = picGroup.findActor("img_kuang");
        imgKuang.toFront();
        imgKuang.setVisible(true);
        // True when this level equals the range end. At 2.9 s the light plays pai and picGroup
        // pulses to 1.2, 0.9 and back to its starting scale over about 0.63 s. 0.2 s after that
        // pulse starts, rewardPic takes the card out of the panel.
        if (size == count + 1) {// last level of the range
            addAction(Actions.sequence(Actions.delay(1.6f + 1.3f, Actions.run(() -> {
                picJindutLight.setVisible(true);
                picJindutLight.setAnimation("pai", false);
                float v1 = picGroup.getScaleX();
                ScaleToAction action1 = Actions.scaleTo(1.2f * v1, 1.2f * v1, 0.1667f,
                        new BseInterpolation(0.0f, 0.604f, 0.99f, 1.0f));
                ScaleToAction action2 = Actions.scaleTo(0.9f * v1, 0.9f * v1, 0.2f,
                        new BseInterpolation(0.426f, 0.0f, 0.832f, 1.0f));
                ScaleToAction action3 = Actions.scaleTo(1.0f * v1, 1.0f * v1, 0.2667f,
                        new BseInterpolation(0.25f, 0.0f, 0.75f, 1.0f));
                picGroup.addAction(Actions.sequence(action1, action2, action3));
            })), Actions.delay(0.2f), Actions.run(() -> {
                rewardPic(getPic);
            })));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs when the gift-box range completes. It lifts the box spine out of getBox into the middle
     * of the dialog, opens it, shows +300 coins and +1 diamond, and offers a video button that
     * triples both and a claim button. The base award is saved at once. Both buttons back it out
     * and save the final amount in the two-argument form while coins and diamonds fly. They then
     * go to the next level or, with a task reward pending, return the box through boxBackProcess.
     */
    @SuppressWarnings("WeakerAccess")
    private void rewardBox() {
        PlistAtlas plist_box = Asset.getAsset().getPlist("cocos/plist/getBox.plist");
        // Finds the spine that boxProcessPanel named box; the layout image of that name was
        // removed there.
        boxSpineActor = findActor("box");

        PlistAtlas plist_success = Asset.getAsset().getPlist("cocos/plist/success.plist");
        Group group = new Group();
        Image diamond = new Image(plist_success.findRegion("success/getBoxCoin"));
        group.addActor(diamond);
        float diamondW = diamond.getWidth() + 0;
        Label4 label_boxAdd = new Label4("+300", new Label.LabelStyle() {{
            font = Asset.getAsset().loadBitFont("cocos/font/Arial-Black_82_1.fnt");
        }});
        label_boxAdd.setModkern(-1);
        label_boxAdd.setText("+300");
        label_boxAdd.setAlignment(Align.left);
        group.addActor(label_boxAdd);
        label_boxAdd.setY(diamond.getY(Align.center) + 10, Align.center);
        group.setWidth(diamondW + label_boxAdd.getPrefWidth() + 15);
        diamond.setX(13);
        diamond.setY(1);

        label_boxAdd.setX(111);

        dialogGroup.addActor(group);
        group.setPosition(530, 1292, Align.center);
        // Both amount rows start transparent below their targets and rise into place: the coin row
        // from 1.917 s and the diamond row from 1.933 s after the call, just after the box opens.
        group.getColor().a = 0;
        group.setY(1192);
        group.addAction(Actions.parallel(Actions.sequence(Actions.delay(1.5f + 0.41667f), Actions.fadeIn(0.2f)), Actions.sequence(Actions.delay(1.5f + 0.41667f), Actions.moveToAligned(530, 1292, Align.center, 0.35f, Interpolation.pow2Out))));

        Group group1 = new Group();
        Image diamond1 = new Image(plist_success.findRegion("success/diamond"));
        group1.addActor(diamond1);
        float diameW = diamond1.getWidth() + 0;
        Label label_diameAdd = new Label("+1", new Label.LabelStyle() {{
            font = Asset.getAsset().loadBitFont("cocos/font/Arial-Black_82_1.fnt");
        }});
        label_diameAdd.setText("+1");
        group1.addActor(label_diameAdd);
        group1.setWidth(diameW + label_diameAdd.getPrefWidth() + 15);
        diamond1.setX(0);
        label_diameAdd.setX(110);
        label_diameAdd.setY(diamond1.getY(Align.center) + 6, Align.center);

        dialogGroup.addActor(group1);
        group1.setPosition(540, 1169, Align.center);
        group1.getColor().a = 0;
        group1.setY(1069);
        group1.addAction(Actions.parallel(Actions.sequence(Actions.delay(1.93334f), Actions.fadeIn(0.2f)), Actions.sequence(Actions.delay(1.93334f), Actions.moveToAligned(540, 1169, Align.center, 0.35f, Interpolation.pow2Out))));


        // The centre is read in getBox coordinates and kept, with the scale, in boxOldPos and
        // boxScale. It is converted through the stage into dialogGroup coordinates before addActor
        // reparents the spine; after reparenting, getParent would already be dialogGroup and the
        // conversion would be wrong.
        Vector2 vector2 = new Vector2(boxSpineActor.getX(Align.center), boxSpineActor.getY(Align.center));
        boxOldPos.set(vector2.x, vector2.y);
        boxScale.set(boxSpineActor.getScaleX(), boxSpineActor.getScaleY());
        boxSpineActor.getParent().localToStageCoordinates(vector2);
        dialogGroup.stageToLocalCoordinates(vector2);
        dialogGroup.addActor(boxSpineActor);

        group.toFront();
        group1.toFront();
        // Re-placed at the converted point so the box does not jump when reparented. After 1 s it
        // moves to 547, 887 and scales to 1 over about 0.33 s.
        boxSpineActor.setPosition(vector2.x, vector2.y, Align.center);
        boxSpineActor.setOrigin(Align.center);
        boxSpineActor.addAction(Actions.sequence(Actions.delay(1), Actions.parallel(Actions.moveToAligned(547, 887, Align.bottom, 0.3333f, Interpolation.sineOut), Actions.scaleTo(1, 1, 0.3f))));


        // At 1.433 s the open animation plays once. Existing listeners are cleared first, and the
        // completion listener loops baoxaing_2 and then removes itself.
        addAction(Actions.sequence(Actions.delay(1 + 0.433f, Actions.run(() -> {
            AudioProcess.playSound(AudioType.BOX_OPEN);
            boxSpineActor.setAnimation("baoxaing_1", false);
            boxSpineActor.getAnimaState().clearListeners();
            boxSpineActor.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);
                    boxSpineActor.setAnimation("baoxaing_2", true);
                    boxSpineActor.getAnimaState().clearListeners();
                }
            });
        }))));


        // The panels behind the box fade out from 1 s so the box stands alone, and the next button
        // also shrinks to 0.6.
        Actor nextBtn = dialogGroup.findActor("nextBtn");
        nextBtn.addAction(Actions.parallel(Actions.sequence(Actions.delay(1), Actions.fadeOut(0.3f)), Actions.sequence(Actions.delay(1), Actions.scaleTo(0.6f, 0.6f, 0.1667f, new BseInterpolation(0.0f, 0.0f, 0.587f, 1.0f)))));
        if (taskGroup != null)
            taskGroup.getGroup().addAction(Actions.sequence(Actions.delay(1), Actions.fadeOut(0.3f)));

        Group coinGroup = dialogGroup.findActor("coinGroup");
        coinGroup.addAction(Actions.sequence(Actions.delay(1), Actions.fadeOut(0.3f)));
        Actor getPic = dialogGroup.findActor("getPic");
        getPic.addAction(Actions.sequence(Actions.delay(1), Actions.fadeOut(0.3f)));
        Group getBox = dialogGroup.findActor("getBox");
        getBox.addAction(Actions.sequence(Actions.delay(1), Actions.fadeOut(0.3f)));
        // Base award: 300 coins, 1 diamond, and the 300 temp coins set by boxProcessPanel cleared
        // back to 0.
        WoodGamePreferece.getInstance().saveCoin(300);
        WoodGamePreferece.getInstance().saveTempCoin(0);
        WoodGamePreferece.getInstance().saveDiamond(1);
        // dialogGroup stays untouchable until the video button has faded in, at 2 + 1.1 + 0.1 =
        // 3.2 s after the call.
        dialogGroup.setTouchable(Touchable.disabled);
        TextureAtlas.AtlasRegion region_video = plist_box.findRegion("getBox/img_ad");
        Image adBtn = new Image(region_video);
        adBtn.setTouchable(Touchable.disabled);
        dialogGroup.addAction(Actions.delay(1.5f + 0.5f, Actions.run(() -> {
            dialogGroup.addActor(adBtn);
            adBtn.getColor().a = 0;
            adBtn.addAction(Actions.parallel(Actions.sequence(Actions.scaleTo(0.7f, 0.7f, 0), Actions.delay(1.1f + 0), Actions.scaleTo(1.05f, 1.05f, 0.2f, new BseInterpolation(0.0f, 0.0f, 0.567f, 1.0f)), Actions.scaleTo(1.0f, 1.0f, 0.2f, new BseInterpolation(0.0f, 0.25f, 0.75f, 1.0f))), Actions.sequence(Actions.delay(1.1f + 0), Actions.fadeIn(0.1f), Actions.run(() -> {
                dialogGroup.setTouchable(Touchable.enabled);
                adBtn.setTouchable(Touchable.enabled);
            }))));
            adBtn.setOrigin(Align.center);
            adBtn.setPosition(540, 427, Align.center);
            adBtn.addListener(new GameButtonListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Without an available video, only the no-ad tip shows and the dialog stays
                    // usable. Otherwise touch is blocked and showVideo gets three callbacks: the
                    // first grants the tripled reward, and the other two only re-enable
                    // dialogGroup.
                    if (WoodConstant.gameListener.isShowVideo()) {
                        dialogGroup.setTouchable(Touchable.disabled);
                        FirebaseUtils.ad_rewarded("watch_triple");
                        WoodConstant.gameListener.showVideo(new Runnable() {
                            @Override
                            public void run() {
                                // Counts the labels up over 1 s, coins from +300 to +900 and
                                // diamonds from +1 to +3. At 1.5 s the saved 300 is swapped for
                                // 900 and coins fly; 1 s later 1 diamond is swapped for 3 and
                                // three diamonds fly.
                                dynNum(label_boxAdd, 300, 900);
                                dynNum(label_diameAdd, 1, 3);
                                addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(() -> {
                                    WoodGamePreferece.getInstance().saveCoin(-300);
                                    WoodGamePreferece.getInstance().saveCoin(900, true);
                                    flyCoin(diamond, 1);

                                    addAction(Actions.sequence(Actions.delay(1), Actions.run(() -> {
                                        WoodGamePreferece.getInstance().saveDiamond(-1);
                                        WoodGamePreferece.getInstance().saveDiamond(3, true);
                                        flyDiamond(diamond1, 3);
                                    })));


                                }), Actions.delay(2.3f), Actions.run(() -> {
                                    // 3.8 s after the callback the flow leaves. Without a task
                                    // panel or a pending task reward it calls newGameStart
                                    // directly; otherwise boxBackProcess returns the box and the
                                    // task gift runs next.
                                    if (taskGroup == null)
                                        newGameStart();
                                    else {
                                        if (taskReward) {
                                            boxBackProcess(adBtn, getBox, boxSpineActor, vector2, getPic, group, group1);
                                        } else {
                                            newGameStart();
                                        }
                                    }
                                })));
                            }

                            // Runs a NumAction on the dialog from start to end over 1 s. It writes
                            // the integer value as +N on every act call, and once more in end so
                            // the last frame shows exactly +end; there is one overload per label
                            // type.
                            private void dynNum(Label label, int start, int end) {
                                NumAction action = new NumAction(start, end) {

                                    @Override
                                    public boolean act(float delta) {
                                        label.setText("+" + ((Number) getValue()).intValue());
                                        return super.act(delta);
                                    }

                                    @Override
                                    protected void end() {
                                        super.end();
                                        label.setText("+" + ((Number) getValue()).intValue());
                                    }
                                };
                                action.setDuration(1);
                                addAction(action);
                            }

                            private void dynNum(Label4 label, int start, int end) {
                                NumAction action = new NumAction(start, end) {

                                    @Override
                                    public boolean act(float delta) {
                                        label.setText("+" + ((Number) getValue()).intValue());
                                        return super.act(delta);
                                    }

                                    @Override
                                    protected void end() {
                                        super.end();
                                        label.setText("+" + ((Number) getValue()).intValue());
                                    }
                                };
                                action.setDuration(1);
                                addAction(action);
                            }
                        }, new Runnable() {//失败
                            @Override
                            public void run() {
                                dialogGroup.setTouchable(Touchable.enabled);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                dialogGroup.setTouchable(Touchable.enabled);
                            }
                        });
                    } else {
                        showNoTip();
                    }
                }
            });
        })));


        // The claim button is a 527 by 156 group added at 2.55 s. It fades in at 3.95 s, and only
        // then are it and the dialog enabled.
        dialogGroup.addAction(Actions.delay(2.3f + 0.25f, Actions.run(() -> {
            claimGroup = new Group();
            claimGroup.setTouchable(Touchable.disabled);
            dialogGroup.addActor(claimGroup);
            claimGroup.setSize(527, 156);
            claimGroup.setPosition(540, 272, Align.center);
            Image txAdBtn = new Image(plist_box.findRegion("getBox/Claim"));
            claimGroup.addActor(txAdBtn);

            txAdBtn.setPosition(527 / 2f, 156 / 2f, Align.center);
            claimGroup.getColor().a = 0;
            claimGroup.setOrigin(Align.center);
            claimGroup.addAction(Actions.sequence(Actions.delay(1.4f), Actions.fadeIn(0.2f), Actions.run(() -> {
                this.setTouchable(Touchable.enabled);
                claimGroup.setTouchable(Touchable.enabled);
            })));
            claimGroup.addListener(new GameButtonListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Claiming keeps the base amounts. The 300 coins are backed out and saved
                    // again in the two-argument form as coins fly, 1 s later the same happens for
                    // the single diamond, and 1.5 s after that the flow leaves as in the video
                    // path.
                    dialogGroup.setTouchable(Touchable.disabled);
                    WoodGamePreferece.getInstance().saveCoin(-300);
                    WoodGamePreferece.getInstance().saveCoin(300, true);
                    flyCoin(diamond, 1);
                    addAction(Actions.sequence(Actions.delay(1), Actions.run(() -> {
                        WoodGamePreferece.getInstance().saveDiamond(-1);
                        WoodGamePreferece.getInstance().saveDiamond(1, true);
                        flyDiamond(diamond1, 1);

                    }), Actions.delay(1.5f), Actions.run(() -> {
                        if (taskGroup == null) {
                            newGameStart();
                        } else {
                            if (taskReward) {
                                boxBackProcess(adBtn, getBox, boxSpineActor, vector2, getPic, group, group1);
                            } else {
                                newGameStart();
                            }
                        }
                    })));
                }
            });
        })));

    }

    /**
     * Reveals the task gift box from the task panel the same way rewardBox reveals the gift box,
     * with a +1 prop icon and one claim button that goes to newGameStart. If show has not picked
     * the prop yet, it is picked and granted here, so each reveal grants exactly one prop
     * whichever path reaches it.
     */
    @SuppressWarnings("WeakerAccess")
    private void rewardTaskGift() {
        SpineActor taskGiftSpine = taskGroup.getGiftSpine();


        Group group = new Group();
        if (rewardIndex == -1) {
            rewardIndex = (int) (Math.random() * 3) + 1;
            if (rewardIndex == 1) {
                int undoNum = WoodGamePreferece.getInstance().getUndoNum();
                WoodGamePreferece.getInstance().saveUndoNum(undoNum + 1);
            } else if (rewardIndex == 2) {
                int bobNum = WoodGamePreferece.getInstance().getBobNum();
                WoodGamePreferece.getInstance().saveBobNum(bobNum + 1);
            } else if (rewardIndex == 3) {
                int removeNum = WoodGamePreferece.getInstance().getRemoveNum();
                WoodGamePreferece.getInstance().saveRemoveNum(removeNum + 1);
            }
        }
        // The path is common/1.png, common/2.png or common/3.png, according to the pick.
        Image diamond = new Image(Asset.getAsset().getTexture("common/" + rewardIndex + ".png"));
        group.addActor(diamond);
        float diamondW = diamond.getWidth() + 0;
        Label4 label_boxAdd = new Label4("+1", new Label.LabelStyle() {{
            font = Asset.getAsset().loadBitFont("cocos/font/Arial-Black_82_1.fnt");
        }});
        label_boxAdd.setModkern(-1);
        label_boxAdd.setText("+1");
        label_boxAdd.setAlignment(Align.left);
        group.addActor(label_boxAdd);
        label_boxAdd.setY(diamond.getY(Align.center) + 10, Align.center);
        group.setWidth(diamondW + label_boxAdd.getPrefWidth() + 15);
        diamond.setX(13);
        diamond.setY(1);

        label_boxAdd.setX(131);

        dialogGroup.addActor(group);
        group.setPosition(530, 1152, Align.center);
        group.getColor().a = 0;
        group.setY(1052);
        group.addAction(Actions.parallel(Actions.sequence(Actions.delay(1.9f), Actions.fadeIn(0.3f)), Actions.sequence(Actions.delay(1.9f), Actions.moveToAligned(530, 1152, Align.center, 0.3f))));
        // Same reparenting as in rewardBox: read the centre in the old parent, store it and the
        // scale in boxOldPos and boxScale, then convert through the stage into dialogGroup before
        // addActor.
        Vector2 boxpos = new Vector2(taskGiftSpine.getX(Align.center), taskGiftSpine.getY(Align.center));
        boxOldPos.set(boxpos.x, boxpos.y);
        boxScale.set(taskGiftSpine.getScaleX(), taskGiftSpine.getScaleY());
        taskGiftSpine.getParent().localToStageCoordinates(boxpos);
        dialogGroup.stageToLocalCoordinates(boxpos);
        dialogGroup.addActor(taskGiftSpine);
        group.toFront();
        taskGiftSpine.setPosition(boxpos.x, boxpos.y, Align.center);
        taskGiftSpine.setOrigin(Align.center);
        taskGiftSpine.addAction(Actions.sequence(Actions.delay(1), Actions.parallel(Actions.moveToAligned(548, 887, Align.center, 0.3333f, Interpolation.sineOut), Actions.scaleTo(1, 1, 0.3f))));

        addAction(Actions.sequence(Actions.delay(1 + 0.433f, Actions.run(() -> {
            AudioProcess.playSound(AudioType.BOX_OPEN);
            taskGiftSpine.setAnimation("baoxaing_1", false);
            taskGiftSpine.getAnimaState().clearListeners();
            taskGiftSpine.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);
                    taskGiftSpine.setAnimation("baoxaing_2", true);
                    taskGiftSpine.getAnimaState().clearListeners();
                }
            });
        }))));

        Actor nextBtn = dialogGroup.findActor("nextBtn");
        nextBtn.addAction(Actions.parallel(Actions.sequence(Actions.delay(1), Actions.fadeOut(0.3f)), Actions.sequence(Actions.delay(1), Actions.scaleTo(0.6f, 0.6f, 0.1667f, new BseInterpolation(0.0f, 0.0f, 0.587f, 1.0f)))));
        if (taskGroup != null)
            taskGroup.getGroup().addAction(Actions.sequence(Actions.delay(1), Actions.fadeOut(0.3f)));
        Group coinGroup = dialogGroup.findActor("coinGroup");
        coinGroup.addAction(Actions.sequence(Actions.delay(1), Actions.fadeOut(0.3f)));
        Actor getPic = dialogGroup.findActor("getPic");
        getPic.addAction(Actions.sequence(Actions.delay(1), Actions.fadeOut(0.3f)));
        Group getBox = dialogGroup.findActor("getBox");
        getBox.addAction(Actions.sequence(Actions.delay(1), Actions.fadeOut(0.3f)));
        // A box or card left from an earlier reveal in this dialog fades with the other panels.
        // These fields are null when rewardBox or rewardPic has not run.
        if (boxSpineActor != null) boxSpineActor.addAction(Actions.delay(1, Actions.fadeOut(0.2f)));
        if (picGroupFlyGroup != null)
            picGroupFlyGroup.addAction(Actions.delay(1, Actions.fadeOut(0.2f)));
        dialogGroup.setTouchable(Touchable.disabled);
        // The claim button appears at 2 s. It and dialogGroup are enabled only when it finishes
        // fading in 1.1 s later.
        dialogGroup.addAction(Actions.delay(1.6f + 0.4f, Actions.run(() -> {
            Image adbtn = new Image(Asset.getAsset().getTexture("common/Claim.png"));
            dialogGroup.addActor(adbtn);
            adbtn.setTouchable(Touchable.disabled);
            adbtn.getColor().a = 0;
            adbtn.addAction(Actions.parallel(Actions.sequence(Actions.scaleTo(0.7f, 0.7f, 0), Actions.delay(1.1f + 0), Actions.scaleTo(1.05f, 1.05f, 0.2f, new BseInterpolation(0.0f, 0.0f, 0.567f, 1.0f)), Actions.scaleTo(1.0f, 1.0f, 0.2f, new BseInterpolation(0.0f, 0.25f, 0.75f, 1.0f))), Actions.sequence(Actions.delay(1.1f + 0), Actions.fadeIn(0.1f), Actions.run(() -> {
                dialogGroup.setTouchable(Touchable.enabled);
                adbtn.setTouchable(Touchable.enabled);
            }))));
            adbtn.setOrigin(Align.center);
            adbtn.setPosition(540, 427, Align.center);
            adbtn.addListener(new GameButtonListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    newGameStart();
                }
            });
        })));

    }

    /**
     * Overload used by both rewardBox buttons; it passes reward true, so the task gift is shown
     * next when one is due.
     */
    private void boxBackProcess(Actor adBtn, Group getBox, SpineActor boxSpineActor, Vector2 boxpos, Actor getPic, Group diamond1, Group diamond) {
        boxBackProcess(adBtn, getBox, boxSpineActor, boxpos, getPic, diamond1, diamond, true);
    }

    /**
     * Returns the box spine to boxpos, the dialogGroup point it started from, and to boxScale over
     * 0.333 s. The hidden panels fade back in 0.1 s apart, and the two amount rows, the video
     * button and the claim group fade out. It then schedules the task gift or the buttons at 0.4
     * s, and dialogGroup is re-enabled when coinGroup finishes its fade.
     */
    private void boxBackProcess(Actor adBtn, Group getBox, SpineActor boxSpineActor, Vector2 boxpos, Actor getPic, Group diamond1, Group diamond, boolean reward) {
        getBox.localToStageCoordinates(boxOldPos);
        boxSpineActor.getParent().stageToLocalCoordinates(boxOldPos);
        dialogGroup.findActor("coinGroup").addAction(Actions.sequence(Actions.fadeIn(0.333f, new BseInterpolation(0.25f, 0.0f, 0.75f, 1.0f)), Actions.run(() -> dialogGroup.setTouchable(Touchable.enabled))));
        boxSpineActor.addAction(Actions.sequence(Actions.parallel(Actions.moveToAligned(boxpos.x, boxpos.y, Align.center, 0.3333f, Interpolation.sineOut), Actions.scaleTo(boxScale.x, boxScale.y, 0.3333f, Interpolation.sineOut))));


        if (this.boxSpineActor != null)
            this.boxSpineActor.addAction(Actions.delay(0.1f, Actions.fadeIn(0.2f)));
        getBox.addAction(Actions.delay(0.1f, Actions.fadeIn(0.2f)));
        if (getPic != null)
            getPic.addAction(Actions.delay(0.2f, Actions.fadeIn(0.2f)));
        if (this.taskGroup != null)
            taskGroup.getGroup().addAction(Actions.delay(0.3f, Actions.fadeIn(0.2f)));

        diamond1.addAction(Actions.fadeOut(0.2f));
        if (diamond != null)
            diamond.addAction(Actions.fadeOut(0.2f));
        adBtn.addAction(Actions.fadeOut(0.2f));
        adBtn.setTouchable(Touchable.disabled);
        if (claimGroup != null) {
            claimGroup.addAction(Actions.fadeOut(0.2f));
            claimGroup.setTouchable(Touchable.disabled);
        }
        if (reward) {
            if (!showTaskReward(0)) showBtn(0.4f, 0.4f);
        } else showBtn(0.4f, 0.4f);

        // When the box bar exists, it is hidden and the label is reset to 0/N for the range
        // holding getLevelNum, which show already advanced; giftRewardMap must hold that entry.
        // For a next range from 16 to 25, the label reads 0/10.
        if (boxJdt != null) {
            boxJdt.setVisible(false);
            int levelNum = WoodGamePreferece.getInstance().getLevelNum();
            RewardBean bean = LeveProduce.giftRewardMap.get(levelNum);
            int all = bean.getEndLevelId() - bean.getStartLevelId() + 1;
            if (boxLabel != null)
                boxLabel.setText("0/" + all + " Levels");
        }


    }

    /**
     * The opened gift box spine, set by rewardBox and faded by rewardTaskGift and boxBackProcess
     * when not null.
     */
    private SpineActor boxSpineActor;
    private Label boxLabel;
    /**
     * Tip images returned by showTip, kept so the back animations can fade and remove them; they
     * stay null without a task panel.
     */
    private Image stepOneTip;
    private Image stepTwoTip;
    private Actor nextBtnTheme;
    /**
     * The theme card once rewardPic has moved it into dialogGroup; null until then.
     */
    private Group picGroupFlyGroup;
    private CoinGroup coinGroupLeft;
    /**
     * themeJdt and boxJdt are the clipped bars built by the two panel methods, and themeLabel and
     * boxLabel are their range labels.
     */
    private Group themeJdt;
    private Label themeLabel;
    private Group boxJdt;
    /**
     * Overwritten by each box reveal; boxScale is the scale boxBackProcess restores.
     */
    private Vector2 boxOldPos = new Vector2();
    private Vector2 boxScale = new Vector2();
    private ThemeType themeType;

    /**
     * Set by rewardPic when the prize is 402; it only decides whether the next-level button sends
     * the theme402 event.
     */
    private boolean isTheme402;
    private SpineActor boxJindutLight;


    /**
     * Takes the completed theme card out of getPic, enlarges it in the middle of the dialog with
     * spine effects, and offers two buttons whose meaning depends on two flags. fristBox is read
     * from preferences before saveFristBox runs 1.3 s later. changeCoin is true when the prize
     * already appears in the file record for its theme type; the action button then pays 1000
     * coins instead of applying the theme.
     */
    @SuppressWarnings("WeakerAccess")
    private void rewardPic(Group getPic) {
        // Cleared first because backTheme moves and fades every actor in this list; only the three
        // effects added below belong to this reveal.
        spineActors.clear();
        Constant.currentActiveScreen.touchEnable();
        fristBox = WoodGamePreferece.getInstance().isFristBox();
        int giftPrize = LeveProduce.themeMap.get(level).getGiftPrize();
        if (giftPrize == 402) {
            isTheme402 = true;
        }
        changeCoin = false;
        if (themeType == ThemeType.SMALLBG) {
            if (SmallBGFileOpetion.getInstance().readFile().containsKey(giftPrize)) {
                changeCoin = true;
            }
        } else if (themeType == ThemeType.BOARD) {
            if (BoardFileOpetion.getInstance().readFile().containsKey(giftPrize)) {
                changeCoin = true;
            }
        } else if (themeType == ThemeType.NAIL) {
            if (NailFileOption.getInstance().readFile().containsKey(giftPrize)) {
                changeCoin = true;
            }
        }
        PlistAtlas plist = Asset.getAsset().getPlist("cocos/plist/getBox.plist");
        picGroupFlyGroup = getPic.findActor("picGroup");
        // Keeps the card's place and scale in its original parent for backTheme. The stage
        // conversion happens before addActor for the same reason as in rewardBox.
        themePos.set(picGroupFlyGroup.getX(Align.center), picGroupFlyGroup.getY(Align.center));
        themeScale.set(picGroupFlyGroup.getScaleX(), picGroupFlyGroup.getScaleY());

        Vector2 vector2 = new Vector2(picGroupFlyGroup.getX(Align.center), picGroupFlyGroup.getY(Align.center));
        picGroupFlyGroup.getParent().localToStageCoordinates(vector2);
        dialogGroup.stageToLocalCoordinates(vector2);
        dialogGroup.addActor(picGroupFlyGroup);

        // The glow is named ggguang so backTheme can hide it; it sits behind the card and fades in
        // from 1.1 s.
        Image guang = new Image(plist.findRegion("getBox/guang"));
        picGroupFlyGroup.addActor(guang);
        guang.setName("ggguang");
        guang.toBack();
        guang.setOrigin(Align.center);
        guang.setPosition(picGroupFlyGroup.getWidth() / 2, picGroupFlyGroup.getHeight() / 2, Align.center);
        guang.getColor().a = 0;
        guang.addAction(Actions.sequence(Actions.delay(1.1f), Actions.fadeIn(0.3f)));

        picGroupFlyGroup.setPosition(vector2.x, vector2.y, Align.center);
        picGroupFlyGroup.setOrigin(Align.center);
        // After 1 s the card moves to 540, 1068 and scales up over 0.333 s. Three spine effects
        // are then added: a back effect that plays in and then loops show, a frame that does the
        // same, and a looping frame named spineKuang that backTheme fades first.
        picGroupFlyGroup.addAction(Actions.sequence(Actions.delay(1), Actions.parallel(Actions.moveToAligned(540, 1068, Align.center, 0.3333f, Interpolation.sineOut), Actions.scaleTo(1.1627907f, 1.1627907f, 0.3333f, Interpolation.sineOut)), Actions.run(() -> {
            SpineActor spine = new SpineActor("spine/fanka/fanka_down");
            spine.setScale(0.86f);
            picGroupFlyGroup.addActor(spine);
            spine.toBack();
            spine.setPosition(picGroupFlyGroup.getWidth() / 2, picGroupFlyGroup.getHeight() / 2, Align.center);
            spine.setAnimation("in", false);
            spine.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);
                    spine.setAnimation("show", true);
                }
            });
            spineActors.add(spine);

            SpineActor spineKuang = new SpineActor("spine/fanka/fanka");
            picGroupFlyGroup.addActor(spineKuang);
            spineActors.add(spineKuang);

            spineKuang.setName("xkuang");
            spineKuang.setPosition(picGroupFlyGroup.getWidth() / 2, picGroupFlyGroup.getHeight() / 2, Align.center);
            spineKuang.setAnimation("in", false);
            spineKuang.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);
                    spineKuang.setAnimation("show", true);
                }
            });
            spineKuang.setScale(1.204f);


            SpineActor spineKuang1 = new SpineActor("spine/fanka/fanka");
            picGroupFlyGroup.addActor(spineKuang1);
            spineKuang1.setPosition(picGroupFlyGroup.getWidth() / 2 - 4, picGroupFlyGroup.getHeight() / 2 + 3, Align.center);
            spineKuang1.setAnimation("kuang", true);
            spineKuang1.setScale(1.204f);
            spineKuang1.setName("spineKuang");
            spineActors.add(spineKuang1);
            AudioProcess.playSound(AudioType.GEMS);
        })));
        nextBtnTheme = dialogGroup.findActor("nextBtn");
        nextBtnTheme.addAction(Actions.parallel(Actions.sequence(Actions.delay(1), Actions.fadeOut(0.3f)), Actions.sequence(Actions.delay(1), Actions.scaleTo(0.6f, 0.6f, 0.1667f, Interpolation.sineOut))));

        Group coinGroup = dialogGroup.findActor("coinGroup");
        coinGroup.addAction(Actions.sequence(Actions.delay(1), Actions.fadeOut(0.3f)));
        Actor getPic_1 = dialogGroup.findActor("getPic");
        getPic_1.addAction(Actions.sequence(Actions.delay(1), Actions.fadeOut(0.3f)));
        Actor getBox = dialogGroup.findActor("getBox");
        getBox.addAction(Actions.sequence(Actions.delay(1), Actions.fadeOut(0.3f)));
        if (taskGroup != null)
            taskGroup.getGroup().addAction(Actions.sequence(Actions.delay(1), Actions.fadeOut(0.3f)));


        // At 1.3 s the action button is created. Its image is NoUse on the first box, otherwise
        // coins when changeCoin is set, else claimAd, and saveFristBox is stored right after the
        // choice. When changeCoin is set, common/finishTip.png is also shown.
        dialogGroup.addAction(Actions.delay(1 + 0.3f, Actions.run(() -> {
            if (changeCoin) {
                tipImgGroup = new Image(Asset.getAsset().getTexture("common/finishTip.png"));
                dialogGroup.addActor(tipImgGroup);
                tipImgGroup.setPosition(540, 638, Align.bottom);
            }
            TextureAtlas.AtlasRegion region_txadBtn = plist.findRegion("getBox/claimAd");
            TextureAtlas.AtlasRegion finish = plist.findRegion("getBox/coins");
            TextureAtlas.AtlasRegion howTouse = plist.findRegion("getBox/NoUse");

            TextureAtlas.AtlasRegion btnAnd = changeCoin ? finish : region_txadBtn;
            TextureAtlas.AtlasRegion btnApply = (fristBox) ? howTouse : btnAnd;
            WoodGamePreferece.getInstance().saveFristBox();
            adBtnTheme = new Image(btnApply);
            dialogGroup.addActor(adBtnTheme);
            // It stays untouchable until claimGroupBtnGroup finishes its pop-in at about 1.83 s.
            // That group is created at 1.4 s, so it already exists whenever this handler runs and
            // disables it.
            adBtnTheme.setTouchable(Touchable.disabled);
            adBtnTheme.getColor().a = 0;
            adBtnTheme.addAction(Actions.parallel(Actions.sequence(Actions.scaleTo(0.7f, 0.7f, 0), Actions.scaleTo(1.05f, 1.05f, 0.2333f, Interpolation.sineOut), Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.sine)), Actions.sequence(Actions.fadeIn(0.166667f))));
            adBtnTheme.setOrigin(Align.center);
            adBtnTheme.setPosition(540, 460.5f, Align.center);

            adBtnTheme.addListener(new GameButtonListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // On the first box no video is needed. A new theme is applied, selected,
                    // dropped from the abandoned file and sortMapId, and the flow leaves. A theme
                    // already present instead saves 1000 coins; 0.5 s later these are backed out
                    // and saved in the two-argument form while the 18 burst coins fly, and the
                    // flow leaves 0.9 s after that.
                    if (fristBox) {
                        adBtnTheme.setTouchable(Touchable.disabled);
                        claimGroupBtnGroup.setTouchable(Touchable.disabled);
                        if (!changeCoin) {
                            int giftPrize = LeveProduce.themeMap.get(level).getGiftPrize();
                            FirebaseUtils.buyTheme("buyfromLevel");
                            if (giftPrize == 402) FirebaseUtils.theme402("use");
                            stepOneTip = showTip(2);

                            // Applying writes the file record and the chosen skin. For a small
                            // background, the skin resource goes through bgThemeIdMap and then
                            // bgThemeMap, so both must hold entries for the prize.
                            if (themeType == ThemeType.SMALLBG) {
                                SmallBGFileOpetion.getInstance().updateLevel(giftPrize);
                                WoodGamePreferece.getInstance().saveWoodSmall(giftPrize);
                                int themeId = SkinCsv.bgThemeIdMap.get(giftPrize).getThemeId();
                                SkinBean skinBean = SkinCsv.bgThemeMap.get(themeId);
                                WoodGamePreferece.getInstance().saveWoodThemeBg(skinBean.getResource());
                            } else if (themeType == ThemeType.BOARD) {
                                BoardFileOpetion.getInstance().updateLevel(giftPrize);
                                WoodGamePreferece.getInstance().saveWoodBoardBg(giftPrize);

                            } else if (themeType == ThemeType.NAIL) {
                                NailFileOption.getInstance().updateLevel(giftPrize);
                                WoodGamePreferece.getInstance().saveWoodNail(giftPrize);
                            }
                            AbandonedBGFileOpetion.getInstance().delete(giftPrize);

                            // updateThemeSort runs after the removal, so it works on the updated
                            // sortMapId.
                            LeveProduce.sortMapId.removeValue(giftPrize, false);
                            LeveProduce.updateThemeSort();
                            if (taskGroup == null)
                                newGameStart();
                            else
                                backTheme(getPic_1, picGroupFlyGroup, getBox, taskGroup);
                        } else {
                            adBtnTheme.setTouchable(Touchable.disabled);
                            claimGroupBtnGroup.setTouchable(Touchable.disabled);
                            stepOneTip = showTip(1);
                            WoodGamePreferece.getInstance().saveCoin(1000, false);
                            if (changeCoin) {
                                picGroupFlyGroup.addAction(Actions.sequence(Actions.run(() -> {
                                    tempCoins = flyCoin1(picGroupFlyGroup);
                                }), Actions.delay(0.5f), Actions.run(() -> {
                                    addAction(Actions.delay(0.9f, Actions.run(() -> {
                                        if (taskGroup == null)
                                            newGameStart();
                                        else {
                                            adBtnTheme.setTouchable(Touchable.disabled);
                                            backTheme(getPic_1, picGroupFlyGroup, getBox, taskGroup);
                                        }
                                    })));

                                    WoodGamePreferece.getInstance().saveCoin(-1000, false);
                                    WoodGamePreferece.getInstance().saveCoin(1000, true);
                                    int i = 0;
                                    for (Image coinca : tempCoins) {
                                        fly(coinca, i);
                                        i++;
                                    }
                                })));
                            }

                        }
                    } else {
                        // Later boxes need a video, and without one only the no-ad tip shows. The
                        // first callback applies the theme or pays 1000 coins like the free path.
                        // The second goes straight to newGameStart. The third shows the tip and
                        // re-enables both buttons and the dialog.
                        if (WoodConstant.gameListener.isShowVideo()) {
                            dialogGroup.setTouchable(Touchable.disabled);
                            adBtnTheme.setTouchable(Touchable.disabled);
                            claimGroupBtnGroup.setTouchable(Touchable.disabled);
                            FirebaseUtils.ad_rewarded("theme_level");
                            WoodConstant.gameListener.showVideo(new Runnable() {
                                @Override
                                public void run() {
                                    //点击领取图标的
                                    if (tipImgGroup != null)
                                        tipImgGroup.addAction(Actions.fadeOut(0.2f));
                                    if (!changeCoin) {
                                        stepOneTip = showTip(2);
                                        FirebaseUtils.haveThemeBy("byAd");
                                        int giftPrize = LeveProduce.themeMap.get(level).getGiftPrize();
                                        FirebaseUtils.buyTheme("buyfromLevel");
                                        if (giftPrize == 402) FirebaseUtils.theme402("use");
                                        if (themeType == ThemeType.SMALLBG) {
                                            SmallBGFileOpetion.getInstance().updateLevel(giftPrize);
                                            WoodGamePreferece.getInstance().saveWoodSmall(giftPrize);
                                            int themeId = SkinCsv.bgThemeIdMap.get(giftPrize).getThemeId();
                                            SkinBean skinBean = SkinCsv.bgThemeMap.get(themeId);
                                            WoodGamePreferece.getInstance().saveWoodThemeBg(skinBean.getResource());
                                        } else if (themeType == ThemeType.BOARD) {
                                            BoardFileOpetion.getInstance().updateLevel(giftPrize);
                                            WoodGamePreferece.getInstance().saveWoodBoardBg(giftPrize);
                                        } else if (themeType == ThemeType.NAIL) {
                                            NailFileOption.getInstance().updateLevel(giftPrize);
                                            WoodGamePreferece.getInstance().saveWoodNail(giftPrize);
                                        }
                                        FirebaseUtils.themeState("" + giftPrize);


                                        AbandonedBGFileOpetion.getInstance().delete(giftPrize);

                                        LeveProduce.sortMapId.removeValue(giftPrize, false);
                                        LeveProduce.updateThemeSort();
                                        if (taskGroup == null)
                                            newGameStart();
                                        else
                                            backTheme(getPic_1, picGroupFlyGroup, getBox, taskGroup);
                                    } else {
                                        if (changeCoin) {
                                            stepOneTip = showTip(1);
                                            FirebaseUtils.ad_rewarded("theme_repeat");
                                            // The 0.43 s delay runs in parallel with the sequence,
                                            // so it does not hold back the burst. This path saves
                                            // the 1000 only in the two-argument form, with no
                                            // plain save to back out.
                                            picGroupFlyGroup.addAction(Actions.parallel(Actions.delay(0.43f), Actions.sequence(Actions.run(() -> {
                                                tempCoins = flyCoin1(picGroupFlyGroup);
                                            }), Actions.delay(0.5f), Actions.run(() -> {
                                                addAction(Actions.delay(0.9f, Actions.run(() -> {
                                                    if (taskGroup == null)
                                                        newGameStart();
                                                    else {
                                                        backTheme(getPic_1, picGroupFlyGroup, getBox, taskGroup);
                                                    }
                                                })));
                                                WoodGamePreferece.getInstance().saveCoin(1000, true);
                                                int i = 0;
                                                for (Image coinca : tempCoins) {
                                                    fly(coinca, i);
                                                    i++;
                                                }
                                            }))));
                                        }
                                    }
                                }
                            }, new Runnable() {//失败
                                @Override
                                public void run() {
                                    newGameStart();
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    showNoTip();
                                    dialogGroup.setTouchable(Touchable.enabled);
                                    adBtnTheme.setTouchable(Touchable.enabled);
                                    claimGroupBtnGroup.setTouchable(Touchable.enabled);
                                }
                            });
                        } else {
                            showNoTip();
                        }
                    }
                }
            });
        })));

        // At 1.4 s the second button is created: nextlevel without a task panel or on the first
        // box, else common/Loseit.png. When its pop-in finishes, it enables both itself and
        // adBtnTheme.
        dialogGroup.addAction(Actions.delay(1 + 0.4f, Actions.run(() -> {
            Image txAdBtn;
            if (taskGroup == null) {
                TextureAtlas.AtlasRegion region_txadBtn = plist.findRegion("getBox/nextlevel");
                txAdBtn = new Image(region_txadBtn);
            } else {
                if (fristBox) {
                    TextureAtlas.AtlasRegion region_txadBtn = plist.findRegion("getBox/nextlevel");
                    txAdBtn = new Image(region_txadBtn);
                } else {
                    Texture texture = Asset.getAsset().getTexture("common/Loseit.png");
                    txAdBtn = new Image(texture);
                }
            }
            claimGroupBtnGroup = new Group();
            dialogGroup.addActor(claimGroupBtnGroup);
            claimGroupBtnGroup.setSize(527, 156);
            claimGroupBtnGroup.setPosition(540, 285.8f, Align.center);
            claimGroupBtnGroup.setTouchable(Touchable.disabled);
            claimGroupBtnGroup.addActor(txAdBtn);

            txAdBtn.setPosition(527 / 2f, 156 / 2f, Align.center);
            claimGroupBtnGroup.getColor().a = 0;
            claimGroupBtnGroup.setOrigin(Align.center);
            claimGroupBtnGroup.addAction(Actions.parallel(Actions.sequence(Actions.scaleTo(0.7f, 0.7f, 0), Actions.scaleTo(1.05f, 1.05f, 0.2333f, Interpolation.sineOut), Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.sine), Actions.run(() -> {
                claimGroupBtnGroup.setTouchable(Touchable.enabled);
                adBtnTheme.setTouchable(Touchable.enabled);
            })), Actions.sequence(Actions.fadeIn(0.166667f))));
            claimGroupBtnGroup.addListener(new GameButtonListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    int giftPrize = LeveProduce.themeMap.get(level).getGiftPrize();
                    claimGroupBtnGroup.setTouchable(Touchable.disabled);
                    adBtnTheme.setTouchable(Touchable.disabled);
                    // Declining a new theme on a later box moves its prize to the end of
                    // sortMapId. It is removed first so it appears once, and then the list is
                    // re-sorted.
                    if (!fristBox && !changeCoin) {
                        LeveProduce.sortMapId.removeValue(giftPrize, false);
                        LeveProduce.sortMapId.add(giftPrize);
                        LeveProduce.updateThemeSort();
                    }
                    if (isTheme402) {
                        FirebaseUtils.theme402("NextLevel");
                    }
                    // Tip 2 on the first box, where the theme was already recorded at the end of
                    // rewardPic, else tip 3. showTip returns null without a task panel.
                    if (fristBox) {
                        stepOneTip = showTip(2);
                    } else {
                        stepOneTip = showTip(3);
                    }
                    if (taskGroup == null)
                        newGameStart();
                    else
                        backTheme(getPic_1, picGroupFlyGroup, getBox, taskGroup);
                }
            });
        })));

        // On the first box the theme record is written at once, before either button is pressed.
        // The click handler later repeats part of these writes.
        if (fristBox) {
            if (themeType == ThemeType.SMALLBG) {
                SmallBGFileOpetion.getInstance().updateLevel(giftPrize);

            } else if (themeType == ThemeType.BOARD) {
                BoardFileOpetion.getInstance().updateLevel(giftPrize);

            } else if (themeType == ThemeType.NAIL) {
                NailFileOption.getInstance().updateLevel(giftPrize);
            }
            FirebaseUtils.themeState("" + giftPrize);
            LeveProduce.sortMapId.removeValue(giftPrize, false);
            AbandonedBGFileOpetion.getInstance().delete(giftPrize);
            LeveProduce.updateThemeSort();
        }

    }

    /**
     * Adds a tip at 540, 752 that fades in over 0.25 s and returns it so callers can remove it
     * later. Callers pass 1 to 4, selecting coinreward, earnedtheme, lose and nextUnlock under
     * common/task. It returns null and adds nothing without a task panel, which is why callers
     * check for null.
     */
    private Image showTip(int i) {
        if (taskGroup == null) return null;
        Texture texture = null;
        if (i == 1) {
            texture = Asset.getAsset().getTexture("common/task/coinreward.png");
        } else if (i == 2) {
            texture = Asset.getAsset().getTexture("common/task/earnedtheme.png");
        } else if (i == 3) {
            texture = Asset.getAsset().getTexture("common/task/lose.png");
        } else if (i == 4) {
            texture = Asset.getAsset().getTexture("common/task/nextUnlock.png");
        }
        Image image = new Image(texture);
        image.setPosition(540, 752, Align.center);
        dialogGroup.addActor(image);
        image.getColor().a = 0;
        image.addAction(Actions.fadeIn(0.25f));
        return image;
    }

    /**
     * Finishes a theme reveal when a task panel exists, using the range for getLevelNum, which
     * show already advanced. With no entry, or a prize of 10 or less, endPic shrinks the card
     * away. Otherwise the card flips to the next range's theme and flies back into getPic.
     */
    private void backTheme(Actor getPic, Group picGroup, Actor getBox, TaskGroup taskGroup) {
        if (tipImgGroup != null) {
            // The finish tip added by rewardPic when changeCoin was set fades out.
            tipImgGroup.addAction(Actions.fadeOut(0.2f));
        }
        RewardBean bean = LeveProduce.themeMap.get(WoodGamePreferece.getInstance().getLevelNum());
        if (themeJdt != null)
            themeJdt.setVisible(false);


        if (bean == null) {
            endPic(getPic, picGroup, getBox, taskGroup);
        } else {
            if (bean.getGiftPrize() > 10) {
                if (themeLabel != null) {
                    int size = bean.getEndLevelId() - bean.getStartLevelId() + 1;
                    themeLabel.setText("0/" + size + " Levels");
                }
                picGroup.setOrigin(Align.center);
                // themePos is still in the card's original parent coordinates, so it goes through
                // getPic to the stage and into the card's current parent before the fly-back uses
                // it.
                getPic.localToStageCoordinates(themePos);
                picGroup.getParent().stageToLocalCoordinates(themePos);
                // Each effect moves into dialogGroup at the same on-screen spot and is sent to the
                // back. spineKuang fades at once and the others after 0.8 s.
                for (SpineActor actor : spineActors) {
                    Vector2 vector2 = new Vector2();
                    vector2.set(actor.getX(Align.center), actor.getY(Align.center));
                    actor.getParent().localToStageCoordinates(vector2);
                    dialogGroup.addActor(actor);
                    dialogGroup.stageToLocalCoordinates(vector2);
                    if (picGroupFlyGroup != null) {
                        Actor ggguang = picGroupFlyGroup.findActor("ggguang");
                        if (ggguang != null)
                            ggguang.setVisible(false);
                    }

                    actor.setPosition(vector2.x, vector2.y, Align.center);
                    if ("spineKuang".equals(actor.getName())) {
                        actor.addAction(Actions.fadeOut(0.2f));
                    } else {
                        actor.addAction(Actions.delay(0.8f, Actions.fadeOut(0.2f)));
                    }
                    actor.toBack();
                }
                claimGroupBtnGroup.setTouchable(Touchable.disabled);
                claimGroupBtnGroup.addAction(Actions.fadeOut(0.2f));
                adBtnTheme.setTouchable(Touchable.disabled);
                adBtnTheme.addAction(Actions.fadeOut(0.2f));
                Group picGroupTep = picGroup.findActor("picGroupTep");
                // After 1 s the card stretches to 2.312 by 1.421 and back, while picGroupTep's x
                // scale drops to 0.052, the image is swapped, and it widens again through 0.54 to
                // 1.
                picGroup.addAction(
                        Actions.sequence(Actions.delay(1), Actions.run(() -> {

                        }), Actions.scaleTo(2.312f, 1.421f, 0.1667f, new BseInterpolation(0.0f, 0.0f, 0.512f, 1.0f))
                                , Actions.run(() -> {

                                }), Actions.scaleTo(1, 1, 0.2333f,
                                        new BseInterpolation(0.25f, 0.0f, 0.75f, 1.0f))));
                picGroupTep.addAction(Actions.sequence(Actions.delay(1), Actions.run(() -> {
                    if (stepOneTip != null)
                        stepOneTip.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.removeActor()));
                })
                        , Actions.scaleTo(0.052f, 1, 0.1667f, new BseInterpolation(0.0f, 0.0f, 0.512f, 1.0f)), Actions.run(() -> {
                            // At the narrowest point, the next theme's image and scale are picked
                            // by the same first-digit rule as themeProcessPanel, and themeType is
                            // updated to match.
                            stepTwoTip = showTip(4);
                            int giftPrize = bean.getGiftPrize();
                            String thPath = "";
                            float scale = 1;
                            String substring = ("" + giftPrize).substring(0, 1);
                            if (substring.equals("2")) {
                                scale = 0.28f;
                                thPath = "theme/board/theme_" + giftPrize + ".png";
                                themeType = ThemeType.BOARD;
                            } else if (substring.equals("3")) {
                                scale = 1.653f;
                                thPath = "theme/nail/theme_" + giftPrize + ".png";
                                themeType = ThemeType.NAIL;
                            } else if (substring.equals("4")) {
                                thPath = "theme/small/theme_" + giftPrize + ".png";
                                themeType = ThemeType.SMALLBG;
                            }
                            Image depActor = picGroup.findActor("pppp");
                            depActor.setVisible(true);
                            ImageUtils.changeImageTexture(depActor, Asset.getAsset().getTexture(thPath));
                            depActor.setOrigin(Align.center);
                            depActor.setScale(scale);
                            depActor.setPosition(picGroupTep.getWidth() / 2, picGroupTep.getHeight() / 2, Align.center);
                            Actor imgKuang = picGroup.findActor("img_kuang");
                            imgKuang.setVisible(true);
                        }), Actions.scaleTo(0.54f, 1, 0.0666f, new BseInterpolation(0.323f, 0.01f, 0.681f, 0.66f)),
                        Actions.scaleTo(1, 1, 0.1667f, new BseInterpolation(0.509f, 0.5f, 0.5f, 1.0f)), Actions.delay(1), Actions.run(() -> {
                            // One second after the flip, the card flies back to themePos at scale
                            // 0.4128 while the coins, box, card panel and task panel fade back in.
                            // dialogGroup is re-enabled when getPic has faded in.
                            picGroup.addAction(Actions.moveToAligned(themePos.x, themePos.y, Align.center, 0.3333f, new BseInterpolation(0.411f, 0.0f, 0.851f, 1.0f)));
                            picGroup.addAction(Actions.parallel(Actions.scaleTo(0.41279998f, 0.41279998f, 0.333f, new BseInterpolation(0.411f, 0.0f, 0.851f, 1.0f)), Actions.run(() -> {
                                dialogGroup.findActor("coinGroup").addAction(Actions.fadeIn(0.2f));
                                getBox.addAction(Actions.delay(0.0667f, Actions.fadeIn(0.2f)));
                                getPic.addAction(Actions.sequence(Actions.delay(0.1667f, Actions.fadeIn(0.2f)), Actions.run(() -> {
                                    dialogGroup.setTouchable(Touchable.enabled);
                                })));
                                if (taskGroup != null) {
                                    taskGroup.getGroup().addAction(Actions.delay(0.15f, Actions.fadeIn(0.2f)));
                                }
                                claimGroupBtnGroup.setTouchable(Touchable.disabled);
                                claimGroupBtnGroup.addAction(Actions.fadeOut(0.2f));
                                adBtnTheme.setTouchable(Touchable.disabled);
                                adBtnTheme.addAction(Actions.fadeOut(0.2f));
                                // Ends like the other back-animations: the task gift if one is
                                // due, else the buttons at 0.3 s.
                                if (!showTaskReward(0)) showBtn(0.3f, 0.3f);
                                if (stepTwoTip != null)
                                    stepTwoTip.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.removeActor()));
                            })));
                        })));

            } else {
                endPic(getPic, picGroup, getBox, taskGroup);
            }

        }
    }

    /**
     * Used when no further theme range follows. The card shrinks to 0.4 and fades, and the buttons
     * fade. The title, coins and box move to the slots show uses for a prize of -1, and getPic
     * fades out before dialogGroup is re-enabled. The task gift follows if due, else the buttons
     * at 0.6 s.
     */
    private void endPic(Actor getPic, Group picGroup, Actor getBox, TaskGroup taskGroup) {
        picGroup.setOrigin(Align.center);
        picGroup.addAction(Actions.parallel(Actions.scaleTo(0.4f, 0.4f, 0.2f), Actions.fadeOut(0.2f)));
        claimGroupBtnGroup.setTouchable(Touchable.disabled);
        claimGroupBtnGroup.addAction(Actions.fadeOut(0.2f));
        adBtnTheme.setTouchable(Touchable.disabled);
        adBtnTheme.addAction(Actions.fadeOut(0.2f));
        Actor coinGroup = dialogGroup.findActor("coinGroup");
        coinGroup.addAction(Actions.fadeIn(0.2f));
        getBox.setY(1108, Align.center);
        Actor firstAll = this.findActor("title_8");
        if (firstAll != null) firstAll.setY(1436);
        coinGroup.setY(1320.37f, Align.center);
        getBox.addAction(Actions.delay(0.60f - 0.2333f, Actions.fadeIn(0.2f)));
        getPic.addAction(Actions.sequence(Actions.delay(0.1667f, Actions.fadeOut(0.2f)), Actions.run(() -> {
            dialogGroup.setTouchable(Touchable.enabled);
        })));
        if (taskGroup != null)
            taskGroup.getGroup().addAction(Actions.delay(0.45000002f, Actions.fadeIn(0.2f)));
        claimGroupBtnGroup.setTouchable(Touchable.disabled);
        claimGroupBtnGroup.addAction(Actions.fadeOut(0.2f));
        adBtnTheme.setTouchable(Touchable.disabled);
        adBtnTheme.addAction(Actions.fadeOut(0.2f));
        if (!showTaskReward(0)) showBtn(0.6f, 0.6f);
        if (stepOneTip != null)
            stepOneTip.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.removeActor()));
    }

    /**
     * Sends one burst coin from flyCoin1 to the counter, starting i times 0.0167 s late so the
     * coins arrive one after another; with 18 coins, the last leaves about 0.28 s after the first.
     * Each arrival calls coinFankui, and the image is removed afterwards.
     */
    public void fly(Actor image, int i) {
        image.addAction(Actions.sequence(Actions.delay(i * 0.0167f), Actions.parallel(Actions.visible(true), Actions.sequence(Actions.delay(0.1f), Actions.fadeOut(0.2f)), Actions.sequence(Actions.scaleTo(0.73f, 0.73f, 0.26667f)), Actions.sequence(Actions.moveToAligned(73 - offsetX, 1850 + offsetY, Align.center, 0.26667f, new BseInterpolation(0.684f, 0.000f, 1.000f, 1.000f)), Actions.run(() -> coinGroupLeft.coinFankui()))), Actions.removeActor()));
    }

    /**
     * Builds the gift-box progress bar from giftRewardMap for this level and replaces the layout's
     * box image with a spine named box. It returns true when this level is the last of its range.
     */
    @SuppressWarnings("WeakerAccess")
    private boolean boxProcessPanel(Group getBox) {
        Image jdt = getBox.findActor("jdt");
        jdt.setVisible(false);
        Actor boxImage = getBox.findActor("box");
        boxImage.setVisible(false);

        SpineActor box = new SpineActor("spine/finish/gift");
        box.setSkin("huangse");
        getBox.addActor(box);
        box.setAnimation("baoxaing_11", false);
        // With the task panel the spine sits at x 622; otherwise it sits at the centre of the
        // replaced image.
        if (taskGroup != null)
            box.setPosition(622, boxImage.getY(Align.center) - 13);
        else box.setPosition(boxImage.getX(Align.center), boxImage.getY(Align.center) - 15);
        box.setScale(0.347f);
        box.setName("box");
        // Removing the image leaves the spine as the actor named box that rewardBox later finds.
        boxImage.remove();

        PlistAtlas plist = Asset.getAsset().getPlist("cocos/plist/success.plist");
        TextureAtlas.AtlasRegion region_jin = plist.findRegion("success/jindutiao");
        TextureRegion textureRegion = new TextureRegion(region_jin);
        RewardBean bean = LeveProduce.giftRewardMap.get(level);
        boxLabel = getBox.findActor("boxLabel");
        int startLevelId = bean.getStartLevelId();
        int count = level - startLevelId;
        int size = bean.getEndLevelId() - bean.getStartLevelId() + 1;
        boxLabel.setText(count + "/" + size + " Levels");

        // Same arithmetic as the theme bar: each level adds 592 / size px of clip width, so a
        // range of 10 gives 59.2 px per level. This bar starts earlier, at 1.4 s.
        float chang = 592f / size;
        float v = chang * count;
        NumAction action = new NumAction(v, v + chang);
        action.setDuration(0.8f);
        action.setInterpolation(Interpolation.pow2Out);
        addAction(Actions.sequence(Actions.delay(1.4f), action, Actions.run(() -> boxLabel.setText((count + 1) + "/" + size + " Levels"))));

        // Clipped the same way as themeJdt, with the width taken from this panel's own NumAction.
        boxJdt = new Group() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                batch.flush();
                if (clipBegin(getX(), getY(), (float) action.getValue(), getHeight())) {
                    super.draw(batch, parentAlpha);
                    batch.flush();
                    clipEnd();
                }
                batch.flush();
            }
        };
        Image image = new Image(textureRegion);
        jdt.getParent().addActor(boxJdt);
        boxJdt.addActor(image);
        boxJdt.setPosition(jdt.getX(), jdt.getY());
        boxJdt.setSize(image.getWidth(), image.getHeight());
        boxLabel.toFront();
        getBox.findActor("box").toFront();
        boxJindutLight = new SpineActor("spine/jindutiao");
        getBox.addActor(boxJindutLight);

        boxJindutLight.setPosition(jdt.getX(Align.center) - 14, jdt.getY(Align.center) + 5, Align.center);
        boxJindutLight.setVisible(false);
        box.toFront();
        // True when this level is the range's last. 300 is stored as temp coins, at 2.35 s the
        // light and the box play their one-shot animations, and 0.25 s later rewardBox starts. For
        // a range from 1 to 10 this happens on level 10, where count is 9 and size is 10.
        if (size == count + 1) {// last level of the range
            WoodGamePreferece.getInstance().saveTempCoin(300);

            addAction(Actions.sequence(Actions.delay(2.35f, Actions.run(() -> {
                boxJindutLight.setVisible(true);
                boxJindutLight.setAnimation("xiangzi", false);
                box.setAnimation("1", false);
            })), Actions.delay(0.25f)
                    , Actions.run(() -> rewardBox())));
            return true;

        } else {
            return false;
        }

    }


    /**
     * Both buttons start transparent until showBtn pops one in. The title, coins, box panel, card
     * panel and task panel pop in one after another between 0.1 s and about 0.37 s.
     */
    @Override
    public void enterAnimation() {
        Actor title = this.findActor("title_8");
        Actor getBox = this.findActor("getBox");
        Actor getPic = this.findActor("getPic");
        Actor coinGroup = this.findActor("coinGroup");

        Actor btn = this.findActor("nextBtn");
        btn.getColor().a = 0;
        Actor backBtn = this.findActor("BackMain");
        backBtn.getColor().a = 0;


        popIn(title, 0.1f);
        popIn(coinGroup, 0.16333f);
        popIn(getBox, 0.26333f);
        popIn(getPic, 0.29997f);
        if (taskGroup != null)
            popInTaskGroup(taskGroup.getGroup(), 0.36664f, 0.2f);
        Constant.currentActiveScreen.touchEnable();
    }

    @SuppressWarnings("SameParameterValue")
    private void popIn(Actor actor, float delay) {
        popIn(actor, delay, 0.1f);
    }

    /**
     * Sets alpha to 0 so the actor stays hidden during the delay, then fades it in over fadeTime.
     * Meanwhile it scales from 0.8 to 1.05 in 0.2 s and settles to 1 in 0.133 s about its centre.
     */
    private void popIn(Actor actor, float delay, float fadeTime) {
        actor.setOrigin(Align.center);
        actor.getColor().a = 0;
        actor.addAction(Actions.parallel(Actions.sequence(Actions.delay(delay), Actions.fadeIn(fadeTime)), Actions.sequence(Actions.delay(delay), Actions.scaleTo(0.8f, 0.8f, 0), Actions.scaleTo(1.05f, 1.05f, 0.2f, new BseInterpolation(0.0f, 0.0f, 0.539f, 1.0f)), Actions.scaleTo(1.0f, 1.0f, 0.1333f, new BseInterpolation(0.25f, 0.0f, 0.75f, 1.0f)))));
    }

    /**
     * Same pop-in for the task panel, with a 1.04 peak and a 0.2 s settle.
     */
    private void popInTaskGroup(Actor actor, float delay, float fadeTime) {
        actor.setOrigin(Align.center);
        actor.getColor().a = 0;
        actor.addAction(Actions.parallel(Actions.sequence(Actions.delay(delay), Actions.fadeIn(fadeTime)), Actions.sequence(Actions.delay(delay), Actions.scaleTo(0.8f, 0.8f, 0), Actions.scaleTo(1.04f, 1.04f, 0.1667f, new BseInterpolation(0.0f, 0.0f, 0.539f, 1.0f)), Actions.scaleTo(1.0f, 1.0f, 0.2f, new BseInterpolation(0.25f, 0.0f, 0.75f, 1.0f)))));
    }

    /**
     * The card's original centre and scale, saved by rewardPic; backTheme converts themePos in
     * place.
     */
    private Vector2 themeScale = new Vector2();
    private Vector2 themePos = new Vector2();
    private Image tipImgGroup;
    /**
     * Effects of the current card reveal, filled by rewardPic and moved into dialogGroup by
     * backTheme.
     */
    private Array<SpineActor> spineActors = new Array<>();
    private AdTipGroup adTipGroup;
    private Image adBtnTheme;
    private Group claimGroup;
    private Group claimGroupBtnGroup;
    /**
     * Set by rewardPic and read by its delayed button handlers, so they must not change between
     * the reveal and the click.
     */
    private boolean fristBox;
    private boolean changeCoin;
    /**
     * Burst coins from flyCoin1 that the coin path then sends to the counter one by one with fly.
     */
    private Array<Image> tempCoins;
    private SpineActor picJindutLight;

    /**
     * Creates the tip group on first use and reuses it on later calls, then calls its showTip with
     * 1649.
     */
    @SuppressWarnings("WeakerAccess")
    public void showNoTip() {
        if (adTipGroup == null) {
            adTipGroup = new AdTipGroup();
            dialogGroup.addActor(adTipGroup);
        }
        adTipGroup.showTip(1649);
    }

    /**
     * Bursts 18 images from a point 50 px left of and below the source actor's centre in
     * dialogGroup coordinates, spreads them to the data offsets, flies each to the counter and
     * removes it. Image i is a coin when i % fornum is 0, else a diamond: fornum 1 gives 18 coins
     * and fornum 2 alternates, and fornum must be at least 1. Each image starts i times 0.01667 s
     * later.
     */
    public void flyCoin(Actor diamond1, int fornum) {
        Vector2 vector2 = new Vector2(diamond1.getX(Align.center), diamond1.getY(Align.center));
        diamond1.getParent().localToStageCoordinates(vector2);
        dialogGroup.stageToLocalCoordinates(vector2);
        float startX = vector2.x - 50;
        float startY = vector2.y - 50;
        if (fornum >= 2) {
            startX = vector2.x - 50;
            startY = vector2.y - 50;
        }

        // One offset per image; its 18 entries match the loop bound.
        Vector2[] data = {new Vector2(-31f, 0.5f), new Vector2(-60, -14), new Vector2(30.7f, 43.02f), new Vector2(25.22f, -7.38f), new Vector2(54.05f, 14.44f), new Vector2(52.64f, -5.36f), new Vector2(37.50f, 16.48f), new Vector2(9.25f, -21.83f), new Vector2(-25.03f, 23.57f), new Vector2(56.12f, -7.14f), new Vector2(17.07f, -4.96f), new Vector2(78.57f, -15.70f), new Vector2(-24.42f, -26.73f), new Vector2(42.22f, -11.09f), new Vector2(-10.15f, 4.06f), new Vector2(6.09f, -32.87f), new Vector2(36.50f, -23.39f), new Vector2(-48.88f, 40f)};

        AudioProcess.playsound(AudioType.GET_COIN, 0.3f, false);
        for (int i = 0; i < 18; i++) {
            int diamond;
            String cpat;
            if (i % fornum == 0) {
                cpat = "common/coins.png";
                diamond = 0;
            } else {
                cpat = "common/diamond.png";
                diamond = 1;
            }

            Image image = new Image(Asset.getAsset().getTexture(cpat));
            addActor(image);
            image.setPosition(startX, startY, Align.center);
            image.setOrigin(Align.center);
            image.getColor().a = 0;
            float step = i * 0.01667f;
            float Atime = 0.1667f + step;
            // Coins end at 73, 1850 shifted by offsetX and offsetY and pulse the counter; diamonds
            // end at 71, 1760 with no callback.
            if (diamond == 0) {
                image.addAction(Actions.sequence(Actions.parallel(Actions.visible(true), Actions.sequence(Actions.delay(step), Actions.fadeIn(0.2f), Actions.delay(0.39f), Actions.fadeOut(0.2f)), Actions.sequence(
                        Actions.scaleTo(1f, 1f, 0)
                        , Actions.scaleTo(1f, 1f, Atime)
                        , Actions.scaleTo(0.73f, 0.73f, 0.26667f))
                        , Actions.sequence(Actions.moveTo(startX, startY, 0),
                                Actions.delay(step), Actions.moveTo(data[i].x + startX, data[i].y + startY, 0.3667f, Interpolation.pow3Out)
                                , Actions.moveToAligned(73 - offsetX, 1850 + offsetY, Align.center, 0.26667f, new BseInterpolation(0.684f, 0.000f, 1.000f, 1.000f))
                                , Actions.run(() -> coinGroupLeft.coinFankui())
                        )), Actions.removeActor()));
            } else {
                image.addAction(Actions.sequence(Actions.parallel(Actions.visible(true), Actions.sequence(Actions.delay(step), Actions.fadeIn(0.2f), Actions.delay(0.39f), Actions.fadeOut(0.2f)), Actions.sequence(
                        Actions.scaleTo(1f, 1f, 0)
                        , Actions.scaleTo(1f, 1f, Atime)
                        , Actions.scaleTo(0.73f, 0.73f, 0.26667f)), Actions.sequence(Actions.moveTo(startX, startY, 0),
                        Actions.delay(step), Actions.moveTo(data[i].x + startX, data[i].y + startY, 0.3667f, Interpolation.pow3Out)
                        , Actions.moveToAligned(71 - offsetX, 1760 + offsetY, Align.center, 0.26667f, new BseInterpolation(0.684f, 0.000f, 1.000f, 1.000f))
                )), Actions.removeActor()));
            }

        }

    }

    /**
     * Like flyCoin, but with fornum diamonds only, starting from 54 px left of and below the
     * source. data has three offsets, so fornum can be 1 to 3, as both callers pass. Each arrival
     * calls diamondFankui.
     */
    public void flyDiamond(Actor diamond1, int fornum) {
        Vector2 vector2 = new Vector2(diamond1.getX(Align.center), diamond1.getY(Align.center));
        diamond1.getParent().localToStageCoordinates(vector2);
        dialogGroup.stageToLocalCoordinates(vector2);
        float startX = vector2.x - 50 - 4;
        float startY = vector2.y - 50 - 4;
        Vector2[] data = {new Vector2(-31f, 0.5f), new Vector2(-25.03f, 23.57f), new Vector2(36.50f, -23.39f)};
        for (int i = 0; i < fornum; i++) {
            Image image = new Image(Asset.getAsset().getTexture("common/diamond.png"));
            addActor(image);
            image.setPosition(startX, startY, Align.center);
            image.setOrigin(Align.center);
            image.getColor().a = 0;


            float Atime = i * 0.01667f;
            image.addAction(Actions.sequence(Actions.parallel(Actions.visible(true), Actions.sequence(Actions.delay(Atime), Actions.fadeIn(0.2f), Actions.delay(0.39f), Actions.fadeOut(0.2f)), Actions.sequence(
                    Actions.scaleTo(1f, 1f, Atime + 0.3667f)
                    , Actions.scaleTo(0.73f, 0.73f, 0.26667f))
                    , Actions.sequence(Actions.moveTo(startX, startY, 0),
                            Actions.delay(Atime),
                            Actions.moveTo(data[i].x + startX, data[i].y + startY, 0.3667f, Interpolation.pow3Out)
                            , Actions.moveToAligned(71 - offsetX, 1760 + offsetY, Align.center, 0.26667f, new BseInterpolation(0.684f, 0.000f, 1.000f, 1.000f))
                            , Actions.run(() -> coinGroupLeft.diamondFankui())
                    )), Actions.removeActor()));
        }

    }

    /**
     * Only the burst half of flyCoin: 18 coins fade in, spread to the data offsets and then wait.
     * They are returned in a local list that shadows the field, so the caller stores them in
     * tempCoins and later sends each to the counter with fly.
     */
    public Array<Image> flyCoin1(Actor diamond1) {
        Array<Image> tempCoins = new Array<>();
        Vector2 vector2 = new Vector2(diamond1.getX(Align.center), diamond1.getY(Align.center));
        diamond1.getParent().localToStageCoordinates(vector2);
        dialogGroup.stageToLocalCoordinates(vector2);
        float startX = vector2.x - 50;
        float startY = vector2.y - 50;

        Vector2[] data = {new Vector2(-31f, 0.5f), new Vector2(-60, -14), new Vector2(30.7f, 43.02f), new Vector2(25.22f, -7.38f), new Vector2(54.05f, 14.44f), new Vector2(52.64f, -5.36f), new Vector2(37.50f, 16.48f), new Vector2(9.25f, -21.83f), new Vector2(-25.03f, 23.57f), new Vector2(56.12f, -7.14f), new Vector2(17.07f, -4.96f), new Vector2(78.57f, -15.70f), new Vector2(-24.42f, -26.73f), new Vector2(42.22f, -11.09f), new Vector2(-10.15f, 4.06f), new Vector2(6.09f, -32.87f), new Vector2(36.50f, -23.39f), new Vector2(-48.88f, 40f)};
        AudioProcess.playsound(AudioType.GET_COIN, 0.3f, false);
        for (int i = 0; i < 18; i++) {

            Image image = new Image(Asset.getAsset().getTexture("common/coins.png"));
            addActor(image);
            tempCoins.add(image);
            image.setPosition(startX, startY, Align.center);
            image.setOrigin(Align.center);
            image.getColor().a = 0;

            float step = i * 0.01667f;
            image.addAction(Actions.parallel(Actions.visible(true), Actions.sequence(Actions.delay(step), Actions.fadeIn(0.2f)), Actions.sequence(
                    Actions.moveTo(startX, startY, 0),
                    Actions.delay(step), Actions.moveTo(data[i].x + startX, data[i].y + startY, 0.3667f, Interpolation.pow3Out))));


        }

        return tempCoins;
    }

    /**
     * Resets LevelConstant.status to 0 whenever the dialog is removed, before the base class
     * removes it.
     */
    @Override
    public boolean remove() {
        LevelConstant.status = 0;
        return super.remove();
    }
}
