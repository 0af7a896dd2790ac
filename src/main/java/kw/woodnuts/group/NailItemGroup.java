/*
 * One cell of a skin picker, built from the "skinitem" layout, whose named children are toggled
 * through findActor(). setContent() fills the cell from a SkinBean, choosing board, nail or
 * small-background artwork and scale by type, and unlocks it when skinMap has the resource.
 * setSelect(), unSelect() and duihao() switch the selection markers. lockAnimation() chains a
 * shake in lockItem(), the burst in bz() and a callback. save() stores the chosen theme and
 * updates the theme order. setContent() must come first, because moveTo() and save() read content,
 * bean and themeType.
 */
package kw.woodnuts.group;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ArrayMap;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.loader.SpineActor;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.besier.BseInterpolation;
import com.kw.gdx.resource.cocosload.CocosResource;

import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.csv.LeveProduce;
import kw.woodnuts.csv.SkinCsv;
import kw.woodnuts.documemt.SkinBean;
import kw.woodnuts.documemt.ThemeType;
import kw.woodnuts.filesave.AbandonedBGFileOpetion;
import kw.woodnuts.filesave.BoardFileOpetion;
import kw.woodnuts.filesave.BaseFileOpetion;
import kw.woodnuts.filesave.NailFileOption;
import kw.woodnuts.filesave.SmallBGFileOpetion;
import kw.woodnuts.flurryfirebase.FirebaseUtils;
import kw.woodnuts.preferece.WoodGamePreferece;

public class NailItemGroup extends Group {
    private SkinBean bean;
    private boolean unlock;
    private ThemeType themeType;
    private Group content;

    private boolean select = false;
    private Group group;
    private SpineActor suoAnimation, suoAnimationPs;

    public NailItemGroup() {
        // Group.findActor searches children at every depth, so named parts of this layout are
        // found later straight from this group.
        Group group = CocosResource.loadFile("cocos/sklinitem.json").findActor("skinitem");
        // "ban" stays hidden until moveTo() fades it in.
        group.findActor("ban").setVisible(false);
        Actor actor = group.findActor("lock");

        this.group = group;
        setSize(this.group.getWidth(), this.group.getHeight());
        addActor(this.group);
        // The layout is as big as this group and centred in it, so it sits at (0,0). Coordinates
        // of its "lock" child therefore also hold in this group's space.
        this.group.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        suoAnimation = new SpineActor("spine/jieshuotexiao");
        addActor(suoAnimation);
        suoAnimation.setPosition(actor.getX(Align.center) - 3, actor.getY(Align.center), Align.center);
        suoAnimationPs = new SpineActor("spine/jieshuotexiao");
        addActor(suoAnimationPs);
        suoAnimationPs.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
    }

    public void setContent(SkinBean bean, ArrayMap<Integer, Integer> skinMap) {
        this.bean = bean;
        content = findActor("content");
        // Clearing first means a repeated setContent() replaces the image instead of stacking
        // another one.
        content.clear();
        Actor dui = findActor("dui");
        String path = null;
        dui.setVisible(false);
        float scaleFloat = 1f;
        // Type 2 is board art at scale 0.18, type 3 is nail art at scale 1, and type 4 is
        // small-background art at scale 0.7. kuang_2 is hidden for types 2 and 3 only.
        if (bean.getType() == 2) {
            Actor kuang_2 = findActor("kuang_2");
            kuang_2.setVisible(false);
            int resouce = bean.getResource();
            themeType = ThemeType.BOARD;
            path = "theme/board/theme_" + resouce;
            scaleFloat = 0.18f;
        } else if (bean.getType() == 3) {
            Actor kuang_2 = findActor("kuang_2");
            kuang_2.setVisible(false);
            int resouce = bean.getResource();
            themeType = ThemeType.NAIL;
            path = "theme/nail/theme_" + resouce;
        } else if (bean.getType() == 4) {
            int resouce = bean.getResource();
            path = "theme/small/theme_" + resouce;
            scaleFloat = 0.7f;
            themeType = ThemeType.SMALLBG;
        }

        Actor maskbottom = findActor("maskbottom");
        maskbottom.setVisible(false);
        Image image = new Image(Asset.getAsset().getTexture(path + ".png"));
        content.addActor(image);
        image.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        image.setOrigin(Align.center);
        image.setScale(scaleFloat);
        // An owned resource unlocks the cell right away, so its mask and lock are never shown.
        if (skinMap.containsKey(bean.getResource())) {
            unlock();
            findActor("mask").setVisible(false);
            findActor("lock").setVisible(false);
        }
        addRedPoint();
    }

    public void unlock() {
        this.unlock = true;
    }

    public void setContent1(SkinBean bean, ArrayMap<Integer, Integer> skinMap) {
        this.bean = bean;
        // A local variable is used here, so the content field keeps its earlier value.
        Group content = findActor("content");
        content.clear();
    }

    Image redPoint;

    public void setSelect() {
        // The red point is removed but the field is not cleared, so addRedPoint() will not add it
        // again. Prefs are written only when addRedPoint() set needUpdateSelectChr.
        if (redPoint != null) {
            redPoint.remove();
            if (needUpdateSelectChr) {
                WoodGamePreferece.getInstance().chrsSelect();
                WoodGamePreferece.getInstance().chrs(false);
            }
        }
        findActor("select").setVisible(true);
        // The tick and bottom mask show only on unlocked cells.
        if (unlock) {
            findActor("dui").setVisible(true);
            findActor("maskbottom").setVisible(true);
        }
    }

    public void unSelect() {
        findActor("select").setVisible(false);
    }

    public void duihao() {
        if (unlock) {
            findActor("dui").setVisible(false);
            findActor("maskbottom").setVisible(false);
        }
    }

    public SkinBean getBean() {
        return bean;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public void moveTo(float x, float y, boolean show) {
        findActor("select").setVisible(false);
        Vector2 vector = new Vector2(x, y);
        // stageToLocalCoordinates overwrites the vector, so the move target is in this group's
        // local space.
        stageToLocalCoordinates(vector);
        content.addAction(Actions.fadeOut(0.4f));

        Actor ban = group.findActor("ban");
        ban.setVisible(true);
        ban.getColor().a = 0;
        // After the 0.2 s fade-in, every layout child is hidden except "ban".
        ban.addAction(Actions.sequence(Actions.fadeIn(0.2f),
                Actions.run(() -> {
                    for (Actor child: group.getChildren()) {
                        child.setVisible(false);
                    }
                    ban.setVisible(true);
                })));

        // With show false, an extra random delay of up to 0.08 s staggers cells that leave
        // together. The last step makes the layout visible or hidden to match show.
        if (show) {
            group.addAction(Actions.sequence(Actions.delay(0.4f), Actions.moveToAligned(vector.x, vector.y, Align.center, 0.23333f, Interpolation.pow2Out), Actions.visible(show)));
        } else {
            group.addAction(Actions.sequence(Actions.delay((float) (0.4f + Math.random() * 0.08f)), Actions.moveToAligned(vector.x, vector.y, Align.center, 0.23333f, Interpolation.pow2Out), Actions.visible(show)));
        }
    }

    public void lockItem(Runnable runnable) {
        Actor suo = findActor("lock");
        float x = suo.getX(Align.center), y = suo.getY(Align.center);
        // Three shakes of 5.6 px out and back, 0.081 s each way, take about 0.486 s. The lock
        // starts fading at 0.4333 s and bz() runs at 0.4633 s, both before the shake ends.
        suo.addAction(Actions.parallel(Actions.sequence(Actions.delay(0.4333f), Actions.fadeOut(0.1f))
        , Actions.sequence(Actions.delay(0.4633f), Actions.run(()->bz(runnable)))
        , Actions.sequence(Actions.repeat(3, Actions.sequence(Actions.moveToAligned(x + 5.6f, y, Align.center, 0.081f, new BseInterpolation(0.25f, 0f, 0.75f, 1f))
                , Actions.moveToAligned(x, y, Align.center, 0.081f, new BseInterpolation(0.25f, 0f, 0.75f, 1f)))))));
    }

    /**
     * runnable must be non-null; it runs when suoAnimation's first clip completes.
     */
    public void bz(Runnable runnable) {
        suoAnimation.setAnimation("1", false);
        Actor mask = findActor("mask");
        mask.addAction(Actions.fadeOut(0.2f));
        findActor("lock").addAction(Actions.fadeOut(0.2f));

        suoAnimationPs.setAnimation("3", false);
        toFront();
        suoAnimation.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                suoAnimation.setPosition(getWidth() / 2 -3, getHeight() / 2 -2, Align.center);
                // Listeners are cleared before clip "2" starts, so its own completion does not run
                // the callback a second time.
                suoAnimation.getAnimaState().clearListeners();
                suoAnimation.setAnimation("2", false);
                runnable.run();
            }
        });
    }

    public void lockAnimation(Runnable runnable) {
        findActor("mask").setVisible(true);
        findActor("lock").setVisible(true);
        // A visible bottom mask means the cell was selected. That is stored in select so
        // setSelect() can restore it after the unlock.
        if (findActor("maskbottom").isVisible()) {
            select = true;
        }
        findActor("maskbottom").setVisible(false);
        findActor("dui").setVisible(false);
        // The 0.5 s delay shows the locked state briefly before the shake starts.
        addAction(Actions.delay(0.5f, Actions.run(()->{
            lockItem(new Runnable() {
                @Override
                public void run() {
                    if (select) {
                        setSelect();
                    }
                    if (runnable != null)
                        runnable.run();
                }
            });
        })));
    }

    //更换皮肤关卡图改变
    public void save() {
        // The resource number is used as the level id for every theme type.
        int level = bean.getResource();
        if (themeType == ThemeType.SMALLBG) {
            SmallBGFileOpetion.getInstance().updateLevel(level);
            WoodGamePreferece.getInstance().saveWoodSmall(level);

            // For small backgrounds both map lookups must find an entry, because the result of
            // each is dereferenced.
            SkinBean smallBean = SkinCsv.bgThemeIdMap.get(level);
            SkinBean themeBean = SkinCsv.bgThemeMap.get(smallBean.getThemeId());
            WoodGamePreferece.getInstance().saveWoodThemeBg(themeBean.getResource());
        } else if (themeType == ThemeType.BOARD) {
            BoardFileOpetion.getInstance().updateLevel(level);
            WoodGamePreferece.getInstance().saveWoodBoardBg(level);
        } else if (themeType == ThemeType.NAIL) {
            NailFileOption.getInstance().updateLevel(level);
            WoodGamePreferece.getInstance().saveWoodNail(level);
        }
        // The steps below run for every theme type: report the theme, remove it from sortMapId,
        // delete its record in AbandonedBGFileOpetion, re-sort, then set ThemeId.
        FirebaseUtils.themeState(level + "");
        // Passing false compares by equals, so a boxed Integer with the same value is removed.
        LeveProduce.sortMapId.removeValue(level, false);
        AbandonedBGFileOpetion.getInstance().delete(level);
        LeveProduce.updateThemeSort();
        LevelConstant.ThemeId = level;
    }

    private boolean needUpdateSelectChr = false;

    /**
     * Adds the dot at most once, only for resource 310, only before chrsSelect is recorded, and
     * only when the nail save file has 310. It also arms setSelect() to record that choice.
     */
    public void addRedPoint() {
        if (redPoint != null) return;
        if (WoodGamePreferece.getInstance().isChrsSelect()) return;
        if (bean.getResource() != 310) return;
        BaseFileOpetion nailFileOption = NailFileOption.getInstance();
        ArrayMap<Integer, Integer> nailMap = nailFileOption.readFile();
        if (nailMap.containsKey(310)) {
            addActor(redPoint = new Image(Asset.getAsset().getTexture("common/reddot1.png")));
            redPoint.setPosition(196, 228, Align.center);
            needUpdateSelectChr = true;
        }
    }
}
