/*
 * Shows a horizontally scrolling strip of level items around the current level, and pops reward
 * bubbles above the visible ones once scrolling settles. The scroll pane's act decides when a
 * bubble pass runs by setting the shared isUpdate flag and the minX/maxX window. Each item's act
 * then reads those fields to create its bubble from the pool, or to dismiss it while the strip is
 * moving. Bubbles are added to rootView, not to the items, and each item keeps its own bubble
 * through setTip/getTip. updateBobble makes items dismiss their bubbles for one second.
 */
package kw.woodnuts.group;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.kw.gdx.besier.BseInterpolation;
import com.kw.gdx.constant.Constant;

import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.csv.LeveProduce;
import kw.woodnuts.csv.bean.LevelProduceBean;
import kw.woodnuts.pool.BubbleGroupPool;
import kw.woodnuts.preferece.WoodGamePreferece;
import kw.woodnuts.scroll.ScrollPane;

public class LevelGroup extends CirGroup1 {
    private Group rootView;
    /**
     * Starts far from any real offset, so the first settled check sees a move of more than 10 px
     * and runs a bubble pass.
     */
    private float lastScrollX = -1000;
    /**
     * Order in which bubbles are created in the current pass; it is passed to getBubbleGroup as
     * the delay index, so bubbles appear 0.1 s apart.
     */
    private int showIndex = 0;
    /**
     * Window in table coordinates: an item gets a bubble only if its x lies strictly between these
     * values, which sit 50 and 565 px right of the scroll offset.
     */
    private float minX, maxX;
    /**
     * True while the pane is settled and items should create bubbles; false while the strip is
     * dragged or flung, which makes items dismiss theirs.
     */
    private boolean isUpdate;
    /**
     * Set by items while isUpdate is false and cleared by items during a pass; when it is set, the
     * next settled frame restarts the pass even without a 10 px move.
     */
    private boolean removeTip;
    private Table table;
    /**
     * While true, items dismiss bubbles instead of showing them.
     */
    private boolean forcusRemove = false;
    private int startLevel,endLevel;
    private BubbleGroupPool tipPool = BubbleGroupPool.getInstance();
    private ScrollPane pane;
    private boolean init;

    public LevelGroup(Group rootView_) {
        this.rootView = rootView_;
        setSize(735, 127);
        table = new Table();
        init = false;
        // Bubble logic in the pane's act stays off for the first 0.5 s.
        addAction(delay(0.5f,run(()->{
            init = true;
        })));

        LevelConstant.levelIndexNumLimit = WoodGamePreferece.getInstance().getNoLimitLevel();

        // Only 10 levels on each side are built; for example, level 5 gives a start of -5, clamped
        // to 1, and an end of 15, so 15 items are built.
        startLevel = LevelConstant.levelIndex - 10;
        endLevel = LevelConstant.levelIndex + 10;
        if (startLevel <= 1)
            startLevel = 1;

        // Either flag builds every level from 1 to MAXLEVEL.
        if (WoodConstant.cp) {
            startLevel = 1;
            endLevel = LevelConstant.MAXLEVEL;
        }

        if (Constant.realseDebug) {
            startLevel = 1;
            endLevel = LevelConstant.MAXLEVEL;
        }

        if (endLevel >= LevelConstant.MAXLEVEL) {
            endLevel = LevelConstant.MAXLEVEL;
        }

        pane = new ScrollPane(table) {
            @Override
            public void act(float delta) {
                super.act(delta);

                if (init){
                    // once the fling has settled, refresh the visible range and show the bubbles
                    if (isFlickScrollTouchUp() && getFlingTimer() <= 0.01f) {
                        // A pass is already showing, so later settled frames do nothing until
                        // movement clears the flag.
                        if(isUpdate)
                            return;

                        if (removeTip)
                            isUpdate = true;

                        // A settled offset more than 10 px from the last one recomputes the
                        // window; for example, scrollX 1000 gives minX 1050 and maxX 1565.
                        if (Math.abs(lastScrollX - getScrollX()) > 10) {
                            lastScrollX = getScrollX();
                            minX = getScrollX() + 50;
                            maxX = getScrollX() + 739 - 174;

                            isUpdate = true;
                            showIndex = 0;
                        }
                    } else {
                        // Moving more than 10 px while dragging or flinging ends the pass, so
                        // items dismiss their bubbles.
                        if (Math.abs(lastScrollX - getScrollX()) > 10)
                            isUpdate = false;
                    }
                }
            }
        };
        addActor(pane);
        pane.setSize(735, 121);

        for (int i = startLevel; i <= endLevel; i++) {
            LevelItem littleGroup = new LevelItem(i) {
                @Override
                public void act(float delta) {
                    super.act(delta);

                    // getTip clears the field, so the pop-out animation is added only once per
                    // bubble before the pool gets the bubble back.
                    if (forcusRemove) {
                        Group tip = getTip();
                        if (tip != null) {
                            tip.addAction(sequence(
                                    scaleTo(1.1f, 1.1f, 0.2333f, new BseInterpolation(0.25f, 0, 0.75f, 1)),
                                    scaleTo(0.1f, 0.1f, 0.1333f, new BseInterpolation(0, 0, 0.75f, 1)),
                                    run(()->{tipPool.free((BubbleGroup) tip);}),
                                    Actions.removeActor()
                            ));
                        }
                    } else {
                        if (isUpdate) {
                            // An item that already has a bubble keeps it.
                            if (!isTipNull())
                                return;
                            removeTip = false;
                            // Only items inside the window get a bubble, and levels below
                            // levelIndexNumLimit get none.
                            if (getX() > minX && getX() < maxX) {
                                if (getLevelIndex() < LevelConstant.levelIndexNumLimit) {
                                    return;
                                }

                                if (LeveProduce.giftArrayMap.containsKey(getLevelIndex())) {
                                    // The item's top centre is mapped from table space through
                                    // stage space into rootView space, because the bubble is a
                                    // child of rootView; the bubble's bottom sits 7 px above the
                                    // item.
                                    Vector2 vec = new Vector2(getX(Align.center), getY(Align.top));
                                    table.localToStageCoordinates(vec);
                                    rootView.stageToLocalCoordinates(vec);
                                    BubbleGroup bubbleGroup = getBubbleGroup(showIndex++);
                                    setTip(bubbleGroup);
                                    bubbleGroup.setPosition(vec.x, vec.y + 7, Align.bottom);
                                    bubbleGroup.setGiftResource();
                                }

                                // Theme bubbles are made only when theme_id is not -1.
                                if (LeveProduce.themeArrayMap.containsKey(getLevelIndex())) {
                                    LevelProduceBean bean = LeveProduce.themeArrayMap.get(getLevelIndex());
                                    if (bean.getTheme_id() != -1) {
                                        Vector2 vec = new Vector2(getX(Align.center), getY(Align.top));
                                        table.localToStageCoordinates(vec);
                                        rootView.stageToLocalCoordinates(vec);
                                        BubbleGroup bubbleGroup = getBubbleGroup(showIndex++);
                                        setTip(bubbleGroup);
                                        bubbleGroup.setPosition(vec.x, vec.y + 7, Align.bottom);
                                        bubbleGroup.setThemeResource(bean);
                                    }
                                }
                            }
                        } else {
                            // Outside a pass, items flag removeTip so the next settled frame
                            // restarts the pass, and each item dismisses its bubble.
                            removeTip = true;
                            Group tip = getTip();
                            if (tip != null) {
                                tip.addAction(sequence(
                                        scaleTo(1.1f, 1.1f, 0.2333f, new BseInterpolation(0.25f, 0, 0.75f, 1)),
                                        scaleTo(0.1f, 0.1f, 0.1333f, new BseInterpolation(0, 0, 0.75f, 1)),
                                        run(()->{tipPool.free((BubbleGroup) tip);}),
                                        Actions.removeActor()
                                ));
                            }
                        }
                    }
                }
            };
            littleGroup.setName("item_" + i);
            table.add(littleGroup);
        }

        table.pack();

        // From level 4 on, the pane starts scrolled so the current item is centred. The item's
        // left edge is (levelIndex - startLevel) * 176, plus 88 for its centre, minus 367 for half
        // the 735 px view; for example, level 20 with startLevel 10 gives 1760 - 367 + 88 = 1481.
        // The pane is validated first so the packed table's size is in place when the offset is
        // applied.
        if (LevelConstant.levelIndex >= 4) {
            pane.validate();
            pane.setScrollX((LevelConstant.levelIndex - startLevel) * 176 - 367 + 88);
            pane.updateVisualScroll();
        }

        pane.setPosition(getWidth() / 2, getHeight() / 2, com.badlogic.gdx.utils.Align.center);
    }

    @Override
    protected void drawCir() {
        super.drawCir();
        // Radius 23.5 circles near the four corners and three boxes across the width together
        // cover the 735x127 panel with rounded corners.
        sr.circle(24.5f, 29.5f, 23.5f);
        sr.circle(24.5f, 96.5f, 23.5f);
        sr.box(24.5f, 4, 0, 686, 23.5f, 0);
        sr.box(1, 23, 0, 735, 70, 0);
        sr.box(24.5f, 90, 0, 686, 29, 0);
        sr.circle(711, 29.5f, 23.5f);
        sr.circle(714, 96.5f, 23.5f);
    }

    /**
     * Takes a bubble from the pool into rootView, starting at scale 0.4 and fully transparent,
     * with its origin at the bottom. delay_ is the pass order scaled by 0.1, so the third bubble
     * (index 2) starts 0.2 s late. The bubble then overshoots to 1.1 and settles to 1 while fading
     * in over 0.2 s. Callers position it and set its content.
     */
    public BubbleGroup getBubbleGroup(float delay_) {
        BubbleGroup bubbleGroup = tipPool.obtain();
        rootView.addActor(bubbleGroup);
        bubbleGroup.setOrigin(Align.bottom);
        bubbleGroup.setScale(0.4f);
        bubbleGroup.getColor().a = 0;
        delay_ *= 0.1f;
        float time = 0.1333f;
        bubbleGroup.addAction(parallel(
                sequence(
                        delay(delay_),
                        scaleTo(1.1f, 1.1f, time, new BseInterpolation(0, 0, 0.75f, 1)),
                        scaleTo(1, 1, 0.2333f, new BseInterpolation(0.25f, 0, 0.75f, 1))
                ),
                sequence(
                        delay(delay_),
                        fadeIn(0.2f)
                )
        ));

        return bubbleGroup;
    }

    /**
     * Makes every item dismiss its bubble for one second; afterwards items show bubbles again if
     * isUpdate is still set.
     */
    public void updateBobble() {
        forcusRemove = true;
        addAction(delay(1, run(()->{forcusRemove = false;
        })));
    }

}
