/*
 * Shows a dialog that offers one prop. The prop is chosen by propIndex: undo, unscrew, retry,
 * bomb, add-hole or freeze clock. The player can pay for it with gems, with coins in the retry
 * case, or get it by watching a rewarded video. show sets the price, shows the matching title,
 * icon and text, and wires the close, claim and ad buttons. updateClaimButton lays out the price
 * against the current balance. A successful payment or a rewarded video calls savePropNum and sets
 * useProp before closing. remove then clears the global flags set by the constructors and runs the
 * caller's callback only when useProp is true.
 */
package kw.woodnuts.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.resource.annotation.ScreenResource;
import com.kw.gdx.utils.ImageUtils;
import com.ui.plist.PlistAtlas;

import kw.woodnuts.coinmanager.CoinManager;
import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.flurryfirebase.FirebaseUtils;
import kw.woodnuts.group.AdTipGroup;
import kw.woodnuts.group.CoinGroup;
import kw.woodnuts.group.CoinTipGroup;
import kw.woodnuts.group.DiamondTip;
import kw.woodnuts.group.base.BaseTipGroup;
import kw.woodnuts.listener.GameButtonListener;
import kw.woodnuts.preferece.WoodGamePreferece;
import kw.woodnuts.utils.ScreenUtils;

@ScreenResource("cocos/PropDialog2.json")
public class PropDialog2 extends WoodBaseDialog {

    /**
     * Selects the prop: 1 undo, 2 unscrew, 3 retry, 4 bomb, 5 add hole, 11 freeze clock.
     */
    private int propIndex;
    /**
     * Analytics key for the prop; it stays null for index 3.
     */
    private String propName;
    /**
     * Caller's callback, run once from remove only if the prop was granted.
     */
    private Runnable runnable;

    /**
     * Set when payment or the video reward succeeds; remove reads it to decide whether the
     * callback runs.
     */
    private boolean useProp;
    /**
     * True only for index 3, where the price is in coins instead of gems.
     */
    private boolean useCoin;
    private int costNum;

    /**
     * Created lazily on the first failed purchase, as a CoinTipGroup on the coin path or a
     * DiamondTip on the gem path; useCoin is fixed per dialog, so only one kind is ever made.
     */
    private BaseTipGroup diamondTip;
    /**
     * Tip shown when no video is available; it is added to dialogGroup, not to the dialog itself.
     */
    private AdTipGroup tipGroup;

    /**
     * Picks the Replay title over the Retry title for index 3.
     */
    private boolean showPlay;

    /**
     * Sets WoodConstant.noUpdate for as long as the dialog exists; remove clears it again.
     */
    public PropDialog2(int index, Runnable runnable) {
        this.propIndex = index;
        this.runnable = runnable;
        WoodConstant.noUpdate = true;
    }


    public PropDialog2(int index, Runnable runnable, boolean showPlay) {
        this.propIndex = index;
        this.runnable = runnable;
        WoodConstant.noUpdate = true;
        this.showPlay = showPlay;
    }

    /**
     * Does nothing; the title art is picked in show from propIndex.
     */
    public void changeTitle() {
        //不修改
    }

    @Override
    public void show() {
        super.show();

        //價格設置
        if (propIndex == 4) {
            // The bomb costs 1 gem.
            costNum = 1;
        } else if (propIndex == 3) {
            useCoin = true;
            // The retry price grows by 50 coins per earlier retry and is capped at 600. For
            // example, 0 retries give 200, 3 give 350, and 10 would give 700, which is capped to
            // 600.
            costNum = 200 + 50 * WoodConstant.userRetryTimes;
            if (costNum >= 600)
                costNum = 600;
        } else {
            // Every other index costs 1 gem.
            costNum = 1;
        }


        //需要显示的图，先全部隐藏
        Group group = findActor("titleGroup");
        // Hides every title first so that only the one matching propIndex ends up visible; an
        // index with no branch below leaves all titles hidden.
        for (Actor image : group.getChildren()) {
            image.setVisible(false);
        }


        Group textGroup = findActor("proptext");
        for (Actor image : textGroup.getChildren()) {
            image.setVisible(false);
        }


        Group icon = findActor("propIcon");
        for (Actor image : icon.getChildren()) {
            image.setVisible(false);
        }
        // The icon background is shown again after the blanket hide, because it is shared by all
        // props.
        Actor prop_bg = icon.findActor("prop_bg");
        prop_bg.setVisible(true);


        if (propIndex == 1) {
            //撤销
            Actor image = group.findActor("Undo");
            image.setVisible(true);

            Actor prop_icon = icon.findActor("btn_prestep");
            prop_icon.setVisible(true);

            textGroup.findActor("undo_Text").setVisible(true);
            propName = "undo";
        } else if (propIndex == 2) {
            //螺丝刀
            Actor image = group.findActor("Unscrew");
            image.setVisible(true);

            Actor prop_icon = icon.findActor("btn_tool");
            prop_icon.setVisible(true);

            textGroup.findActor("Unscrew_Text").setVisible(true);
            propName = "unscrew";
        } else if (propIndex == 3) {
            //直接重置关卡，重置关卡
            if (showPlay) {
                Actor image = group.findActor("Replay");
                image.setVisible(true);
            }else{
                Actor image = group.findActor("Retry");
                image.setVisible(true);
            }

            Actor prop_icon = icon.findActor("btn_replay");
            prop_icon.setVisible(true);

            // No propName is set here, so the ad handler guards its propName events with a null
            // check.
            textGroup.findActor("replay_Text").setVisible(true);

        } else if (propIndex == 4) {

            Actor image = group.findActor("Bomb");
            image.setVisible(true);

            Actor prop_icon = icon.findActor("btn_bomb");
            prop_icon.setVisible(true);

            textGroup.findActor("Dynamite_Text").setVisible(true);
            propName = "dynimate";
            //爆炸道具

        } else if (propIndex == 5) {

            Actor image = group.findActor("Unlock");
            image.setVisible(true);

            Actor prop_icon = icon.findActor("btn_kong");
            prop_icon.setVisible(true);

            textGroup.findActor("addHole_Text").setVisible(true);
            propName = "addhole";
            //加孔
        } else if (propIndex == 11) {

            Actor image = group.findActor("FC");
            image.setVisible(true);

            Actor prop_icon = icon.findActor("btn_bingdong");
            prop_icon.setVisible(true);

            textGroup.findActor("freezeclock_Text").setVisible(true);
            propName = "freezeclock";
            //冰冻
        }


        // Closing here never sets useProp, so remove drops the callback.
        findActor("dg_close").addListener(new GameButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                closeDialog();
            }
        });

        Group claimGroup = findActor("claimBtn");
        claimGroup.addListener(new GameButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Coin path, reached only for retry.
                if (useCoin) {
                    if (WoodGamePreferece.getInstance().getCoin() >= costNum) {
                        FirebaseUtils.usecoins("retry");
                        FirebaseUtils.popup_click("retry_coins");

                        // Blocks further taps so a second click cannot charge twice before the
                        // dialog goes away.
                        setTouchable(Touchable.disabled);
                        // Counted before the charge, so the next retry dialog is priced 50 coins
                        // higher.
                        WoodConstant.userRetryTimes++;


                        // A negative amount deducts the price from the stored coins.
                        WoodGamePreferece.getInstance().saveCoinLiji(-costNum);

                        // The count is saved and useProp set before closeDialog, so that remove
                        // sees useProp and runs the callback.
                        savePropNum();
                        useProp = true;
                        closeDialog();

                        FirebaseUtils.replayNum("level" + ScreenUtils.levelNum());
                    } else {
                        // Reused across failed taps so that repeated clicks do not stack new tip
                        // actors.
                        if (diamondTip == null) {
                            diamondTip = new CoinTipGroup();
                            addActor(diamondTip);
                        }

                        // Hides the no-video tip so the two tips do not overlap.
                        if (tipGroup != null) {
                            tipGroup.cancel();
                        }

                        diamondTip.showTip(1082);
                    }
                } else {
                    // Gem path for every prop except retry.
                    if (WoodGamePreferece.getInstance().getDiamond() >= costNum) {
                        FirebaseUtils.useGems(propName);
                        FirebaseUtils.popup_click(propName + "_gems");

                        setTouchable(Touchable.disabled);
                        // A negative amount deducts the price from the stored gems.
                        WoodGamePreferece.getInstance().saveDiamondliji(-costNum);

                        savePropNum();
                        useProp = true;
                        closeDialog();


                        // Level-tagged usage event per prop; freeze clock (11) sends none here.
                        if (propIndex == 1) {
                            //撤销
                            FirebaseUtils.undoNumGems("level" + ScreenUtils.levelNum());
                        } else if (propIndex == 2) {
                            //螺丝刀
                            FirebaseUtils.unscrewNumGems("level" + ScreenUtils.levelNum());
                        } else if (propIndex == 4) {
                            //爆炸
                            FirebaseUtils.dynamiteNumGems("level" + ScreenUtils.levelNum());
                        } else if (propIndex == 5) {
                            //打开口
                            FirebaseUtils.addholeNumGems("level" + ScreenUtils.levelNum());
                        }
                    } else {
                        // If the current time is past the stored lastTime, the free-gems dialog
                        // opens instead of the shortage tip.
                        if (System.currentTimeMillis() - WoodGamePreferece.getInstance().lastTime() > 0) {
                            dialogManager.showDialog(new FreeGemsDialog(true, false));
                        } else {
                            if (tipGroup != null) {
                                tipGroup.cancel();
                            }

                            if (diamondTip == null) {
                                diamondTip = new DiamondTip();
                                addActor(diamondTip);
                            }

                            diamondTip.showTip(1082);
                        }
                    }
                }
            }
        });

        // Called here and again in enterAnimation, each time using the balance at that moment.
        updateClaimButton();


        Actor adBtn = findActor("adBtn");
        // Makes sure the ad button receives the click listener's input.
        adBtn.setTouchable(Touchable.enabled);
        adBtn.addListener(new GameButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // When no video can be shown, only the no-video tip appears and no analytics are
                // sent.
                if (WoodConstant.gameListener.isShowVideo()) {
                    if (propIndex == 3) {
                        FirebaseUtils.popup_click("retry_video");
                    }

                    if (propIndex == 1) {
                        //撤销
                        FirebaseUtils.undoNumAD("level" + ScreenUtils.levelNum());
                    } else if (propIndex == 2) {
                        //螺丝刀
                        FirebaseUtils.unscrewNumAD("level" + ScreenUtils.levelNum());
                    } else if (propIndex == 4) {
                        //爆炸
                        FirebaseUtils.dynamiteNumAD("level" + ScreenUtils.levelNum());
                    } else if (propIndex == 5) {
                        //打开口
                        FirebaseUtils.addholeNumAD("level" + ScreenUtils.levelNum());
                    }

                    // Disabled until one of the video callbacks re-enables it or the dialog
                    // closes.
                    setTouchable(Touchable.disabled);


                    if (propName != null) {
                        FirebaseUtils.ad_rewarded(propName);
                        FirebaseUtils.popup_click(propName + "_video");
                    }


                    if (propIndex == 3) {
                        FirebaseUtils.ad_rewarded("retry");
                        FirebaseUtils.replayNumAD("level" + ScreenUtils.levelNum());
                    }

                    // The first callback grants the prop and closes. The second re-enables input
                    // and closes without granting. The third re-enables input and shows the
                    // no-video tip while keeping the dialog open.
                    WoodConstant.gameListener.showVideo(new Runnable() {
                        @Override
                        public void run() {
                            useProp = true;
                            savePropNum();
                            closeDialog();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            setTouchable(Touchable.enabled);
                            closeDialog();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            setTouchable(Touchable.enabled);
                            showNoTip();
                        }
                    });
                } else {
                    showNoTip();
                }
            }
        });


        // Coin display added on top of the dialog, shifted by the dialog's offsets.
        CoinGroup coinGroup = CoinManager.getCoinManager().createCoin();
        addActor(coinGroup);
        coinGroup.setLayout(true);
        coinGroup.setPosition(32 + 0 - offsetX, 470 + 1332 + offsetY);

        // Keeps the coin display updating even though noUpdate is set while this dialog is open.
        coinGroup.setNoUpdateTime(false);
    }

    /**
     * Compares the relevant balance (coins if useCoin, otherwise gems) with costNum. It then shows
     * either the normal button with the price label, or the greyed button with the "hui" label,
     * and centres the content row in the button.
     */
    private void updateClaimButton() {
        int number = WoodGamePreferece.getInstance().getDiamond();
        if (useCoin) {
            number = WoodGamePreferece.getInstance().getCoin();
        }

        Group claimGroup = findActor("claimBtn");
        Label coinNum = claimGroup.findActor("coinNum");
        // Both labels carry the same text, e.g. "×250" for a 250-coin retry; only one of them is
        // visible.
        coinNum.setText("×" + costNum);
        Actor coin = claimGroup.findActor("coin");

        Actor coinshui = claimGroup.findActor("coinshui");

        Group content = claimGroup.findActor("content");


        Label hui = claimGroup.findActor("hui");
        hui.setText("×" + costNum);

        // Equal balance counts as enough: 200 coins against a cost of 200 gives the normal button.
        boolean canAfford = number >= costNum;

        if (canAfford) {
            hui.setVisible(false);
            claimGroup.findActor("btn_hui").setVisible(false);
            claimGroup.findActor("btn_bg").setVisible(true);
            coin.setVisible(true);
            coinshui.setVisible(false);
            coinNum.setVisible(true);
        } else {
            hui.setVisible(true);
            claimGroup.findActor("btn_hui").setVisible(true);
            claimGroup.findActor("btn_bg").setVisible(false);
            coin.setVisible(false);
            coinshui.setVisible(true);
            coinNum.setVisible(false);
        }

        // Packs the label so its width matches the new text before it is used for the content
        // width.
        coinNum.pack();

        if (useCoin) {
            //金币
            PlistAtlas plistAtlas = Asset.getAsset().getPlist("cocos/plist/propDialog.plist");
            // The coin path swaps the icons for the coin regions; the gem path keeps the icons set
            // in the layout.
            ImageUtils.changeImageAtlas((Image) coin, plistAtlas.findRegion("propdgpic/coins"));
            ImageUtils.changeImageAtlas((Image) coinshui, plistAtlas.findRegion("propdgpic/coins_hui"));

            // Content width is the label width plus 100 pixels of room for the icon.
            content.setWidth(coinNum.getWidth() + 100);

            coinshui.setX(0);
            // On the coin path the price label sits 10 pixels further left than on the gem path.
            coinNum.setX(coinNum.getPrefWidth() / 2 + 90, Align.center);
            hui.setX(hui.getPrefWidth() / 2 + 100, Align.center);
            content.setX(claimGroup.getWidth() / 2, Align.center);
        } else {
            content.setWidth(coinNum.getWidth() + 100);

            coinshui.setX(0);
            coinNum.setX(coinNum.getPrefWidth() / 2 + 100, Align.center);
            hui.setX(hui.getPrefWidth() / 2 + 100, Align.center);

            content.setX(claimGroup.getWidth() / 2, Align.center);
        }
    }

    /**
     * Adds one to the stored count for the chosen prop. Add-hole instead sets
     * LevelConstant.unlockStatus, and any other index stores nothing.
     */
    private void savePropNum() {
        if (propIndex == 1) {
            //撤销 1
            int undoNum = WoodGamePreferece.getInstance().getUndoNum();
            undoNum += 1;
            WoodGamePreferece.getInstance().saveUndoNum(undoNum);
        } else if (propIndex == 2) {
            //移除 2
            int removeNum = WoodGamePreferece.getInstance().getRemoveNum();
            removeNum += 1;
            WoodGamePreferece.getInstance().saveRemoveNum(removeNum);
        } else if (propIndex == 3) {
            //重试 3
            int replayNum = WoodGamePreferece.getInstance().getReplayNum();
            replayNum += 1;
            WoodGamePreferece.getInstance().saveReplayNum(replayNum);
        } else if (propIndex == 4) {
            //炸弹 4
            int bobNum = WoodGamePreferece.getInstance().getBobNum();
            bobNum += 1;
            WoodGamePreferece.getInstance().saveBobNum(bobNum);
        } else if (propIndex == 5) {
            //加孔 5
            LevelConstant.unlockStatus = true;
        } else if (propIndex == 11) {
            //冰冻 11
            int iceNum = WoodGamePreferece.getInstance().getIceNum();
            iceNum += 1;
            WoodGamePreferece.getInstance().saveIceNum(iceNum);
        }
    }

    /**
     * Creates the no-video tip once, hides any shortage tip, then shows it.
     */
    public void showNoTip() {
        if (tipGroup == null) {
            tipGroup = new AdTipGroup();
            dialogGroup.addActor(tipGroup);
        }
        if (diamondTip != null) {
            diamondTip.cancel();
        }
        tipGroup.showTip(1082);
    }


    @Override
    public void enterAnimation() {
        super.enterAnimation();
        // Rebuilds the claim button when the entry animation starts, from the balance at that
        // point.
        updateClaimButton();
    }


    @Override
    public boolean remove() {
        // Undoes the flag set by the constructors and clears isGameStopCountTime.
        WoodConstant.noUpdate = false;
        WoodConstant.isGameStopCountTime = false;
        if (useProp) {
            if (runnable != null) {
                // The field is cleared before the callback runs, so a repeated remove cannot run
                // it a second time.
                Runnable closeRunnable = runnable;
                runnable = null;
                closeRunnable.run();
            }
        } else {
            // Without a granted prop, the callback is discarded and never runs.
            runnable = null;
        }
        return super.remove();
    }
}
