/*
 * Draws a hole, holds at most one NailGroup, and handles taps on that hole. In the PEELOFFNAILS
 * status with DEBUG off, a tap on a hole that has a nail selects it through
 * LevelConstant.currentSelectKong. A later tap on an empty hole moves that nail there. The move
 * first probes Box2D fixtures around the hole to find the boards that cover it, and rejects the
 * move unless each of them has a hole lined up. It then records an undo snapshot in
 * WoodConstant.statusBeans, repositions the boards and joins them to the nail. In every other
 * status a tap plays a removal animation, and 0.7 s later it records history and detaches the
 * nail. setfkSpine and setTopPanel must be called before clickMethod.
 */
package kw.woodnuts.group;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.loader.SpineActor;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.sound.AudioProcess;
import com.kw.gdx.sound.AudioType;

import java.util.HashSet;

import kw.woodnuts.actor.BoardActor;
import kw.woodnuts.bean.Bean;
import kw.woodnuts.bean.DiWeiBean;
import kw.woodnuts.bean.HistoryBean;
import kw.woodnuts.bean.StatusBean;
import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.data.PosBean;
import kw.woodnuts.dialog.PropDialog2;
import kw.woodnuts.preferece.TaskPreference;
import kw.woodnuts.utils.BodyUtils;
import kw.woodnuts.utils.CalUtils;

public class KongGroup extends Group {

    /**
     * Shared map from board body name to its actor. clickMethod and test look up keys here using
     * the String user data of board bodies whose name starts with "borad".
     */
    private final ArrayMap<String, BoardActor> boradActors;
    /**
     * Feeds the NailGroup constructor and the "hole" + index names given to this actor and to its
     * optional sensor body.
     */
    private final int holeIndex;
    /**
     * Filled lazily by getPos with the centre at the first call; it is not recomputed if the group
     * moves later.
     */
    private Vector2 pos;
    //夹子，钉子
    private NailGroup nailGroup;
    /**
     * Reused holder for this hole's centre, in parent coordinates, during a move check.
     */
    private Vector2 currentClickV2 = new Vector2();
    /**
     * Names of the boards whose fixtures cross the probe ring around this hole. needCheckHole only
     * adds to it, so callers clear it first. Being a set, it records a board with several hit
     * fixtures just once.
     */
    private HashSet<String> aabbArray;
    /**
     * Run at the end of each nail removal, after the pop sound.
     */
    private Runnable resetRunnable;
    private Image kongImg;
    /**
     * Reused holder for each board hole's centre in clickMethod.
     */
    private Vector2 temp = new Vector2();
    private Image addImg;

    /**
     * When true, taps open the prop dialog (or are ignored in NAILREMOVE status) and never reach
     * the nail logic.
     */
    private boolean unlock = false;//是否锁着
    /**
     * Feedback animation; clickMethod and nailSuccess play "chenggong" and "shibai" on it, so it
     * must be set before the first tap.
     */
    private SpineActor fkSpine;
    private SpineActor addImgSpine;
    /**
     * Receives the temporary removal animation; it must be set before a removal tap.
     */
    private Group succFailSpinePanel;

    /**
     * Touch is disabled on this group, so scene2d input never hits it directly; taps arrive only
     * through calls to the public clickMethod.
     */
    public KongGroup(int index, ArrayMap<String, BoardActor> boradActors) {
        this.boradActors = boradActors;
        holeIndex = index;
        aabbArray = new HashSet<String>();
        setTouchable(Touchable.disabled);
        if (WoodConstant.yx == true)
            kongImg = new Image(Asset.getAsset().getTexture("hole/kong2.png"));
        else
            kongImg = new Image(Asset.getAsset().getTexture("hole/ui_dong.png"));

        addActor(kongImg);
        kongImg.setOrigin(Align.center);

        // The group is 45 larger than the image on each axis, with the image centred. Example: a
        // 60x60 image gives a 105x105 group with the image centre at (52.5, 52.5).
        setSize(kongImg.getWidth() + 45, kongImg.getHeight() + 45);
        kongImg.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
    }

    /**
     * Creates the nail, centred on this hole in parent coordinates, and stores it here. The caller
     * must add the returned actor to the scene.
     */
    public NailGroup initNail() {
        nailGroup = new NailGroup(holeIndex);
        nailGroup.setPosition(getX(Align.center), getY(Align.center), Align.center);
        return nailGroup;
    }

    /**
     * 取消订阅 需要把底下 的板子给取消
     */
    public NailGroup removeDz() {

        // Joints are deleted before the reference is dropped, so the boards are no longer pinned.
        // Returns the detached nail for the caller to keep, or null if the hole was empty.
        if (nailGroup != null) {
            nailGroup.deleteJoint();

            NailGroup ng = nailGroup;
            nailGroup = null;
            return ng;
        }
        return null;

    }

    /**
     * Only switches the nail body off and hides the actor. It does not touch this hole's reference
     * or any joints, and null is ignored.
     */
    public void setNailActive(NailGroup ng) {
        if (ng != null) {
            ng.getBody().setActive(false);
            ng.setVisible(false);
        }
    }

    /**
     * The dialog callback clears the lock only if LevelConstant.unlockStatus is set. When
     * everyTaskOpen is on, it also reads the use count for prop id 4 and writes it back plus one.
     */
    public void showPropDialog() {
        Constant.currentActiveScreen.showDialog(new PropDialog2(5, new Runnable() {
            @Override
            public void run() {
                if (LevelConstant.unlockStatus) {
                    setUnlock(false);
                    if (WoodConstant.everyTaskOpen == true) {
                        int usePropTimes = TaskPreference.getInstance().getUsePropTimes(4);
                        TaskPreference.getInstance().usePropIdTimes(4, usePropTimes + 1);
                    }
                }
            }
        }));
    }

    public void setResetRunnable(Runnable resetRunnable) {
        this.resetRunnable = resetRunnable;
    }

    /**
     * Taps follow one of three paths. A locked hole offers the dialog. In PEELOFFNAILS status a
     * tap either selects a hole or moves the selected nail. In any other status a tap removes the
     * nail. A nail that reports isLoack blocks every path.
     */
    public void clickMethod() {

        if (unlock) {
            if (WoodConstant.NAILSTATUS == WoodConstant.NAILREMOVE)
                return;
            showPropDialog();
            return;
        }

        if (nailGroup != null && nailGroup.isLoack())
            return;

        KongGroup hasSelectKong = LevelConstant.currentSelectKong;//当前有那个孔被选中
        if (WoodConstant.NAILSTATUS == WoodConstant.PEELOFFNAILS && !WoodConstant.DEBUG) {
            // Cleared because needCheckHole only adds names, and stale boards from an earlier tap
            // would otherwise take part in the check.
            aabbArray.clear();
            boolean noHasNail = nailGroup == null;
            // An empty hole can only be a move target, so the tap does nothing unless some
            // selected hole still holds a nail.
            if (noHasNail) {//移钉子
                if (hasSelectKong == null || hasSelectKong.nailGroup == null) {
                    return;
                }

                // Fills aabbArray with every board that crosses the probe ring around this hole.
                boolean isThrough = needCheckHole();//true有板子覆盖


                // A hole that no board covers accepts the nail directly. Otherwise each covering
                // board must have one of its holes within 4 units of this hole's centre. Example:
                // a board hole at (102, 202) against a centre of (100, 200) is about 2.83 away and
                // passes; one at (105, 200) is 5 away and fails.
                if (aabbArray.size() > 0) {
                    ArrayMap<BoardActor, Array<Actor>> selectHoleMap = new ArrayMap<BoardActor, Array<Actor>>();
                    currentClickV2.set(getX(Align.center), getY(Align.center));
                    for (String str : aabbArray) {
                        BoardActor boarBoardActor = boradActors.get(str);
                        Array<Actor> selectKongArray = boarBoardActor.getKong();
                        boolean through = false;
                        /**1 选中的板子的孔和移动到当前孔位一样**/
                        selectHoleMap.put(boarBoardActor, new Array<Actor>());
                        for (Actor actor : selectKongArray) {
                            temp.set(actor.getX(Align.center), actor.getY(Align.center));
                            Group parent = actor.getParent();
                            // Moves the board hole from board-local space into the space of the
                            // board's parent, which is then compared directly with this group's
                            // centre.
                            parent.localToParentCoordinates(temp);
                            float dst = currentClickV2.dst(temp);
                            if (dst < 4) {
                                through = true;
                                temp.add(temp);
                            }
                        }

                        // Any single covering board without a matching hole aborts the whole move.
                        // The failure animation, vibration, sound and nail reset play, the
                        // selection is cleared, and no step or snapshot is recorded.
                        if (!through) {
                            fkSpine.setAnimation("shibai", false);
                            WoodConstant.gameListener.btnVibrator(40, 25);
                            if (hasSelectKong != null) {
                                NailGroup hasNailGroup = hasSelectKong.getNailGroup();
                                hasNailGroup.aniamtionResetNoAudio();
                            }
                            AudioProcess.playSound(AudioType.CHOPPING_WOOD);
                            LevelConstant.currentSelectKong = null;
                            return;
                        }
                    }
                }

                // The step count rises only for moves that passed the check.
                WoodConstant.moveStep++;
                System.out.println("xilaile:" + WoodConstant.moveStep);

                /*********************************移钉子**************/
                saveStatus(hasSelectKong, this);
                NailGroup ng = hasSelectKong.nailGroup;
                // From here this hole and the source hole both reference the same nail until
                // removeDz on the source below.
                setNail(ng);
                nailSuccess(true);//钉子进去
                /*****************************迁移关系顶******************/
                Array<DiWeiBean> diWeiBeanArray = new Array<DiWeiBean>();//每个板子
                for (String str : aabbArray) {
                    BoardActor boardActor = boradActors.get(str);
                    Body boardBody = boardActor.getBody();
                    // Copied so the list stays fixed while joints are deleted and created further
                    // down.
                    Array<JointEdge> jointList = new Array<JointEdge>(boardBody.getJointList());
                    if (jointList.size == 1) {//那些和板子有关系的
                        DiWeiBean dwbBean = new DiWeiBean();
                        dwbBean.setBoardActor(boardActor);
                        JointEdge jointEdge = jointList.get(0);
                        Body other = jointEdge.other;
                        PosBean boardPos = new PosBean();
                        boardPos.setPox(boardBody.getPosition().x);
                        boardPos.setPoy(boardBody.getPosition().y);
                        dwbBean.setBoardPosBean(boardPos);

                        PosBean nailPos = new PosBean();
                        nailPos.setPox(other.getPosition().x);
                        nailPos.setPoy(other.getPosition().y);
                        dwbBean.setDingPosBean(nailPos);
                        diWeiBeanArray.add(dwbBean);
                    }
                }


                //解除关系
                NailGroup movedNail = hasSelectKong.removeDz();
                this.nailGroup.bodyPosition(getX(Align.center), getY(Align.center));
                this.nailGroup.animationReset();
                //处理关系
                Array<Body> hasDingByNail = new Array<Body>(movedNail.boardArray);
                Body body = this.nailGroup.getBody();
                if (aabbArray != null) {

                    // Each single-joint board gets a new pose from CalUtils.placeBoardOnNails. The
                    // old pin position and the new nail position are scaled by worldScale into
                    // pixel units, and two board holes are passed as anchors. The board's first
                    // two holes are the default anchors, so such boards need at least two holes.
                    for (DiWeiBean dwbBean : diWeiBeanArray) {
                        BoardActor boardActor = dwbBean.getBoardActor();
                        Body boardBody = boardActor.getBody();
                        Body nailBody = this.nailGroup.getBody();
                        Array<Actor> boardHole = boardActor.getKong();
                        Actor boardHoleOne = boardHole.get(0);
                        Actor boardHoleTwo = boardHole.get(1);
                        PosBean dingPosBean = dwbBean.getDingPosBean();
                        //与钉子新旧位置重合的孔
                        Array<Actor> holes = selectHole(this.nailGroup, dingPosBean, boardActor);
                        // The default anchors are replaced only when selectHole finds two or more
                        // holes lined up with the old or new nail position; a single match keeps
                        // the defaults.
                        if (holes.size > 1) {
                            boardHoleOne = holes.get(0);
                            boardHoleTwo = holes.get(1);
                        }

                        Vector2 vector2 = new Vector2(dingPosBean.getPox(), dingPosBean.getPoy());
                        Vector2 v2 = nailBody.getPosition();
                        Bean bean = CalUtils.placeBoardOnNails(vector2.x * WoodConstant.worldScale, vector2.y * WoodConstant.worldScale, v2.x * WoodConstant.worldScale, v2.y * WoodConstant.worldScale, boardHoleTwo.getX(Align.center), boardHoleTwo.getY(Align.center), boardHoleOne.getX(Align.center), boardHoleOne.getY(Align.center), boardActor.getWidth(), boardActor.getHeight());
                        Vector2 pos = new Vector2(boardBody.getPosition());
                        Vector2 oldNailPos = new Vector2(dingPosBean.getPox(), dingPosBean.getPoy());
                        // World-unit distance from the board body to its old pin; it is passed to
                        // setBodyPos together with the computed pose.
                        float distance = pos.dst(oldNailPos);


                        boardActor.setBodyPos(bean, distance, pos, oldNailPos);
                    }


                    //关系
                    Array<Body> hangingBoards = new Array<Body>();
                    for (String str : aabbArray) {
                        BoardActor boardActor = boradActors.get(str);
                        connectBodies(body, boardActor);
                        if (hasDingByNail.contains(boardActor.getBody(), false)) {
                            if (boardActor.getBody().getJointList().size == 1)
                                hangingBoards.add(boardActor.getBody());
                        }
                    }
                    // The last list in statusBeans is the one saveStatus pushed at the start of
                    // this move.
                    Array<HistoryBean> historyBeanArray = WoodConstant.statusBeans.get(WoodConstant.statusBeans.size - 1);
                    for (HistoryBean hb : historyBeanArray) {
                        Array<StatusBean> statusBean = hb.getStatusBean();
                        for (StatusBean s : statusBean) {
                            Body statusBody = s.getBody();
                            if (hangingBoards.contains(statusBody, false))
                                s.setCommon(true);
                        }
                    }
                }

                // A successful move advances the guide from 2 to 3; a selection in the branch
                // below advances it from 0 to 1.
                if (LevelConstant.guideTip == 2) {
                    LevelConstant.guideTip = 3;
                }

                LevelConstant.currentSelectKong = null;
            } else {
                if (nailGroup != null && nailGroup.isLoack())
                    return;
                // Before a new hole is chosen, any nail in the previously selected hole is
                // returned to its rest pose.
                boolean selfOne = false;
                if (hasSelectKong != null) {
                    if (hasSelectKong.nailGroup != null) {
                        selfOne = true;
                        hasSelectKong.nailGroup.animationReset();
                    }
                }
                if (LevelConstant.guideTip == 0) {
                    LevelConstant.guideTip = 1;
                }

                // nailGroup is not null in this branch, so a newly selected hole always has a nail
                // to play animationBaqi on. Tapping the selected hole again clears the selection.
                if (this != hasSelectKong) {
                    LevelConstant.currentSelectKong = this;
                    LevelConstant.currentSelectKong.nailGroup.animationBaqi();
                    nailSuccess(false);
                } else {
                    if (!selfOne) {
                        LevelConstant.currentSelectKong.nailGroup.animationReset();
                    }
                    LevelConstant.currentSelectKong = null;
                    nailSuccess(true);
                }

            }

            return;
        }


        // Removal path. WoodConstant.nailed is a global guard: it allows one removal at a time and
        // is cleared only when the removal animation completes.
        if (nailGroup == null) {
            return;
        }

        if (WoodConstant.nailed) {
            return;
        }
        WoodConstant.nailed = true;

        /***************************************当正常拔钉子的时候****************************/
        final NailGroup dz = nailGroup;
        if (dz != null) {
            // Touch for the whole screen is turned off during removal. It comes back 0.3 s after
            // the animation completes, but only when LevelConstant.removeGuide is false; otherwise
            // other code must turn it back on.
            Constant.currentActiveScreen.touchDisable();
            final SpineActor actor = new SpineActor("spine/ningdizi");
            succFailSpinePanel.addActor(actor);
            actor.setPosition(getX(Align.center) + 1.9f, getY(Align.center) - 7f);
            actor.setAnimation("animation", false);
            LevelConstant.isRemove = true;
            actor.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);
                    // The listener is cleared and the actor removed, so this one-shot animation
                    // reports completion once and does not stay on the panel.
                    actor.getAnimaState().clearListeners();
                    actor.remove();
                    WoodConstant.nailed = false;
                    if (!LevelConstant.removeGuide)
                        KongGroup.this.addAction(Actions.delay(0.3f, Actions.run(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        Constant.currentActiveScreen.touchEnable();
                                    }
                                }
                        )));
                }
            });

            AudioProcess.playSound(AudioType.WRENCH);
            // After 0.7 s, if the nail is still here, the state is captured while its joints still
            // exist and then pushed. The pushed list holds a single entry, so removeDz runs
            // exactly once. That entry is flagged as a removal, keeps the nail, and the nail is
            // marked unused. The sound and resetRunnable run even if the nail was already gone.
            addAction(Actions.sequence(Actions.delay(0.7f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    if (nailGroup != null) {
                        Array<HistoryBean> historyBeans = saveStatus1(KongGroup.this, dz);
                        WoodConstant.statusBeans.add(historyBeans);
                        Array<HistoryBean> historyBeanArray1 = WoodConstant.statusBeans.get(WoodConstant.statusBeans.size - 1);
                        for (HistoryBean historyBean : historyBeanArray1) {
                            historyBean.isRemoveNail(true);
                            NailGroup nail = removeDz();
                            historyBean.setNail(nail);
                            nail.setNoUse(true);
                        }
                    }


                    AudioProcess.playSound(AudioType.POPOUT);
                    if (resetRunnable != null) {
                        resetRunnable.run();
                    }
                }
            }))));
        }


    }

    /**
     * Plays the success animation either at once or 0.06 s later when yanshi is true; the move
     * path uses the delayed form.
     */
    private void nailSuccess(boolean yanshi) {
        if (yanshi) {
            addAction(Actions.delay(0.06f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    fkSpine.setAnimation("chenggong", false);
                }
            })));
        } else {
            fkSpine.setAnimation("chenggong", false);
        }
    }


    /**
     * A revolute joint anchored at the nail's world centre lets the board turn freely around the
     * nail. The joint is not stored here; later code finds it through the bodies' joint lists.
     */
    private void connectBodies(Body nailBody, BoardActor boardActor) {
        //板子和钉子关系
        RevoluteJointDef jointDef = new RevoluteJointDef();
        jointDef.initialize(nailBody, boardActor.getBody(), nailBody.getWorldCenter());
        WoodConstant.world.createJoint(jointDef);

    }


    /**
     * Tests 28 points on a ring of radius 21.6 pixels, converted to world units, around this
     * hole's centre: angles 0, 13, up to 351 degrees. The centre itself is never tested. A body
     * with any sensor fixture is tested through its sensors only. Hits on bodies whose String user
     * data starts with "borad" go into aabbArray, so hole sensors named "hole…" are never
     * recorded. Returns whether aabbArray is non-empty, which includes names left from before if
     * the caller did not clear it.
     */
    public boolean needCheckHole() {
        //板子和孔的关系
        boolean isThough = true;
        float worldX = getX(Align.center) / WoodConstant.worldScale;
        float worldY = getY(Align.center) / WoodConstant.worldScale;
        //缓存数组
        Array<Body> bodies = new Array<Body>();
        WoodConstant.world.getBodies(bodies);
        float circleTestRadius = 21.6f / WoodConstant.worldScale;
        for (Body body : bodies) {
            boolean iscircle = false;

            for (Fixture f : body.getFixtureList()) {
                if (f.isSensor()) {
                    iscircle = true;
                    break;
                }

            }

            for (Fixture f : body.getFixtureList()) {
                if (iscircle && !f.isSensor()) continue;
                boolean contains = false;
                fixtureb:
                for (int j = 0; j < 360; j += 13) {
                    double dx = circleTestRadius * Math.cos(Math.toRadians(j));
                    double dy = circleTestRadius * Math.sin(Math.toRadians(j));
                    if (f.testPoint((float) dx + worldX, (float) dy + worldY)) {
                        contains = true;
                        break fixtureb;
                    }
                }
                if (contains) {
                    Object userData = f.getBody().getUserData();
                    if (userData instanceof String) {
                        String boardName = (String) userData;
                        if (boardName != null && boardName.startsWith("borad")) {
                            aabbArray.add(boardName);
                        }

                    }
                }

            }
        }
        if (aabbArray.size() > 0) {
            return isThough;
        }

        return false;
    }


    /**
     * Both overloads only replace the reference and leave joints and body positions alone.
     */
    public void setNail(NailGroup nailG, boolean child) {
        this.nailGroup = nailG;

    }

    public void setNail(NailGroup nailGroup) {
        this.nailGroup = nailGroup;
    }


    /**
     * 返回板子上与钉子当前位置或原位置重合的孔
     */
    public Array<Actor> selectHole(NailGroup nailGroup, PosBean dingPosBean, BoardActor boardActor) {
        /**当前位置**/
        Body body = nailGroup.getBody();
        // The nail position, and the old pin position below, are scaled from world units to pixels
        // and then mapped to stage coordinates through this group's parent, so this group must
        // already have a parent. Board holes are mapped through the board. A hole within 4 of
        // either point is added once, because of the continue statements.
        Vector2 nailPos = new Vector2(body.getPosition().x * WoodConstant.worldScale, body.getPosition().y * WoodConstant.worldScale);
        getParent().localToStageCoordinates(nailPos);

        /*原来的位置**/
        Vector2 oldNailPos = new Vector2(dingPosBean.getPox() * WoodConstant.worldScale, dingPosBean.getPoy() * WoodConstant.worldScale);
        getParent().localToStageCoordinates(oldNailPos);

        Array<Actor> kong = boardActor.getKong();
        //都需要在板子在的前提下进行计算
        Array<Actor> holes = new Array<Actor>();

        for (Actor actor : kong) {
            float x = actor.getX(Align.center);
            float y = actor.getY(Align.center);
            Vector2 holePos = new Vector2(x, y);
            boardActor.localToStageCoordinates(holePos);

            float dst = holePos.dst(nailPos);
            if (dst < 4) {
                holes.add(actor);
                continue;
            }

            float dst1 = holePos.dst(oldNailPos);
            if (dst1 < 4) {
                holes.add(actor);
                continue;
            }
        }
        return holes;
    }

    /**
     * Pushes a new one-entry list onto statusBeans right away, whereas saveStatus1 returns the
     * list for the caller to push. It records the bodies joined to the source nail and the from
     * and to holes. For every world body it stores position, angle and joint data.
     */
    public void saveStatus(KongGroup src, KongGroup to) {
        Array<Body> bodies = new Array<Body>();
        WoodConstant.world.getBodies(bodies);

        HistoryBean historyBean = new HistoryBean();
        historyBean.isRemoveNail(false);

        Array<HistoryBean> historyBeans = new Array<HistoryBean>();
        historyBeans.add(historyBean);
        WoodConstant.statusBeans.add(historyBeans);

        Body body = src.nailGroup.getBody();
        Array<JointEdge> jointList = body.getJointList();
        for (JointEdge jointEdge : jointList) {
            Joint joint = jointEdge.joint;
            // Both ends of each joint are checked because the nail can be either body; only the
            // end that is not the nail is recorded.
            Body a = joint.getBodyB();
            Body b = joint.getBodyA();
            if (a != body)
                historyBean.setJoint(a);
            if (b != body)
                historyBean.setJoint(b);
        }

        historyBean.setFrom(src);
        historyBean.setTo(to);
        for (Body b : bodies) {
            StatusBean statusBean = new StatusBean();
            statusBean.setBody(b);
            Vector2 position = b.getPosition();
            statusBean.setPosx(position.x);
            statusBean.setPosy(position.y);
            Array<JointEdge> jointEdges = b.getJointList();
            // Every joint must be a RevoluteJoint, or the cast throws. When a body has several
            // joints, the angle of the last one listed is the one kept.
            for (JointEdge jointEdge : jointEdges) {
                Joint joint = jointEdge.joint;//有关节就记录
                RevoluteJoint revoluteJoint = (RevoluteJoint) joint;
                float jointAngle = revoluteJoint.getJointAngle();
                //有关节设置方向
                statusBean.setHasJoint(true);
                statusBean.setJointAngle(jointAngle);
            }
            //角度
            statusBean.setAngle(b.getAngle());
            historyBean.setStatusBean(statusBean);
            to.getRotation();
        }
    }


    /**
     * Same snapshot as saveStatus but with no target hole, and it does not touch statusBeans; the
     * removal path pushes the returned list itself.
     */
    public Array<HistoryBean> saveStatus1(KongGroup kg, NailGroup nailGroup) {
        Array<Body> bodies = new Array<Body>();
        WoodConstant.world.getBodies(bodies);

        HistoryBean historyBean = new HistoryBean();
        historyBean.isRemoveNail(false);

        Array<HistoryBean> historyBeans = new Array<HistoryBean>();
        historyBeans.add(historyBean);

        final Body body = nailGroup.getBody();
        Array<JointEdge> jointList = body.getJointList();
        for (JointEdge jointEdge : jointList) {
            Joint joint = jointEdge.joint;
            Body a = joint.getBodyB();
            Body b = joint.getBodyA();
            if (a != body)
                historyBean.setJoint(a);
            if (b != body)
                historyBean.setJoint(b);
        }

        historyBean.setFrom(kg);
        for (Body b : bodies) {
            StatusBean statusBean = new StatusBean();
            statusBean.setBody(b);
            Vector2 position = b.getPosition();
            statusBean.setPosx(position.x);
            statusBean.setPosy(position.y);
            Array<JointEdge> jointEdges = b.getJointList();
            for (JointEdge jointEdge : jointEdges) {
                Joint joint = jointEdge.joint;//有关节就记录
                RevoluteJoint revoluteJoint = (RevoluteJoint) joint;
                float jointAngle = revoluteJoint.getJointAngle();
                //有关节设置方向
                statusBean.setHasJoint(true);
                statusBean.setJointAngle(jointAngle);
            }
            //角度
            statusBean.setAngle(b.getAngle());
            historyBean.setStatusBean(statusBean);
        }
        return historyBeans;
    }


    public NailGroup getNailGroup() {
        return nailGroup;
    }


    /**
     * The hole's current centre is used, so call this after the group is positioned. The sensor
     * body of radius 23 pixels exists only when realseDebug is set; the actor name is set either
     * way.
     */
    public void createSensor() {

        if (Constant.realseDebug) {
            Body body = BodyUtils.createHoleBodySensor(getX(Align.center) / WoodConstant.worldScale,
                    getY(Align.center) / WoodConstant.worldScale,
                    23f / WoodConstant.worldScale);
            body.setUserData("hole" + holeIndex);
        }

        this.setName("hole" + holeIndex);
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
        // Each call with true adds a new animation and image; the fields keep only the latest
        // pair, and false hides only that pair.
        if (unlock) {
            addActor(addImgSpine = new SpineActor("spine/dingzidakong"));
            addImgSpine.setAnimation("2", true);
            addImgSpine.setPosition(getWidth() / 2f, getHeight() / 2f);
            addActor(addImg = new Image(Asset.getAsset().getTexture("common/btn_ad.png")));
            addImg.setPosition(getWidth() / 2f + 17, getHeight() / 2f - 17, Align.center);
            addImg.getColor().a = 0;
            // The image starts fully transparent, waits 0.5 s, then fades in over 0.2 s.
            addImg.addAction(Actions.sequence(Actions.delay(0.5f), Actions.fadeIn(0.2f)));
            addImg.setOrigin(Align.center);
        } else {
            if (addImg != null) {
                addImg.setVisible(false);
                addImgSpine.setVisible(false);
            }
        }
    }

    public boolean isUnlock() {
        return unlock;

    }

    /**
     * Runs the same lined-up-hole check as a move, without moving anything. Returns false at the
     * first covering board that has no hole within 4 of the centre, and true otherwise, including
     * when no board covers the hole. As a side effect it also refills aabbArray.
     */
    public boolean test() {
        Vector2 center = new Vector2();
        center.set(getX(Align.center), getY(Align.center));


        aabbArray.clear();
        needCheckHole();
        float worldX = getX(Align.center) / WoodConstant.worldScale;
        float worldY = getY(Align.center) / WoodConstant.worldScale;
        //缓存数组
        Array<Body> bodies = new Array<Body>();
        WoodConstant.world.getBodies(bodies);
        float circleTestRadius = 21.6f / WoodConstant.worldScale;
        for (Body body : bodies) {
            boolean iscircle = false;

            for (Fixture f : body.getFixtureList()) {
                if (f.isSensor()) {
                    iscircle = true;
                    break;
                }

            }

            for (Fixture f : body.getFixtureList()) {
                if (iscircle && !f.isSensor()) continue;
                boolean contains = false;
                fixtureb:
                for (int j = 0; j < 360; j += 13) {
                    double dx = circleTestRadius * Math.cos(Math.toRadians(j));
                    double dy = circleTestRadius * Math.sin(Math.toRadians(j));
                    if (f.testPoint((float) dx + worldX, (float) dy + worldY)) {
                        contains = true;
                        break fixtureb;
                    }
                }
                if (contains) {
                    Object userData = f.getBody().getUserData();
                    if (userData instanceof String) {
                        String boardName = (String) userData;
                        if (boardName != null && boardName.startsWith("borad")) {
                            BoardActor boarBoardActor = boradActors.get(boardName);
                            Array<Actor> selectKongArray = boarBoardActor.getKong();
                            boolean through = false;
                            /**1 选中的板子的孔和移动到当前孔位一样**/
                            for (Actor actor : selectKongArray) {
                                Vector2 temp = new Vector2();
                                temp.set(actor.getX(Align.center), actor.getY(Align.center));
                                Group parent = actor.getParent();
                                parent.localToParentCoordinates(temp);
                                float dst = center.dst(temp);
                                if (dst < 4) {
                                    through = true;
                                    temp.add(temp);
                                }
                            }

                            if (!through) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * The position is taken from this hole's centre at call time, shifted 4 left, so call it after
     * the hole is placed.
     */
    public void setfkSpine(SpineActor fkSpine) {
        this.fkSpine = fkSpine;
        fkSpine.setPosition(getX(Align.center) - 4, getY(Align.center), Align.center);
    }

    public void setTopPanel(Group top) {
        this.succFailSpinePanel = top;
    }


    /**
     * Shrinks to zero around the centre over 0.15 s; the group stays in the scene tree.
     */
    public void hideKong() {
        setOrigin(Align.center);
        addAction(Actions.scaleTo(0, 0, 0.15f, Interpolation.sineOut));
    }

    /**
     * Returns the same vector object on every call, so callers that change it change the cached
     * centre.
     */
    public Vector2 getPos() {
        if (pos == null) {
            pos = new Vector2();
            pos.set(getX(Align.center), getY(Align.center));
        }

        return pos;
    }

}
