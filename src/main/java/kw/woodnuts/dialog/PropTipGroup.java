/*
 * Builds a full-screen tutorial overlay that introduces one of four props, chosen by index 1–4,
 * from the layout in TipUser.json. The constructor converts the target actor's center into the
 * layout's coordinates and swaps the prop, button and tip images for the index. It also replaces
 * the title and prop icon with Spine animations that start after short delays. The first click on
 * the group either runs the callback at once (index 1) or switches to a second stage, where the
 * "bottom" button sits over the target and must be tapped to run the callback. preStepIn jumps
 * straight to that second stage, and resize recenters the overlay.
 */
package kw.woodnuts.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.loader.SpineActor;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.resource.cocosload.CocosResource;
import com.kw.gdx.utils.ImageUtils;
import com.ui.plist.PlistAtlas;

import kw.woodnuts.listener.GameButtonListener;
import kw.woodnuts.utils.ScreenUtils;

public class PropTipGroup extends Group {

    /**
     * Selects the prop. Only 1 to 4 change images and Spine skins; any other value keeps the
     * layout's default images and the skeletons' default skins.
     */
    private int propIndex;
    /**
     * Center of the target actor, first in stage coordinates and then converted into the loaded
     * layout's local space, where it later places "bottom".
     */
    private Vector2 targetPos;
    private Actor bg;
    private SpineActor handSpine;
    private Actor tapContinueBtn;
    /**
     * Set on the first click so the click handler's body runs at most once.
     */
    private boolean touched = false;
    private SpineActor biaoti;
    private SpineActor tubiao;
    /**
     * Looping unlock effect shown over tubiao from 0.9 s; removed on the first click.
     */
    private SpineActor unlockTx;

    /**
     * The target must already have a parent, since its center is converted through that parent to
     * stage coordinates.
     */
    public PropTipGroup(int index, Actor target, Runnable runnable) {
        this.propIndex = index;
        float x = target.getX(Align.center);
        float y = target.getY(Align.center);
        targetPos = new Vector2(x, y);
        target.getParent().localToStageCoordinates(targetPos);
        // Fixed 1080x1920 design size, centered in the game area; resize reapplies the same
        // centering.
        setSize(1080f, 1920f);
        setPosition(Constant.GAMEWIDTH / 2, Constant.GAMEHIGHT / 2, Align.center);

        PlistAtlas gameplist = Asset.getAsset().getPlist("cocos/plist/GamePlist.plist");
        PlistAtlas userplist = Asset.getAsset().getPlist("cocos/plist/tipuser.plist");
        Group taptoContinueGroup = CocosResource.loadFile("cocos/TipUser.json");
        bg = taptoContinueGroup.findActor("bg");
        bg.setTouchable(Touchable.enabled);
        bg.setOrigin(Align.center);
        // Background scale is the screen scale plus 0.2, the same formula resize uses.
        bg.setScale(ScreenUtils.screenScale() + 0.2f);
        addActor(taptoContinueGroup);

        // The layout must be positioned before converting targetPos, because
        // stageToLocalCoordinates subtracts the layout's and this group's positions.
        taptoContinueGroup.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        taptoContinueGroup.stageToLocalCoordinates(targetPos);
        Actor bottom = findActor("bottom");

        // "bottom" and "tipInfo" stay hidden during the intro stage and appear in the second
        // stage.
        bottom.setVisible(false);
        Actor tipInfo = findActor("tipInfo");
        tipInfo.setVisible(false);

        // Both "Prop" and "bottom" contain a child named "prop", so each lookup starts from its
        // own parent.
        Group propActor = findActor("Prop");

        Image prop = propActor.findActor("prop");
        Group bottomActor = findActor("bottom");
        Image bottomImg = bottomActor.findActor("prop");

        Group tipInfoActor = findActor("tipInfo");
        Image tipText = tipInfoActor.findActor("tipText");

        // 540 is half the 1080 design width, so the tip panel is centered horizontally.
        tipInfoActor.setX(540f, Align.center);

        // Each index picks three regions; the centers are tuned per image, and the tip text sits 5
        // units above the panel center.
        if (propIndex == 1) {
            ImageUtils.changeImageAtlas(prop, userplist.findRegion("tipuser/undo"));
            prop.setPosition(109.5f, 248f, Align.center);

            ImageUtils.changeImageAtlas(bottomImg, gameplist.findRegion("gamepic/btn_back"));
            bottomImg.setPosition(72.5f, 94.5f, Align.center);

            ImageUtils.changeImageAtlas(tipText, userplist.findRegion("tipuser/undoTip"));
            tipText.setPosition(tipInfoActor.getWidth() / 2, tipInfoActor.getHeight() / 2 + 5, Align.center);
        } else if (propIndex == 2) {
            ImageUtils.changeImageAtlas(prop, userplist.findRegion("tipuser/unscrew"));
            prop.setPosition(115.5f, 243f, Align.center);

            ImageUtils.changeImageAtlas(bottomImg, gameplist.findRegion("gamepic/btn_remove"));
            bottomImg.setPosition(76f, 91.5f, Align.center);

            ImageUtils.changeImageAtlas(tipText, userplist.findRegion("tipuser/UnscrewText"));
            tipText.setPosition(tipInfoActor.getWidth() / 2, tipInfoActor.getHeight() / 2 + 5, Align.center);
        } else if (propIndex == 3) {
            ImageUtils.changeImageAtlas(prop, userplist.findRegion("tipuser/bomb"));
            prop.setPosition(130.5f, 252f, Align.center);

            ImageUtils.changeImageAtlas(bottomImg, gameplist.findRegion("gamepic/bomb"));
            bottomImg.setPosition(86f, 97f, Align.center);

            ImageUtils.changeImageAtlas(tipText, userplist.findRegion("tipuser/DynamiteText"));
            tipText.setPosition(tipInfoActor.getWidth() / 2, tipInfoActor.getHeight() / 2 + 5, Align.center);
        } else if (propIndex == 4) {
            ImageUtils.changeImageAtlas(prop, userplist.findRegion("tipuser/burial"));
            prop.setPosition(114.5f, 248f, Align.center);

            ImageUtils.changeImageAtlas(bottomImg, gameplist.findRegion("gamepic/zhadan"));
            bottomImg.setPosition(78f, 93.5f, Align.center);

            ImageUtils.changeImageAtlas(tipText, userplist.findRegion("tipuser/freezeclockText"));
            tipText.setPosition(tipInfoActor.getWidth() / 2, tipInfoActor.getHeight() / 2 + 5, Align.center);
        }

        // Hand animation sits inside "bottom" near its right edge, at (width − 40, 30); it only
        // starts playing in the second stage.
        handSpine = new SpineActor("spine/yindao");
        bottomActor.addActor(handSpine);
        handSpine.setPosition(bottomActor.getWidth() - 40, 30);

        tapContinueBtn = findActor("tapContinueBtn");
        // Endless pulse: scales to 1.1 over 0.8 s and back over 0.8 s, a 1.6 s cycle.
        tapContinueBtn.addAction(Actions.forever(
                Actions.sequence(
                        Actions.scaleTo(1.1f, 1.1f, 0.8f, Interpolation.sine),
                        Actions.scaleTo(1f, 1f, 0.8f, Interpolation.sine)
                )
        ));

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The flag and clearListeners together block repeat handling; clearListeners
                // removes every listener on this group, this one included.
                if (touched) return;
                touched = true;
                if (unlockTx != null) unlockTx.remove();
                clearListeners();
                // Index 1 skips the second stage: screen touch is disabled before the callback
                // runs.
                if (propIndex == 1) {
                    Constant.currentActiveScreen.touchDisable();
                    runnable.run();
                } else {

                    handSpine.addAction(Actions.fadeIn(0.2f));
                    handSpine.setAnimation("animation", true);
                    Actor titleActor = findActor("title");
                    titleActor.addAction(Actions.fadeOut(0.2f));
                    Actor prop = findActor("Prop");
                    prop.addAction(Actions.fadeOut(0.2f));
                    biaoti.addAction(Actions.fadeOut(0.2f));
                    tubiao.addAction(Actions.fadeOut(0.2f));
                    tapContinueBtn.setTouchable(Touchable.disabled);
                    tapContinueBtn.addAction(Actions.fadeOut(0.2f));
                    Actor bottom = findActor("bottom");
                    bottom.setVisible(true);
                    // "bottom" was hidden rather than faded, so alpha is zeroed first to make the
                    // fade start from transparent.
                    bottom.getColor().a = 0;
                    bottom.addAction(Actions.fadeIn(0.2f));
                    Actor actor = findActor("tipInfo");
                    actor.setVisible(true);
                    actor.addAction(Actions.fadeIn(0.2f));

                    // targetPos is in the layout's space, so this centers the button over the
                    // original target.
                    bottom.setPosition(targetPos.x, targetPos.y, Align.center);

                    Actor propName = findActor("propName");
                    propName.addAction(Actions.fadeOut(0.2f));
                    Vector2 vector2 = new Vector2(bottom.getX(Align.center), bottom.getY(Align.center));
                    bottom.localToStageCoordinates(vector2);
                    // A tap on the moved button disables touch on the whole overlay and hands
                    // control back through the callback.
                    bottom.addListener(new GameButtonListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            PropTipGroup.this.setTouchable(Touchable.disabled);
                            runnable.run();
                        }
                    });
                }
            }
        });
        
        // Title replaced by a Spine actor at the same center, in the same parent.
        Actor title_0 = findActor("title");
        biaoti = new SpineActor("spine/unlockprop/unlock");
        title_0.getParent().addActor(biaoti);
        biaoti.setPosition(title_0.getX(Align.center),title_0.getY(Align.center), Align.center);
        title_0.setVisible(false);

        // Skin mapping: index 1→"2", 2→"3", 3→"4", 4→"1"; tubiao below uses the same mapping.
        if (propIndex == 1) {
            biaoti.setSkin("2");
        } else if (propIndex == 2) {
            biaoti.setSkin("3");
        } else if (propIndex == 3) {
            biaoti.setSkin("4");
        } else if (propIndex == 4) {
            biaoti.setSkin("1");
        }

        Actor prop2 = findActor("Prop");
        tubiao = new SpineActor("spine/unlockprop/unlock");
        prop2.getParent().addActor(tubiao);
        prop2.setVisible(false);
        // Icon skeleton is centered 53 units above the hidden Prop's center.
        tubiao.setPosition(prop2.getX(Align.center),prop2.getY(Align.center)+53, Align.center);

        if (propIndex == 1) {
            tubiao.setSkin("2");
        } else if (propIndex == 2) {
            tubiao.setSkin("3");
        } else if (propIndex == 3) {
            tubiao.setSkin("4");
        } else if (propIndex == 4) {
            tubiao.setSkin("1");
        }

        unlockTx = new SpineActor("spine/unlock_tx");
        tubiao.getParent().addActor(unlockTx);
        unlockTx.setPosition(tubiao.getX(Align.center),tubiao.getY(Align.center), Align.center);
        unlockTx.setVisible(false);

        // At 0.8 s, each skeleton plays its intro once. The listener stays attached, so every
        // completion, including the idle animation's own, restarts the idle animation and keeps it
        // repeating.
        addAction(Actions.delay(0.8f,Actions.run(()->
        {
            biaoti.setAnimation("2", false);
            biaoti.getAnimaState().addListener(new AnimationState.AnimationStateAdapter(){
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);
                    biaoti.setAnimation("idle2", false);
                }
            });

            tubiao.setAnimation("1", false);
            tubiao.getAnimaState().addListener(new AnimationState.AnimationStateAdapter(){
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);
                    tubiao.setAnimation("idle1", false);
                }
            });
        })));

        addAction(Actions.delay(0.9f,Actions.run(()->
        {
            unlockTx.setAnimation("2", true);
            unlockTx.setVisible(true);
        })));
    }

    /**
     * Leaves the actor at scale 1 and fully transparent. After a 1 s delay it pops to 1.1 and back
     * over 0.4 s while fading in over 0.2 s.
     */
    private void enterAnimationCommon(Actor actor) {
        actor.setScale(0.3f, 0.3f);
        actor.getColor().a = 0;
        actor.setScale(1f);
        actor.addAction(Actions.parallel(
                Actions.sequence(
                        Actions.delay(1f),
                        Actions.scaleTo(1.1f, 1.1f, 0.2f),
                        Actions.scaleTo(1f, 1f, 0.2f))
                , Actions.sequence(
                        Actions.delay(1f),
                        Actions.fadeIn(0.2f)
                )));
    }

    /**
     * Enters the second stage directly, hiding the intro actors outright instead of fading them.
     * Listeners on the group are cleared first, so the first-stage click handler cannot fire.
     * Screen touch is re-enabled after 1 s, and a tap on "bottom" disables it again before the
     * callback runs.
     */
    public void preStepIn(Runnable runnable) {
        clearListeners();
        biaoti.setVisible(false);
        tubiao.setVisible(false);
        handSpine.setAnimation("animation", true);
        Actor title = findActor("title");
        title.setVisible(false);
        Actor propActor = findActor("Prop");
        propActor.setVisible(false);
        tapContinueBtn.setTouchable(Touchable.disabled);
        tapContinueBtn.setVisible(false);
        Actor bottom = findActor("bottom");
        bottom.setVisible(true);
        bottom.getColor().a = 0;
        bottom.addAction(Actions.fadeIn(0.2f));
        Actor actor = findActor("tipInfo");
        actor.setVisible(true);
        actor.getColor().a = 0;
        actor.addAction(Actions.fadeIn(0.2f));
        bottom.setPosition(targetPos.x, targetPos.y, Align.center);

        Actor propName = findActor("propName");
        propName.setVisible(false);
        Vector2 vector2 = new Vector2(bottom.getX(Align.center), bottom.getY(Align.center));
        bottom.localToStageCoordinates(vector2);
        addAction(Actions.delay(1f, Actions.run(() -> Constant.currentActiveScreen.touchEnable())));
        bottom.addListener(new GameButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Constant.currentActiveScreen.touchDisable();
                runnable.run();
            }
        });


    }

    /**
     * width and height are ignored; only the centering and the background scale are reapplied.
     */
    public void resize(float width, float height) {
        setPosition(Constant.GAMEWIDTH / 2, Constant.GAMEHIGHT / 2, Align.center);
        if (bg != null) {
            bg.setScale(ScreenUtils.screenScale() + 0.2f);
        }
    }

}
