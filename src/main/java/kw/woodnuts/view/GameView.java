/*
 * GameView builds one level's playfield from the LevelData read by GameData: holes (KongGroup),
 * nails with Box2D bodies, boards (BoardActor) pinned to those nails by revolute joints, and keys
 * and locks, each kind on its own stacked panel. The constructor's order matters: initKong fills
 * nailBodyMap before initBroad reads it to make joints, and initBroad sets showBanziTime before
 * showDingzi schedules the nail reveal with it. A full-size kongCheck actor added last receives
 * taps and forwards each one to the nearest hole within 100 units. Public methods drive the prop
 * flows: nail-removal mode (removeNail, undone by reverRemoveStatus), the aimed bomb throw (bob)
 * and timed lightning strikes (randomBomb). Much of the shared state lives in static WoodConstant
 * and LevelConstant fields, which the constructor partly resets.
 */
package kw.woodnuts.view;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.loader.SpineActor;
import com.kw.gdx.abtest.ABTest;
import com.kw.gdx.action.NumAction;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.besier.BseInterpolation;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.sound.AudioProcess;
import com.kw.gdx.sound.AudioType;
import com.kw.gdx.utils.Layer;

import kw.woodnuts.actor.BoardActor;
import kw.woodnuts.bean.HoleBean;
import kw.woodnuts.bean.LayerBean;
import kw.woodnuts.bziercure.BziercureUtils;
import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.csv.SkinCsv;
import kw.woodnuts.data.GameData;
import kw.woodnuts.data.LevelData;
import kw.woodnuts.data.PosBean;
import kw.woodnuts.data.ShapeBean;
import kw.woodnuts.group.BoardImg;
import kw.woodnuts.group.BombGroup;
import kw.woodnuts.group.KeyGroup;
import kw.woodnuts.group.KongGroup;
import kw.woodnuts.group.NailGroup;
import kw.woodnuts.manager.LianShengManager;
import kw.woodnuts.preferece.TaskPreference;
import kw.woodnuts.preferece.WoodGamePreferece;

public class GameView extends Group
{
    /**
     * Boards per layer id that are not pinned to a key-lock nail; initBroad fills it, and
     * randomBomb empties it from the highest layer down as it picks targets.
     */
    private ArrayMap<Integer, Array<BoardActor>> bombs = new ArrayMap<Integer, Array<BoardActor>>();
    /**
     * Set in initBroad to 1.1 s plus 0.1 s per layer; showDingzi runs later and uses it as the
     * delay base for revealing nails.
     */
    private float showBanziTime;
    /**
     * Set by bob when exactly one board is left; it keeps the post-blast step from turning touch
     * back on.
     */
    private boolean forcusNoTouch;
    private Group rootView;
    /**
     * Boards keyed by actor name; the same map is handed to every KongGroup and is scanned by the
     * bomb aim drag.
     */
    private ArrayMap<String, BoardActor> boardArrayMap;
    /**
     * Hole index to nail body, filled by initKong; initBroad looks each shape's nail indices up
     * here, and an index with no entry gets no joint.
     */
    private ArrayMap<Integer, Body> nailBodyMap;
    /**
     * Gets the same nail groups as nailArray; nailArray is the one walked for show, hide and tip
     * calls.
     */
    private Array<NailGroup> nailGroups;
    private Array<NailGroup> nailArray;
    /**
     * Panels are stacked by the constructor in this order, bottom to top: kongPanel, broadPanel,
     * succFailSpinePanel, dingziPanel.
     */
    private Group kongPanel;
    private Group dingziPanel;
    private Group broadPanel;
    private Array<KongGroup> kongGroups;
    private LevelData levelData;
    /**
     * The key-lock nail from initKong; a key that registers a collision flies to it and opens it.
     * If there are several, the last one created wins.
     */
    private NailGroup keNail;
    private SpineActor suiKaiSpine;
    /**
     * Full-size touch catcher added after every panel, so it is the topmost child and gets taps
     * first.
     */
    private Actor kongCheck;
    private Image aimImg;
    // Pushes nearby dynamic bodies away from the explosion point
    private void applyExplosionForce(Vector2 explosionPoint, float radius, float explosionImpulse)
    {
        // Gets every body in the shared world on each call, not just the boards of this view.
        Array<Body> bodiesArray = new Array<Body>();
        WoodConstant.world.getBodies(bodiesArray);
        for (Body currentBody : bodiesArray)
        {
            if(currentBody.getType()== BodyDef.BodyType.DynamicBody)
            {
                Vector2 bodyPosition = currentBody.getPosition();
                float distance = bodyPosition.dst(explosionPoint);
                if (distance < radius)
                {
                    Vector2 forceDirection = new Vector2(bodyPosition).sub(explosionPoint);
                    // The push is strongest at the centre and falls to zero at the radius. The
                    // direction vector is not normalized, so its length also grows with distance.
                    // For radius 15 and impulse 45, a body 5 units away gets (1 - 5/15) * 45 * 6 =
                    // 180 times a vector of length 5, a force of 900.
                    currentBody.applyForceToCenter(forceDirection.scl((1 - (distance / radius)) * explosionImpulse*6), true);
                }
            }
        }
    }
    public GameView(Group rootView)
    {
        this.rootView=rootView;
        // Static per-level counters and flags are reset here because they outlive any single
        // GameView.
        WoodConstant.moveStep = 0;
        WoodConstant.keyCollisionStatus = 0;
        LevelConstant.unlockStatus = false;
        setSize(762, 1031);
        boardArrayMap = new ArrayMap<String, BoardActor>();
        nailBodyMap = new ArrayMap<Integer, Body>();
        nailGroups = new Array<NailGroup>();
        nailArray = new Array<NailGroup>();
        kongPanel = new Group();
        dingziPanel = new Group();
        broadPanel = new Group();
        succFailSpinePanel = new Group();
        kongGroups = new Array<KongGroup>();
        GameData gameData = new GameData();
        int woodNailid = WoodGamePreferece.getInstance().woodNail();
        // The nail sound follows the skin material chosen in preferences.
        WoodConstant.nailSoundType = SkinCsv.resourceMaterial.get(woodNailid);
        levelData = gameData.readLevel();
        // A fresh static list that initBroad fills with every board of this level.
        LevelConstant.allBoard=new Array<BoardActor>();
        kongPanel.setSize(getWidth(), getHeight());
        dingziPanel.setTouchable(Touchable.disabled);
        dingziPanel.setSize(getWidth(), getHeight());
        broadPanel.setTouchable(Touchable.disabled);
        broadPanel.setSize(getWidth(), getHeight());
        succFailSpinePanel.setSize(getWidth(),getHeight());
        succFailSpinePanel.setTouchable(Touchable.disabled);
        // The background is added before the panels, so it draws beneath all of them.
        showGameBoardBg();
        // Add order sets draw order: holes, then boards, then success/fail spines, then nails and
        // keys on top.
        addActor(kongPanel);
        addActor(broadPanel);
        addActor(succFailSpinePanel);
        addActor(dingziPanel);
        initKeyColor();
        // initKong must run before initBroad, because joints can only be made to nail bodies
        // already in nailBodyMap.
        initKong();
        initBroad();
        initUnlock();
        initKeyAndLock();
        // Runs after initBroad, which is where showBanziTime gets its value.
        showDingzi();
        checkKongMethod();
        basePos = new Vector2();
        // The view's centre at construction time; shakeAnimation uses it as the rest position to
        // shake around and return to.
        basePos.set(getX(Align.center), getY(Align.center));
    }
    private void checkKongMethod()
    {
        kongCheck = new Actor();
        kongCheck.setSize(getWidth(),getHeight());
        addActor(kongCheck);
        kongCheck.addListener(new ClickListener(){
            // Only the first pointer is handled; extra fingers are refused so one tap cannot
            // trigger two holes.
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer > 0)
                    return false;
                boolean b = super.touchDown(event, x, y, pointer, button);
                if (b) {
                    KongGroup group = checkKong(x, y);
                    if (group != null) {
                        // isRemove is cleared before clickMethod, which may set it again.
                        LevelConstant.isRemove = false;
                        group.clickMethod();
                    }
                }
                // When isRemove is set after the tap, cancel() drops the press so this listener
                // stops tracking the touch. The check also runs when no hole was hit.
                if(LevelConstant.isRemove)
                {
                    cancel();
                }
                return b;
            }
        });
    }
    /**
     * Returns the hole closest to the point, but only if it lies under 100 units away; otherwise
     * null. With holes at distances 30 and 80, the 30 one wins. If the nearest is 120 away, every
     * hole is at least that far and the result is null.
     */
    private KongGroup checkKong(float posx,float posy)
    {
        Vector2 v=new Vector2(posx,posy);
        KongGroup group=null;
        float min = Float.MAX_VALUE;
        for(KongGroup kongGroup:kongGroups)
        {
            float dist = v.dst(kongGroup.getPos());
            if(min>dist)
            {
                // min still moves for holes 100 or more away, so a closer hole found later always
                // beats them, but they never become the result.
                if(dist<100)
                {
                    group = kongGroup;
                }
                min = dist;

            }
        }
        return group;
    }
    private void showDingzi()
    {
        // These three conditions are the same ones under which initBroad plays the board enter
        // animation. In those cases the nail reveal waits until 0.1 s before showBanziTime; in
        // every other case the nails are shown at once.
        if(ABTest.isVersion("B"))
        {
            addAction(Actions.sequence(Actions.delay(showBanziTime - 0.1f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    for (NailGroup nailGroup : nailArray) {
                        nailGroup.showDingzi();
                    }
                }
            })));
        }
        else if(LevelConstant.part == 2&&LevelConstant.ENTERMETHOD == 1)
        {
            addAction(Actions.sequence(Actions.delay(showBanziTime - 0.1f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    for (NailGroup nailGroup : nailArray) {
                        nailGroup.showDingzi();
                    }
                }
            })));
        }
        else if(LevelConstant.part == 1)
        {
            addAction(Actions.sequence(Actions.delay(showBanziTime - 0.1f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    for (NailGroup nailGroup : nailArray) {
                        nailGroup.showDingzi();
                    }
                }
            })));
        }
        else
        {
            // No entry animation in this case, so the nails hidden by initKong just become
            // visible.
            for (NailGroup nailGroup : nailArray) {
                nailGroup.setVisible(true);
            }
        }
    }
    private void initKeyColor()
    {
        LevelConstant.keyColor = random();
    }
    public int random() {
        // Math.random() is in [0, 1), so the result is 0 or 1 with equal odds.
        return (int)(Math.random() * 2);
    }

    private void initKeyAndLock()
    {
        // One KeyGroup per key entry. Each is placed in dingziPanel at its level position and
        // given a body.
        for(HoleBean bean:levelData.getKeysDatas())
        {
            KeyGroup keyGroup = new KeyGroup(){
                @Override
                public void act(float delta) {
                    super.act(delta);
                    // The status is polled each frame, and moving it from 1 to 2 makes the
                    // reaction run only once. If keNail is null, the key stays put with the status
                    // at 2.
                    if(WoodConstant.keyCollisionStatus==1)
                    {
                        WoodConstant.keyCollisionStatus = 2;
                        if(keNail!=null)
                        {
                            // The key and keNail share dingziPanel as parent, so the nail's centre
                            // coordinates can be used directly as the move target. After 0.3 s the
                            // nail opens and the key removes itself.
                            addAction(Actions.sequence(Actions.moveToAligned(keNail.getX(Align.center), keNail.getY(Align.center), Align.center, 0.3f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    keNail.open();
                                }
                            }), Actions.removeActor()));
                        }
                    }
                }
            };

            dingziPanel.addActor(keyGroup);
            PosBean posBean = bean.getBean();
            keyGroup.setPosition(posBean.getPox(),posBean.getPoy(), Align.center);
            keyGroup.initBody();
        }
    }
    private void initUnlock()
    {
        // Lock holes are made like normal holes but marked unlock, which keeps them out of
        // noHoleUsable. They still go into kongGroups, so taps, hideKong and removeNailAll reach
        // them.
        for(HoleBean bean:levelData.getLockDatas())
        {
            KongGroup group = new KongGroup(bean.getIndex(), boardArrayMap);
            PosBean posBean = bean.getBean();
            group.setPosition(posBean.getPox(),posBean.getPoy(), Align.center);
            kongPanel.addActor(group);
            SpineActor fkSpine=new SpineActor("spine/badingzichenggongshibai");
            group.setfkSpine(fkSpine);
            succFailSpinePanel.addActor(fkSpine);
            group.setTopPanel(dingziPanel);
            group.createSensor();
            group.setUnlock(true);
            kongGroups.add(group);
            // When this hole resets, reverRemoveStatus runs to leave nail-removal mode.
            group.setResetRunnable(new Runnable() {
                @Override
                public void run() {
                    reverRemoveStatus();
                }
            });
        }
    }
    //每次消耗道具之后恢复移除钉子点击状态
    private void reverRemoveStatus()
    {
        // Only acts in removal mode. It hides the nail tips, shows the root panels that removeNail
        // hid, and restarts the timer. rootView must hold actors named top_panel, bottom_panel and
        // noplace, because findActor returns null otherwise.
        if(WoodConstant.NAILSTATUS == WoodConstant.NAILREMOVE)
        {
            WoodConstant.NAILSTATUS = WoodConstant.PEELOFFNAILS;
            for (NailGroup group : nailArray)
            {
                group.setOrigin(Align.center);
                group.hideTip();
            }
            rootView.findActor("top_panel").setVisible(true);
            rootView.findActor("bottom_panel").setVisible(true);
            rootView.findActor("noplace").setVisible(true);
            WoodConstant.isGameStopCountTime = false;
        }
        if(removeTip!=null)
        {
            removeTip.remove();
        }
        if(removeRunnable!=null)
        {
            // The callback is cleared after running, so it fires once, whichever of this method or
            // the bomb blast reaches it first.
            removeRunnable.run();
            removeRunnable=null;
        }
    }
    private void showGameBoardBg()
    {
        BoardImg img = new BoardImg();
        addActor(img);
        img.setPosition(getWidth()/2, getHeight()/2, Align.center);
    }
    private void initBroad()
    {
        // Emptied first so that bomb candidates only come from this level's boards.
        bombs.clear();
        Array<LayerBean> layerBeans = levelData.getLayerBeans();
        int jdindex = 0;
        int layerNum = 0;
        for(LayerBean layerBean:layerBeans)
        {
            Array<ShapeBean> shapeBeans = layerBean.getShapeBeans();
            Group group = new Group();
            broadPanel.addActor(group);
            // childrenOnly lets boards in the layer get touches while the layer group itself takes
            // none.
            group.setTouchable(Touchable.childrenOnly);
            group.setName("layer"+layerBean.getLayerId());
            group.setSize(broadPanel.getWidth(),broadPanel.getHeight());
            for(ShapeBean bean:shapeBeans)
            {
                // A static count that goes up once per board created, added to whatever value it
                // already held.
                ++LevelConstant.dropCount;
                float pox = bean.getPox();
                float poy = bean.getPoy();
                // Boards are numbered 0, 1, 2, ... across all layers in order. The next index is
                // taken here and stored at the end of the loop.
                int i = jdindex+1;
                BoardActor actor = new BoardActor(bean, jdindex, layerBean.getLayerId());
                layerNum = Math.max(layerNum,layerBean.getLayerId());
                boardArrayMap.put(actor.getName(), actor);
                group.addActor(actor);
                LevelConstant.allBoard.add(actor);
                actor.setPosition(pox,poy, Align.center);
                // The body is created after setPosition, once the actor is at its level position.
                actor.createBody();
                Array<Integer> nails = bean.getNailIndex();
                ArrayMap<Integer, HoleBean> holeDataPos = levelData.getHoleDataPos();
                Array<Integer> keyLockDatas = levelData.getKeyLockDatas();
                boolean isBorm = true;
                for(Integer nailIndex:nails)
                {
                    Body body = nailBodyMap.get(nailIndex);
                    if(body!=null)
                    {
                        Body body2 = actor.getBody();
                        RevoluteJointDef revoluteJointDef=new RevoluteJointDef();
                        // The anchor is the nail body's world centre, so the board hangs and
                        // swings on that nail. initialize turns this world anchor into local
                        // anchors on both bodies.
                        revoluteJointDef.initialize(body, body2,body.getWorldCenter());
                        WoodConstant.world.createJoint(revoluteJointDef);
                        HoleBean holeBean = holeDataPos.get(nailIndex);
                        // A board held by a key-lock nail is not added to bombs, so randomBomb
                        // never strikes it.
                        if(keyLockDatas.contains(nailIndex, false))
                        {
                            isBorm = false;
                        }
                        Vector2 v1=new Vector2();
                        v1.set(holeBean.getBean().getPox(), holeBean.getBean().getPoy());
                        // Hole positions are in this view's space. Going through stage coordinates
                        // turns each one into the board's local space before setKong marks the
                        // hole on the board.
                        localToStageCoordinates(v1);
                        actor.stageToLocalCoordinates(v1);
                        actor.setKong(v1);
                    }
                }
                if(isBorm)
                {
                    Array<BoardActor> array = null;
                    if(bombs.containsKey(layerBean.getLayerId()))
                    {
                        array = bombs.get(layerBean.getLayerId());
                    }
                    else
                    {
                        array = new Array<BoardActor>();
                        bombs.put(layerBean.getLayerId(),array);
                    }
                    array.add(actor);
                }
                else
                {
                    System.out.println("===============");
                }
                if(ABTest.isVersion("B"))
                {
                    actor.enterAnimation(layerBean.getLayerId());
                }
                else if(LevelConstant.part == 2&&LevelConstant.ENTERMETHOD == 1)
                {
                    actor.enterAnimation(layerBean.getLayerId());
                }
                else if(LevelConstant.part == 1)
                {
                    actor.enterAnimation(layerBean.getLayerId());
                }
                jdindex = i;
            }
        }
        // For example, with a highest layer id of 2 this is 0.5 + 0.3 + 0.4 + 0.2 = 1.4 s, and
        // touch comes back 0.8/3 s later, at about 1.67 s.
        showBanziTime = 0.5f + (layerNum+1)*0.1f+0.4f+0.2f;
        if(ABTest.isVersion("A"))
        {
            // In version A, part 2 entered by any method other than 1 schedules nothing here, so
            // touch and the timer are left to other code.
            if(LevelConstant.part !=2||LevelConstant.ENTERMETHOD == 1)
            {
                addAction(Actions.sequence(Actions.delay(showBanziTime + 0.8f / 3), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        WoodConstant.isGameStopCountTime=false;
                        Constant.currentActiveScreen.touchEnable();
                    }
                })));
            }
        }
        else
        {
            addAction(Actions.sequence(Actions.delay(showBanziTime + 0.8f / 3), Actions.run(new Runnable() {
                @Override
                public void run() {
                    Constant.currentActiveScreen.touchEnable();
                    // In part 2, when LianShengManager.liansheng() is true, the timer stays
                    // stopped; in all other cases it restarts.
                    if(LevelConstant.part == 2)
                    {
                        if(LianShengManager.liansheng())
                        {
                        }
                        else
                        {
                            WoodConstant.isGameStopCountTime=false;
                        }
                    }
                    else
                    {
                        WoodConstant.isGameStopCountTime=false;
                    }
                }
            })));
        }
    }
    public void initKong()
    {
        ArrayMap<Integer, HoleBean> holeDatas = levelData.getHoleDataPos();
        // One KongGroup per hole entry. Only indices listed in the nail data or the key-lock data
        // also get a nail.
        for(ObjectMap.Entry<Integer, HoleBean> ent:holeDatas)
        {
            HoleBean bean = ent.value;
            KongGroup kongGroup = new KongGroup(bean.getIndex(), boardArrayMap);
            PosBean posBean = bean.getBean();
            kongGroup.setPosition(posBean.getPox(),posBean.getPoy(), Align.center);
            kongPanel.addActor(kongGroup);
            SpineActor fkSpine=new SpineActor("spine/badingzichenggongshibai");
            kongGroup.setfkSpine(fkSpine);
            succFailSpinePanel.addActor(fkSpine);
            kongGroup.setTopPanel(dingziPanel);
            kongGroup.createSensor();
            kongGroups.add(kongGroup);
            kongGroup.setResetRunnable(new Runnable() {
                @Override
                public void run() {
                    reverRemoveStatus();
                }
            });
            if(levelData.getDingZiDatas().contains(ent.key, false))
            {
                // The nail starts hidden until showDingzi. Its body goes into nailBodyMap under
                // the hole index for initBroad's joints. Its tip spine goes to succFailSpinePanel,
                // so it draws beneath dingziPanel.
                NailGroup nailgroup = kongGroup.initNail();
                nailgroup.setVisible(false);
                nailArray.add(nailgroup);
                nailgroup.createBody();
                nailGroups.add(nailgroup);
                dingziPanel.addActor(nailgroup);
                nailBodyMap.put(ent.key, nailgroup.getBody());
                nailgroup.createTipSpine();
                succFailSpinePanel.addActor(nailgroup.getTipSpine());
            }
            if(levelData.getKeyLockDatas().contains(ent.key, false))
            {
                NailGroup nailGroup = kongGroup.initNail();
                nailGroup.setVisible(false);
                nailArray.add(nailGroup);
                nailGroup.createBody();
                nailGroups.add(nailGroup);
                dingziPanel.addActor(nailGroup);
                nailBodyMap.put(ent.key, nailGroup.getBody());
                // Same setup as a plain nail, but flagged as locked and recorded as keNail for the
                // key's flight.
                nailGroup.setLoack(true);
                nailGroup.createTipSpine();
                succFailSpinePanel.addActor(nailGroup.getTipSpine());
                keNail = nailGroup;
            }
        }
    }
    private Image removeTip;
    public void removeNail() {
        // Enters nail-removal mode: the root panels are hidden, a tip goes just below the view's
        // bottom edge, every nail shows its tip, and NAILSTATUS switches. reverRemoveStatus undoes
        // each of these steps.
        rootView.findActor("top_panel").setVisible(false);
        rootView.findActor("bottom_panel").setVisible(false);
        rootView.findActor("noplace").setVisible(false);
        removeTip = new Image(Asset.getAsset().getTexture("common/removenailTip.png"));
        addActor(removeTip);
        removeTip.setPosition(getWidth()/2, -172, Align.center);
        for (NailGroup group : nailArray) {
            group.setOrigin(Align.center);
            group.showTip();
        }
        WoodConstant.NAILSTATUS = WoodConstant.NAILREMOVE;
    }
    /**
     * Removes the tip images of both prop flows. The fields keep their references, and removing an
     * actor that is already detached does nothing.
     */
    public void remveTip()
    {
        if(removeTip!=null)
        {
            removeTip.remove();
        }
        if(bombPropTip!=null)
        {
            bombPropTip.remove();
        }
    }
    private Vector2 tempV2=new Vector2();
    private Image bombPropTip;
    private ClickListener aimListener;
    private BombGroup bombGroup;
    // True when none of the free holes without a nail passes its test
    public boolean noHoleUsable()
    {
        // Only holes that are neither locks nor occupied count. With no such hole, the loop never
        // runs and the result is true.
        Array<KongGroup> kongArray=new Array<KongGroup>();
        for(KongGroup group:kongGroups)
        {
            if(!group.isUnlock()&&group.getNailGroup()==null)
            {
                kongArray.add(group);
            }
        }
        boolean flag = true;
        for(int i=0;i<kongArray.size;++i)
        {
            if(kongArray.get(i).test())
            {
                flag = false;
            }
        }
        return flag;
    }
    public void bob(Runnable runnable) {
        //统计使用道具的任务
        if(WoodConstant.everyTaskOpen){
            // Prop id 2 is counted for the task system each time the bomb is used.
            int countTaskProp = TaskPreference.getInstance().getUsePropTimes(2);
            TaskPreference.getInstance().usePropIdTimes(2,countTaskProp+1);
        }
        WoodConstant.isGameStopCountTime=true;
        if(LevelConstant.allBoard.size==1)
        {
            forcusNoTouch = true;
        }
        rootView.findActor("noplace").setVisible(false);
        bombPropTip = new Image(Asset.getAsset().getTexture("common/tipBomb.png"));
        addActor(bombPropTip);
        // The tip sits above the top edge, bottom-aligned 115 units over it.
        bombPropTip.setPosition(getWidth()/2, getHeight() + 115, Align.bottom);
        // While aiming, taps go to the boards and no longer to the hole picker. The launch step
        // switches both back.
        kongCheck.setTouchable(Touchable.disabled);
        broadPanel.setTouchable(Touchable.enabled);
        // A repeat call drops the previous sight and its actions before creating a new one.
        if(aimImg!=null)
        {
            aimImg.clear();
            aimImg.remove();
        }
        aimImg = new Image(Asset.getAsset().getTexture("common/miaozhun.png"));
        addActor(aimImg);
        aimImg.setTouchable(Touchable.disabled);
        bombGroup = new BombGroup();
        addActor(bombGroup);
        bombGroup.setPosition(getWidth()/2, -160, Align.center);
        aimImg.setPosition(getWidth()/2, 0, Align.center);
        // aimV2 is kept in stage coordinates, starting at the bottom centre of the view.
        WoodConstant.aimV2.set(getWidth()/2, 0);
        Group aimImgParent = aimImg.getParent();
        if(aimImgParent!=null)
        {
            aimImgParent.localToStageCoordinates(WoodConstant.aimV2);
        }
        // Registered on the stage, so x and y arrive in stage space and convertV2 maps them into
        // this view. A second finger only sets multPoint and is refused.
        aimListener=new ClickListener(){
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer>=1)
                {
                    LevelConstant.multPoint=true;
                    return false;
                }
                LevelConstant.multPoint=false;
                tempV2.set(x,y);
                convertV2(tempV2);
                aimImg.setPosition(tempV2.x,tempV2.y,Align.center);
                WoodConstant.aimV2.set(tempV2.x,tempV2.y);
                Group parent = aimImg.getParent();
                if(parent!=null)
                {
                    parent.localToStageCoordinates(WoodConstant.aimV2);
                }
                return super.touchDown(event, x, y, pointer, button);
            }
            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                if(pointer==0)
                {
                    LevelConstant.multPoint=false;
                    tempV2.set(x,y);
                    convertV2(tempV2);
                    aimImg.setPosition(tempV2.x,tempV2.y,Align.center);
                    WoodConstant.aimV2.set(tempV2.x,tempV2.y);
                    Group parent = aimImg.getParent();
                    if(parent!=null)
                    {
                        parent.localToStageCoordinates(WoodConstant.aimV2);
                    }
                    // values is the map's backing array, which can be longer than its size with
                    // null slots at the end. The instanceof test skips those.
                    Object[] it = boardArrayMap.values;
                    for(Object obj:it)
                    {
                        if(obj instanceof BoardActor)
                        {
                            Vector2 vector2=new Vector2(x,y);
                            stageToLocalCoordinates(vector2);
                            ((BoardActor)obj).checkPoly(vector2);
                        }
                    }
                }
                else
                {
                    LevelConstant.multPoint=true;
                }
            }
            @Override
            public void cancel() {
                super.cancel();
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if(pointer>=1)
                {
                    LevelConstant.multPoint=false;
                }
                // Every release moves the sight, but the throw only happens when
                // WoodConstant.bobBoardActor holds a board. Otherwise aiming simply continues.
                tempV2.set(x,y);
                convertV2(tempV2);
                float aimv2x=tempV2.x;
                float aimv2y = tempV2.y;
                aimImg.setPosition(aimv2x,aimv2y,Align.center);
                WoodConstant.aimV2.set(aimv2x,aimv2y);
                Group parent2 = aimImg.getParent();
                if(parent2!=null)
                {
                    parent2.localToStageCoordinates(WoodConstant.aimV2);
                }
                if(WoodConstant.bobBoardActor!=null)
                {
                    if(aimListener!=null)
                    {
                        // The listener is removed first so the same aim cannot launch a second
                        // bomb.
                        getStage().removeListener(aimListener);
                    }
                    Constant.currentActiveScreen.touchDisable();
                    final BoardActor bobBoardActor = WoodConstant.bobBoardActor;
                    broadPanel.setTouchable(Touchable.disabled);
                    kongCheck.setTouchable(Touchable.enabled);
                    AudioProcess.playSound(AudioType.FIREBALL_READY);
                    bombGroup.addTw();
                    BziercureUtils bziercureUtils=new BziercureUtils();
                    Array<Vector2> vectors = new Array<Vector2>();
                    Vector2 posv2=new Vector2(bombGroup.getX(),bombGroup.getY());
                    Vector2 end=new Vector2(aimv2x, aimv2y);
                    float centerX;
                    float centerY;
                    Vector2 v4;
                    // The curve starts at the bomb group's position and ends at the aim. The first
                    // control point sits halfway along, shifted 120 back toward the start's side,
                    // and the second is 100 short of the end and 50 above it. From (300, -200) to
                    // (500, 400), the points are (280, 100) and (400, 450).
                    if(end.x>posv2.x)
                    {
                        centerX=posv2.x+(end.x-posv2.x)/2-120;
                        centerY=posv2.y+(end.y-posv2.y)/2;
                        v4=new Vector2(end.x-100,end.y+50);
                    }
                    else
                    {
                        centerX=posv2.x+(end.x-posv2.x)/2+120;
                        centerY=posv2.y+(end.y-posv2.y)/2;
                        v4=new Vector2(end.x+100,end.y+50);
                    }
                    Vector2 center=new Vector2(centerX, centerY);
                    vectors.add(posv2);
                    vectors.add(center);
                    vectors.add(v4);
                    vectors.add(end);
                    Array<Vector2> result = new Array<Vector2>();
                    bziercureUtils.cal(vectors, result);
                    float length = end.dst(posv2);
                    final NumAction numAction=new NumAction();
                    numAction.setStart(0);
                    // Flight time is 0.0005 s per unit of distance, with a minimum of 0.4 s. A
                    // 632-unit throw would take 0.316 s and is raised to 0.4 s; a 1000-unit throw
                    // takes 0.5 s.
                    float duration = 0.0005f*length;
                    if(duration<0.4f)
                    {
                        duration = 0.4f;
                    }
                    numAction.setEnd(100);
                    numAction.setDuration(duration);
                    numAction.setInterpolation(Interpolation.pow3Out);
                    final Actor temActor = new Actor(){
                        @Override
                        public void act(float delta) {
                            super.act(delta);
                            double value = numAction.getValue()/100;
                            // The 0 to 100 progress value is divided by 100 and mapped to a point
                            // index in the sampled curve, so the bomb jumps from sample to sample
                            // along the path.
                            int index = (int)(value*(result.size-1));
                            Vector2 vector2 = result.get(index);
                            bombGroup.setPosition(vector2.x, vector2.y, Align.center);
                        }
                    };
                    addActor(temActor);
                    temActor.addAction(Actions.sequence(numAction, Actions.removeActor()));
                    bombGroup.setOrigin(Align.center);
                    // The blast runs about duration * 2/3 + 0.067 s after launch. At 2/3 of the
                    // time, pow3Out progress is already 1 - (1/3)^3, about 0.96, so the bomb is
                    // near the target. The bomb and its tip are removed 0.06 s after the blast.
                    bombGroup.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, duration*2/3), Actions.scaleTo(0.7f, 0.7f, 2/30f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            shakeAnimation(true);
                            bobBoardActor.bob();
                            runnable.run();
                            aimImg.remove();
                            // Clears the listeners on this view itself; the stage's aim listener
                            // was already removed at launch.
                            clearListeners();
                            SpineActor bombFire = new SpineActor("spine/zhadantexiao");
                            addActor(bombFire);
                            bombFire.setPosition(bombGroup.getX(Align.center), bombGroup.getY(Align.center), Align.center);
                            bombFire.setAnimation("baokai", false);
                            // The aim point in view units is divided by worldScale to get physics
                            // units, with radius 15 and impulse 45.
                            applyExplosionForce(new Vector2(aimv2x / WoodConstant.worldScale, aimv2y / WoodConstant.worldScale), 15f, 45f);
                            if(removeRunnable!=null)
                            {
                                removeRunnable.run();
                                removeRunnable=null;
                            }
                            // Touch comes back 0.5 s after the blast unless a bomb guide is
                            // running or only one board was left.
                            if(!LevelConstant.bobGuide&&!forcusNoTouch)
                            {
                                addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        Constant.currentActiveScreen.touchEnable();
                                        rootView.findActor("noplace").setVisible(true);
                                    }
                                })));
                            }
                        }
                    }),
                            Actions.delay(0.06f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    bombGroup.remove();
                                    bombPropTip.remove();
                                    AudioProcess.playSound(AudioType.FIREBALL_USE);
                                }
                            })
                    ));
                }
            }
        };
        getStage().addListener(aimListener);
    }
    private void convertV2(Vector2 v2)
    {
        // The vector is changed in place, from stage space into this view's local space.
        stageToLocalCoordinates(v2);
    }
    private Vector2 basePos;
    private void shakeAnimation(boolean flag)
    {
        if(flag)
        {
            // The debris spine is created on first use and replayed on later calls. toBack puts it
            // behind every other child of the view.
            if(suiKaiSpine==null)
            {
                suiKaiSpine = new SpineActor("spine/suikuai");
                addActor(suiKaiSpine);
                suiKaiSpine.setPosition(getWidth()/2, 136, Align.center);
            }
            suiKaiSpine.setAnimation("animation2", false);
            suiKaiSpine.toBack();
        }
        // The view snaps back to its rest centre first, so each shake starts from the same place.
        // It then makes eight shrinking moves that add up to 0.6 s.
        setPosition(basePos.x, basePos.y, Align.center);
        addAction(Actions.sequence(Actions.moveToAligned(basePos.x+10.0f, basePos.y+10.0f, Align.center, 0.039f, new BseInterpolation(0.25f, 0, 0.75f, 1.0f)),
                Actions.moveToAligned(basePos.x-10.0f, basePos.y-10.0f, Align.center, 0.038f, new BseInterpolation(0.25f, 0f, 0.75f, 1.0f)),
        Actions.moveToAligned(basePos.x+9.0f, basePos.y+9.0f, Align.center, 0.0563f,new BseInterpolation(0.25f, 0f, 0.75f, 1.0f)),
        Actions.moveToAligned(basePos.x-8.1f, basePos.y-10.33f, Align.center, 0.0757f,new BseInterpolation(0.25f, 0f, 0.75f, 1.0f)),
        Actions.moveToAligned(basePos.x+5.07f, basePos.y+5.07f, Align.center, 0.091f, new BseInterpolation(0.25f, 0f, 0.75f, 1.0f)),
        Actions.moveToAligned(basePos.x-5.54f, basePos.y-5.54f, Align.center, 0.1f,new BseInterpolation(0.25f, 0f, 0.75f, 1.0f)),
        Actions.moveToAligned(basePos.x+3.32f, basePos.y+3.32f, Align.center, 0.1f, new BseInterpolation(0.25f, 0f, 0.75f, 1.0f)),
        Actions.moveToAligned(basePos.x, basePos.y, Align.center, 0.1f,new BseInterpolation(0.25f, 0f, 0.75f, 1.0f))));
    }
    private Group succFailSpinePanel;
    public void removeNailAll()
    {
        // Each hole gives up its nail through removeDz. Nails that come back are marked unusable,
        // and holes without one return null and are skipped.
        for(KongGroup group:kongGroups)
        {
            NailGroup nailGroup = group.removeDz();
            if(nailGroup!=null)
            {
                nailGroup.setNoUse(true);
            }
        }
    }

    public void hideKong()
    {
        for(KongGroup group:kongGroups)
        {
            group.hideKong();
        }
    }

    public void hideAllDingzi() {
        if(removeTip!=null)
        {
            removeTip.remove();
        }
        // Removes the removal tip and hides every nail, including any that are already hidden or
        // unusable.
        for (NailGroup group : nailArray) {
            group.hide();
        }
    }
    public void moveNail() {
        try
        {
            // A fixed sequence: the third hole's nail plays its animation, and 0.5 s later the
            // first hole is clicked. With fewer than three holes, or no nail in the third, the
            // exception is swallowed and nothing is scheduled.
            LevelConstant.currentSelectKong = kongGroups.get(2);
            LevelConstant.currentSelectKong.getNailGroup().animationBaqi();
            addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    KongGroup group = kongGroups.get(0);
                    group.clickMethod();
                }
            })));
        }catch (Exception e)
        {}
    }
    private Runnable removeRunnable;
    /**
     * A one-shot callback, run and cleared by whichever comes first: the next hole reset in
     * reverRemoveStatus or the bomb blast.
     */
    public void setRemoveRunnable(Runnable runnable)
    {
        removeRunnable = runnable;
    }

    /**
     * Tears down the bomb sight, the bomb and the stage listener; bombPropTip is left to remveTip.
     * The view must still be on a stage, because getStage() is called here.
     */
    public void removeBob()
    {
        if(bombGroup!=null)
        {
            bombGroup.remove();
        }
        if(aimImg!=null)
        {
            aimImg.remove();
        }
        if(aimListener!=null)
        {
            getStage().removeListener(aimListener);
        }
    }

    public void randomBomb()
    {
        int num = WoodConstant.lsRewardBean.getLightNum();
        int layerNum = levelData.getLayerNum();
        int count = 0;
        // Layer ids are walked from the highest down, so upper layers are struck first. A layer
        // with no candidates gives null and is skipped.
        for(int i=layerNum;i>=0;--i)
        {
            Array<BoardActor> array = bombs.get(i);
            if(array==null)
            {
                System.out.println("============");
                continue;
            }
            while(array.size>0)
            {
                // Each pass removes one random candidate, since the index lies in [0, size - 1].
                // The count check comes after removal. With num = 2, two boards are struck, and on
                // the third pass num is 0, so the method returns with that pick already taken out
                // of bombs.
                BoardActor boardActor = array.removeIndex((int) (array.size*Math.random()));
                if(num--<=0)
                {
                    return;
                }
                if(boardActor!=null)
                {
                    ++count;
                    // Strikes are spaced 0.6 s apart (0.6, 1.2, ...), matching the 0.6 s length of
                    // each shake.
                    addAction(Actions.delay(count*0.6f, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            Group group=createLightningGroup();
                            Image image = Layer.getShadow();
                            image.getColor().a = 0.6f;
                            group.addActor(image);
                            image.setOrigin(Align.center);
                            image.setScale(4);
                            // The shadow image is scaled by 4 and fades from 0.6 alpha over about
                            // 0.23 s before removing itself.
                            image.addAction(Actions.sequence(Actions.fadeOut(0.7f/3), Actions.removeActor()));
                            float xx=boardActor.getX(Align.center);
                            float yy=boardActor.getY(Align.center);
                            Vector2 vector2=new Vector2(xx, yy);
                            // The board's centre is turned into stage coordinates because the
                            // lightning group is added to the stage, not to this view. The group's
                            // bottom edge is placed on that point.
                            boardActor.getParent().localToStageCoordinates(vector2);
                            getStage().addActor(group);
                            group.setPosition(vector2.x, vector2.y, Align.bottom);
                            boardActor.lightAndBob();
                            shakeAnimation(false);

                            // The lightning group removes itself 0.6 s after the strike.
                            group.addAction(Actions.delay(0.6f, Actions.removeActor()));

                        }
                    })));
                }
                else
                {
                    return;
                }
            }
        }
    }

    public Group createLightningGroup() {
        Group group=new Group();
        // A tall 250 by 1100 column, unpositioned; the caller places its bottom at the strike
        // point.
        group.setSize(250, 1100);
        SpineActor spineActor=new SpineActor("spine/sdtx");
        group.addActor(spineActor);
        spineActor.setY(group.getHeight()-200);
        // (int)(random * 3 + 1) gives 1, 2 or 3, used as the animation name.
        int randomAnimation = (int) (Math.random()*3+1);
        spineActor.setAnimation(randomAnimation+"", false);
        SpineActor spineActor2=new SpineActor("spine/sdbd");
        group.addActor(spineActor2);
        spineActor2.setX(group.getWidth()/2, Align.center);
        spineActor2.setAnimation("animation", false);
        spineActor.setX(group.getWidth()/2, Align.center);
        return group;
    }
}
