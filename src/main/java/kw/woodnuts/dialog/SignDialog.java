/*
 * Shows a seven-day daily sign-in board and pays out the reward for the current day. The
 * constructor reads the double-reward flag and the sign day from WoodGamePreferece. show() then
 * lays out items 1–7 relative to that day, builds Spine actors for the current reward and wires
 * the claim and watch-video buttons. Either button stores the reward after a 0.5 s delay and calls
 * claim(). claim() persists the sign, steps each reward Spine through reward, tick and idle
 * animations, flies icons toward the top counters, then closes the dialog and runs welcomeBack
 * once.
 */
package kw.woodnuts.dialog;

import static com.badlogic.gdx.math.Interpolation.pow3Out;
import static com.badlogic.gdx.math.Interpolation.sine;
import static com.badlogic.gdx.math.Interpolation.sineOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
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
import com.kw.gdx.asset.Asset;
import com.kw.gdx.besier.BseInterpolation;
import com.kw.gdx.resource.annotation.ScreenResource;
import com.kw.gdx.sound.AudioProcess;
import com.kw.gdx.sound.AudioType;

import kw.woodnuts.coinmanager.CoinManager;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.flurryfirebase.FirebaseUtils;
import kw.woodnuts.group.AdTipGroup;
import kw.woodnuts.group.CoinGroup;
import kw.woodnuts.listener.GameButtonListener;
import kw.woodnuts.preferece.WoodGamePreferece;

@ScreenResource("cocos/Sign.json")
public class SignDialog extends WoodBaseDialog {
    /**
     * Created on the first failed or unavailable video, added to dialogGroup, and reused for every
     * later tip.
     */
    private AdTipGroup adTipGroup;
    /**
     * Overwritten by currentDay or by the day-7 branch of show: 1500 normally, 3000 when doubled.
     * Coins are only saved on day 7.
     */
    private int coinNum = 1500;

    private CoinGroup leftCoinGroup;
    /**
     * Both the diamonds saved and the number of icons flyDiamond animates. It is 1 or 2 for days
     * 1–6 and 2 or 4 on day 7; the video path doubles it in place.
     */
    private int diamond = 1;
    /**
     * Assigned only in the day-7 branch of show, so claim must null-check it.
     */
    private SpineActor coinSpine;
    private SpineActor diamondSpine;
    private boolean doubleReward;
    private SpineActor signSpine;
    /**
     * Sign day from preferences. Items below it are drawn as past days, the equal item as today,
     * and higher items as future days.
     */
    private int targetDay;
    /**
     * Run at most once after the dialog closes, then set to null.
     */
    private Runnable welcomeBack;

    public SignDialog(Runnable welcomeBack) {
        this.welcomeBack = welcomeBack;
        closeBg.clearListeners();
        if (doubleReward = WoodConstant.doubleReward) {
            WoodGamePreferece.getInstance().doubleReawrd(true);
        }
        doubleReward = WoodGamePreferece.getInstance().isDoubleReawrd();
        targetDay = WoodGamePreferece.getInstance().getSignNum();

        leftCoinGroup = CoinManager.getCoinManager().createCoin();
        addActor(leftCoinGroup);
        leftCoinGroup.setPosition(32 - offsetX, offsetY + 1802);

        // On day 7 the stored flag is cleared, but the field keeps the value read above, so this
        // dialog still pays double and only later dialogs see it off.
        if (targetDay == 7) {
            WoodGamePreferece.getInstance().doubleReawrd(false);
        }
    }

    @Override
    public void show() {
        super.show();


        // Only items 1–6 follow the past/today/future rule; item 7 has its own layout below.
        // Example: targetDay 3 gives items 1–2 as past, 3 as today and 4–6 as future.
        for (int i = 1; i <= 6; i++) {
            Group item = findActor("item" + i);
            if (doubleReward) {
                item.findActor("bei").setVisible(true);
            } else {
                item.findActor("bei").setVisible(false);
            }
            if (i < targetDay) {
                // Past days never show the multiplier badge, even when doubling is on.
                item.findActor("bei").setVisible(false);
                preDay(item);
            } else {
                if (i == targetDay) {
                    currentDay(item);
                } else {
                    weilai(item);
                }
            }
        }

        Group Daytarget = findActor("item7");

        // Day 7 is the only case where coins are paid: 1500 coins and 2 diamonds, or 3000 and 4
        // when doubled.
        if (targetDay == 7) {
            if (doubleReward) {
                coinNum = 3000;
                diamond = 4;
            } else {
                coinNum = 1500;
                diamond = 2;
            }

            // The static icons are hidden and replaced by Spine actors. The hidden tick actors
            // stay in the layout only to give the Spines a centre point.
            Daytarget.findActor("diamond").setVisible(false);
            Daytarget.findActor("coins").setVisible(false);
            Daytarget.findActor("1500").setVisible(false);
            Daytarget.findActor("2").setVisible(false);
            Daytarget.findActor("current").setVisible(false);
            if (doubleReward) {
                Daytarget.findActor("bei").setVisible(true);
            } else {
                Daytarget.findActor("bei").setVisible(false);
            }
            Daytarget.addActor(diamondSpine = new SpineActor("spine/qiandao"));
            Actor duige_0 = Daytarget.findActor("duigou_0");
            duige_0.setVisible(false);
            diamondSpine.setPosition(duige_0.getX(Align.center), duige_0.getY(Align.center), Align.center);
            //金币
            Daytarget.addActor(coinSpine = new SpineActor("spine/qiandao"));
            Actor duige = Daytarget.findActor("duigou");
            duige.setVisible(false);
            coinSpine.setPosition(duige.getX(Align.center), duige.getY(Align.center), Align.center);
            // These idle loops keep playing until claim swaps in the reward animations.
            diamondSpine.setAnimation("2idle", true);
            coinSpine.setAnimation("1500idle", true);

            Daytarget.addActor(signSpine = new SpineActor("spine/qd/qiandao"));
            signSpine.setPosition(Daytarget.getWidth() / 2 + 1, Daytarget.getHeight() / 2 + 3, Align.center);
            signSpine.setAnimation("2", true);


        } else {
            // On days 1–6 the final box is a future day, so its ticks and today-highlight stay
            // hidden.
            if (targetDay < 7) {
                Daytarget.findActor("duigou").setVisible(false);
                Daytarget.findActor("duigou_0").setVisible(false);
                Daytarget.findActor("current").setVisible(false);
                if (doubleReward) {
                    Daytarget.findActor("bei").setVisible(true);
                } else {
                    Daytarget.findActor("bei").setVisible(false);
                }
            }
        }

        Actor claim = findActor("claim");
        Actor claimBtnAd = findActor("claimBtnAd");
        claim.setOrigin(Align.center);
        claim.setTouchable(Touchable.enabled);
        claim.addListener(new GameButtonListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Touch is disabled before anything else so a second tap cannot start another
                // payout.
                touchDisable();
                // Saving is delayed 0.5 s while claim() starts the animations at once, so the
                // stored totals change after the icons begin moving.
                addAction(sequence(delay(0.5f), run(() -> {
                    if (targetDay == 7) {
                        WoodGamePreferece.getInstance().saveCoin(coinNum, true);

                    }
                    WoodGamePreferece.getInstance().saveDiamond(diamond, true);


                })));
                claim();
            }


        });


        claimBtnAd.setOrigin(Align.center);
        claimBtnAd.setTouchable(Touchable.enabled);
        claimBtnAd.addListener(new GameButtonListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // When no video is available, touch is never disabled and only the tip is shown.
                if (WoodConstant.gameListener.isShowVideo()) {
                    touchDisable();
                    FirebaseUtils.ad_rewarded("dailycheck");
                    // Takes three callbacks. The first pays the doubled reward, the second only
                    // re-enables touch, and the third re-enables touch and shows the ad tip.
                    WoodConstant.gameListener.showVideo(new Runnable() {
                        @Override
                        public void run() {
                            // The reward is handled on the render thread through postRunnable, so
                            // the field update, actions and claim() run where the scene graph is
                            // updated.
                            Gdx.app.postRunnable(new Runnable() {
                                public void run() {
                                    // Doubled before claim() so flyDiamond animates the doubled
                                    // count. Example: double reward on day 3 gives diamond 2,
                                    // which becomes 4.
                                    diamond = diamond * 2;
                                    addAction(sequence(delay(0.5f), Actions.run(() -> {
                                        if (targetDay == 7) {
                                            // The saved coin amount is doubled, but coinNum itself
                                            // is left unchanged.
                                            WoodGamePreferece.getInstance().saveCoin(coinNum * 2, true);

                                        }
                                        WoodGamePreferece.getInstance().saveDiamond(diamond, true);
                                    })));

                                    claim();
                                }
                            });
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            touchEnable();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            touchEnable();
                            //广告没有加载出
                            if (adTipGroup == null) {
                                adTipGroup = new AdTipGroup();
                                dialogGroup.addActor(adTipGroup);
                            }
                            adTipGroup.showTip(1082);
                        }
                    });
                } else {
                    //广告没有加载出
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
     * Animates 18 coin images bursting from view and flying to a counter. For starnum 1 they fly
     * at once to the left target; any other value waits 5 s and flies to the right target.
     */
    public void flyCoin(final Actor view, final int starnum, final Runnable finishRunnable) {
        // view's centre is converted from its parent's space through stage coordinates into
        // dialogGroup's space, then shifted by 50 on each axis.
        Vector2 oldPos = new Vector2(view.getX(Align.center), view.getY(Align.center));
        view.getParent().localToStageCoordinates(oldPos);
        dialogGroup.stageToLocalCoordinates(oldPos);
        float x = oldPos.x - 50;
        float y = oldPos.y - 50;
        if (starnum == 2) {
            x = oldPos.x - 50;
            y = oldPos.y - 50;
        } else {
            x = oldPos.x - 50;
            y = oldPos.y - 50;
        }
        // Fixed burst offsets, one per coin, added to the start point for the first move.
        Vector2 v[] = new Vector2[18];
        v[0] = new Vector2(-31, 0.5f);
        v[1] = new Vector2(-60, -14);
        v[2] = new Vector2(30.7f, 43.02f);
        v[3] = new Vector2(25.22f, -7.38f);
        v[4] = new Vector2(54.05f, 14.44f);
        v[5] = new Vector2(52.64f, -5.36f);
        v[6] = new Vector2(37.5f, 16.48f);
        v[7] = new Vector2(9.25f, -21.83f);
        v[8] = new Vector2(-25.03f, 23.57f);
        v[9] = new Vector2(56.12f, -7.14f);
        v[10] = new Vector2(17.07f, -4.96f);
        v[11] = new Vector2(78.57f, -15.7f);
        v[12] = new Vector2(-24.42f, -26.73f);
        v[13] = new Vector2(42.22f, -11.09f);
        v[14] = new Vector2(-10.15f, 4.06f);
        v[15] = new Vector2(6.09f, -32.87f);
        v[16] = new Vector2(36.5f, -23.39f);
        v[17] = new Vector2(-48.88f, 40);
        int type = starnum == 1 ? 0 : 1;

        AudioProcess.playsound(AudioType.GET_COIN, 0.3f, false);
        // Coin i fades in after i·0.01667 s, springs to its offset over 0.3667 s and then flies
        // 0.26667 s to the counter. Example: i = 17 starts at about 0.283 s and arrives at about
        // 0.917 s; its fade ends near 1.073 s, and then the coin is removed.
        for (int i = 0; i < 18; i++) {
            final Image coin = new Image(Asset.getAsset().getTexture("common/coins.png"));
            addActor(coin);
            coin.setPosition(x, y, Align.center);
            coin.setOrigin(Align.center);
            coin.getColor().a = 0;
            if (type == 0) {
                coin.addAction(sequence(Actions.parallel(visible(true), sequence(delay(i * 0.01667f), fadeIn(0.2f), delay(0.39f), fadeOut(0.2f)),
                        sequence(scaleTo(1, 1, 0f), scaleTo(1, 1, 0.1667f + i * 0.01667f), scaleTo(0.73f, 0.73f, 0.26667f)),
                        sequence(moveTo(x, y, 0f), delay(i * 0.01667f), moveTo(v[i].x + x, v[i].y + y, 0.3667f, pow3Out),
                                moveToAligned(73 - offsetX, offsetY + 1850f, Align.center, 0.26667f, new BseInterpolation(684 / 1000f, 0, 1, 1)),
                                run(() -> {
                                    // Runs once per coin, so finishRunnable fires 18 times for one
                                    // call.
                                    finishRunnable.run();
                                })
                        )), Actions.removeActor()));
            } else {
                coin.addAction(sequence(delay(5), Actions.parallel(visible(true), sequence(delay(i * 0.01667f), fadeIn(0.2f), delay(0.39f), fadeOut(0.2f)),
                        sequence(scaleTo(1, 1, 0f), scaleTo(1, 1, i * 0.01667f + 0.1667f), scaleTo(0.73f, 0.73f, 0.26667f)),
                        sequence(moveTo(x, y, 0f), delay(i * 0.01667f), moveTo(v[i].x + x, v[i].y + y, 0.3667f, pow3Out),
                                moveToAligned(328 - offsetX, offsetY + 1849f, Align.center, 0.26667f, new BseInterpolation(684 / 1000f, 0, 1, 1)),
                                run(() -> {
                                    finishRunnable.run();
                                })
                        )), Actions.removeActor()));
            }
        }
    }

    /**
     * Animates one diamond icon per unit of the diamond argument, each popping out to an offset
     * and flying to the same right-hand counter that type-1 coins use.
     */
    public void flyDiamond(final Actor view, int diamond, final Runnable finishRunnable) {
        Vector2 oldPos = new Vector2(view.getX(Align.center), view.getY(Align.center));
        view.getParent().localToStageCoordinates(oldPos);
        dialogGroup.stageToLocalCoordinates(oldPos);
        float x = oldPos.x - 50;
        float y = oldPos.y - 50;
        if (diamond >= 2) {
            x = oldPos.x - 50;
            y = oldPos.y - 50;
        } else {
            x = oldPos.x - 50;
            y = oldPos.y - 50;
        }
        // Only v[0] to v[8] are filled, so diamond must not exceed 9. The largest shown value, 4
        // doubled to 8, uses v[0] to v[7].
        Vector2 v[] = new Vector2[18];
        // With two or more diamonds, the first pair sits 7 px either side of centre; a single
        // diamond uses v[0] = (0, 0).
        if (diamond == 1) {
            v[0] = new Vector2(0, 0);
            v[1] = new Vector2(-14, 0);
        } else {
            v[0] = new Vector2(7, 0);
            v[1] = new Vector2(-7, 0);
        }
        v[2] = new Vector2(60.75f, 22.52f);
        v[3] = new Vector2(-32.9f, 37.32f);
        v[4] = new Vector2(92.27f, 6.06f);
        v[5] = new Vector2(25.2f, 45.67f);
        v[6] = new Vector2(41.4f, -27.23f);
        v[7] = new Vector2(-18.59f, -30.14f);
        v[8] = new Vector2(9.85f, -49.36f);

        for (int i = 0; i < diamond; i++) {
            final Image dia = new Image(Asset.getAsset().getTexture("common/diamond.png"));
            addActor(dia);
            dia.setPosition(x, y, Align.center);
            dia.setOrigin(Align.center);
            dia.getColor().a = 0f;
            dia.setScale(0.7f);
            // Each icon waits 0.1 s and fades in over two steps. It overshoots to scale 1.1,
            // settles at 1, then shrinks to 0.73 while flying. An extra 0.1 s pause separates the
            // burst from the flight.
            dia.addAction(sequence(delay(0.1f), Actions.parallel(visible(true), sequence(fadeIn(0.08f), fadeIn(0.12f), delay(0.48999998f), fadeOut(0.2f)),
                    sequence(scaleTo(0.7f, 0.7f, 0f), scaleTo(1.1f, 1.1f, 0.12f, sineOut), scaleTo(1f, 1f, 0.2f, sine), delay(0.24000001f), scaleTo(0.73f, 0.73f, 0.26667f)),
                    sequence(moveTo(x, y, 0f), delay(i * 0.01667f), moveTo(v[i].x + x, v[i].y + y, 0.3667f, pow3Out),
                            delay(0.1f),
                            moveToAligned(328 - offsetX, offsetY + 1849f, Align.center, 0.26667f, new BseInterpolation(684 / 1000f, 0, 1, 1)),
                            run(() -> {
                                finishRunnable.run();
                            })
                    )), Actions.removeActor()));
        }
    }


    /**
     * Builds the today item: the static diamond, tick and label are hidden. A looping sign Spine
     * and a reward Spine are added, and this day's coin and diamond amounts are set.
     */
    public void currentDay(Group item) {
        item.findActor("diamond").setVisible(false);
        item.findActor("current").setVisible(false);
        item.findActor("duigou").setVisible(false);
        item.findActor("fontZi").setVisible(false);
        item.addActor(signSpine = new SpineActor("spine/qd/qiandao"));
        signSpine.setPosition(item.getWidth() / 2 + 6, item.getHeight() / 2 + 9, Align.center);
        signSpine.setAnimation("1", true);
        item.addActor(diamondSpine = new SpineActor("spine/qiandao"));
        diamondSpine.setPosition(item.getWidth() / 2, item.getHeight() / 2, Align.center);
        // Days 1–6 pay 1 diamond, or 2 when doubled. coinNum is set here but is only saved on day
        // 7.
        if (doubleReward) {
            coinNum = 3000;
            diamond = 2;
            item.findActor("bei").setVisible(true);
        } else {
            coinNum = 1500;
            diamond = 1;
        }
        diamondSpine.setAnimation("1idle", true);
    }

    /**
     * Persists the sign and plays the payout. The dialog closes on a timer that does not wait for
     * the fly animations.
     */
    public void claim() {
        // The sign is stored before any animation, so closing the game mid-animation still counts
        // the day.
        WoodGamePreferece.getInstance().saveLastData();
        WoodGamePreferece.getInstance().saveSignNum();


        // coinSpine exists only when show built the day-7 layout.
        if (coinSpine != null) {
            if (targetDay == 7) {
                coinSpine.setAnimation("1500", false);
            } else {
                coinSpine.setAnimation("1", false);

            }
            coinSpine.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);
                    // Listeners are cleared before the next animation is set. Otherwise this
                    // handler would fire again when "duigou" completes and restart the chain.
                    coinSpine.getAnimaState().clearListeners();

                    coinSpine.setAnimation("duigou", false);
                    coinSpine.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
                        @Override
                        public void complete(AnimationState.TrackEntry entry) {
                            super.complete(entry);
                            coinSpine.getAnimaState().clearListeners();
                            coinSpine.setAnimation("duigouidle", false);
                            // starnum 1 selects the immediate left-target path, and each arriving
                            // coin triggers the counter's feedback.
                            flyCoin(coinSpine, 1, new Runnable() {
                                public void run() {
                                    leftCoinGroup.coinFankui();
                                }
                            });

                        }
                    });

                }
            });
        }

        if (doubleReward) {
            diamondSpine.setAnimation("2", false);
        } else {
            diamondSpine.setAnimation("1", false);
        }
        diamondSpine.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                diamondSpine.getAnimaState().clearListeners();

                diamondSpine.setAnimation("duigou", false);
                diamondSpine.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);
                        diamondSpine.getAnimaState().clearListeners();
                        diamondSpine.setAnimation("duigouidle", false);
                        // Passes the field, so after a watched video the doubled count is flown.
                        flyDiamond(diamondSpine, diamond, new Runnable() {
                            public void run() {
                                leftCoinGroup.diamondFankui();
                            }
                        });
                    }
                });

            }
        });
        // Day 7 waits 1.9 s before closing instead of 1.6 s.
        if (targetDay == 7) {
            addAction(delay(1.9f, run(() -> {
                closeDialog();
                if (welcomeBack != null) {
                    welcomeBack.run();
                    // Cleared after running so welcomeBack cannot run twice.
                    welcomeBack = null;
                }

            })));
        } else {
            addAction(delay(1.6f, run(() -> {
                closeDialog();
                if (welcomeBack != null) {
                    welcomeBack.run();
                    welcomeBack = null;
                }

            })));
        }
    }

    /**
     * Marks an item as claimed today: tick and today-highlight on, diamond and label off.
     */
    public void changeClaimItem(Group item) {
        item.findActor("diamond").setVisible(false);
        item.findActor("duigou").setVisible(true);
        item.findActor("fontZi").setVisible(false);
        item.findActor("current").setVisible(true);
    }

    /**
     * Future-day look: diamond and label shown, tick and highlight hidden.
     */
    public void weilai(Group item) {
        item.findActor("diamond").setVisible(true);
        item.findActor("duigou").setVisible(false);
        item.findActor("fontZi").setVisible(true);
        item.findActor("current").setVisible(false);
    }

    /**
     * Past-day look: tick only.
     */
    public void preDay(Group item) {
        item.findActor("diamond").setVisible(false);
        item.findActor("duigou").setVisible(true);
        item.findActor("fontZi").setVisible(false);
        item.findActor("current").setVisible(false);
    }
}
