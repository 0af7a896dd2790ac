/*
 * Drives the startup loading bar. The constructor builds the bar and queues loads on the shared
 * AssetManager, and act advances both the real load and a smoothed bar position each frame. Once
 * loading is done and the bar has caught up, update runs a single time. It finishes resource
 * setup, reads saved settings and progress into the global constants, does daily bookkeeping, then
 * fades out and calls enterMainPanel. Halfway along the bar, the notification permission request
 * is made once, unless it was recorded before.
 */
package kw.woodnuts.group;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.codeandweb.physicseditor.PhysicsShapeCache;
import com.esotericsoftware.spine.loader.SpineActor;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.constant.Configuration;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.sound.AudioProcess;
import com.kw.gdx.sound.AudioType;
import com.ui.plist.PlistAtlas;

import kw.woodnuts.asset.NoForcusSpineRes;
import kw.woodnuts.asset.SpineRes;
import kw.woodnuts.bean.LsRewardBean;
import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.csv.LeveProduce;
import kw.woodnuts.csv.SkinCsv;
import kw.woodnuts.csv.TaskCsv;
import kw.woodnuts.date.DateUtils;
import kw.woodnuts.date.YmdBean;
import kw.woodnuts.flurryfirebase.FirebaseUtils;
import kw.woodnuts.preferece.WoodGamePreferece;

public class LoadingGroup extends Group {
    /**
     * Guards update so the finishing steps run only once, even though act keeps calling it during
     * the fade-out.
     */
    private boolean out = false;
    private boolean isFrist = true;
    private float progress;
    private boolean finished;
    /**
     * Displayed fraction of the bar, from 0 to 1; it is never ahead of progress.
     */
    private float endPosX;
    private Runnable enterMainPanel;
    private SpineActor loadFont;
    /**
     * Stops a second permission request in the same run, while positonPermission holds the stored
     * flag.
     */
    private boolean requestNotificationPermission;
    private boolean positonPermission;

    public LoadingGroup(Runnable enterMainPanel_) {
        setSize(573, 164);
        this.enterMainPanel = enterMainPanel_;

        WoodConstant.enterGameEd = false;

        PlistAtlas plist = Asset.getAsset().getPlist("cocos/plist/loading.plist");
        TextureAtlas.AtlasRegion barRegion = plist.findRegion("loading/jdt");
        Image bg = new Image(plist.findRegion("loading/Progressbg"));
        addActor(bg);
        bg.setPosition(286, 112.14f, Align.center);

        TextureRegion region = new TextureRegion(barRegion);
        Image img = new Image(plist.findRegion("loading/screw"));
        addActor(img);
        img.setOrigin(Align.center);
        img.setPosition(35.77f, 113.14f, Align.center);

        final Group group = new Group() {
            @Override
            public void act(float delta) {
                // the screw rolls along the front of the progress bar
                float screwX = endPosX * 557 + getX();
                // screwX is the filled right edge of the bar: 557 px times endPosX plus the bar's
                // left x, capped at 540 so the screw stays on the bar.
                if (screwX > 540)
                    screwX = 540;
                img.setX(screwX,Align.center);

                // One full turn per 210 px travelled; for example, x 105 gives -180 degrees.
                img.setRotation(-(screwX / 210 * 360));

                super.act(delta);
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                // Flushing before clipBegin keeps sprites drawn earlier out of the clip, and
                // flushing after the children keeps theirs inside it.
                batch.flush();
                // Only the filled part of the bar is drawn; at endPosX 0.5 that is 278.5 px.
                float clipWidth = endPosX * 557;
                if (clipBegin(getX(), getY(), clipWidth, getHeight())) {
                    super.draw(batch, parentAlpha);
                    batch.flush();
                    clipEnd();
                }
                batch.flush();
            }
        };
        Image child = new Image(region);
        addActor(group);
        group.addActor(child);
        group.setSize(child.getWidth(), child.getHeight());
        group.setPosition(286.78f, 113.13f, Align.center);
        // Keeps the screw above the bar group, which was added after it.
        img.toFront();

        loadFont = new SpineActor("spine/loading");
        addActor(loadFont);
        loadFont.setPosition(286, 30, Align.center);
        loadFont.setAnimation("idle", true);

        SpineRes.getInstance().loadRes();
        if (Configuration.device_state == Configuration.DeviceState.good)
            NoForcusSpineRes.getInstance().loadRes();

        AudioProcess.prepare(AudioType.class);

        // AssetManager.load only queues main.plist; update calls getRes and loadFinished after
        // loading completes.
        Asset.getAsset().getAssetManager().load("cocos/plist/main.plist", PlistAtlas.class);

        positonPermission = WoodGamePreferece.getInstance().isPositonPermission();
    }

    public void act(float delta) {
        // The first frame spends at most 1 ms loading and later frames up to 8 ms; update returns
        // true once everything queued is loaded.
        if (isFrist) {
            isFrist = false;
            finished = Asset.getAsset().getAssetManager().update(1);
        } else
            finished = Asset.getAsset().getAssetManager().update(8);

        progress = Asset.getAsset().getAssetManager().getProgress();

        // The bar moves at most 0.008333 per frame, so filling it takes at least 120 frames even
        // if loading is instant.
        endPosX += 0.008333f;
        if (endPosX > progress)
            endPosX = progress;

        // Both flags are set before the call, and the stored preference stops the request on later
        // launches.
        if (!positonPermission && !requestNotificationPermission ){
            if (endPosX >= 0.5f) {
                requestNotificationPermission = true;

                positonPermission = true;
                WoodGamePreferece.getInstance().positonPermission();
                WoodConstant.gameListener.requestNotificationPermission();
            }
        }

        // Finishing waits both for loading and for the bar to reach the real progress.
        if (finished && endPosX >= progress) {
            update();
        }

        super.act(delta);
    }

    private void update() {
        if (out)
            return;

        out = true;

        // The date key joins year, month and day with underscores; a key that differs from the
        // stored one marks the first launch of a new day.
        YmdBean ymdBean = DateUtils.getDataBean();
        String dateKey = ymdBean.getYear()+"_"+ymdBean.getMonth()+"_"+ymdBean.getDay();
        boolean finishLevel = WoodGamePreferece.getInstance().getDayFinishLevelDate().equals(dateKey);

        if (!finishLevel){
            WoodGamePreferece.getInstance().dayFinishLevelDate(ymdBean.getYear(),ymdBean.getMonth(),ymdBean.getDay());
            int days = WoodGamePreferece.getInstance().getDays();
            // The analytics event for install days 1 to 8 is labelled with the day count read
            // before addDays(days + 1).
            WoodConstant.installDays = WoodGamePreferece.getInstance().addDays(days+1);
            if (WoodConstant.installDays >= 1 && WoodConstant.installDays <= 8 ) {
                FirebaseUtils.dayFinishLevel("Day"+days,"level"+WoodGamePreferece.getInstance().getLevelNum());
            }
        }

        LevelConstant.guide = WoodGamePreferece.getInstance().isGuide();
        LevelConstant.isHaptic = WoodGamePreferece.getInstance().isVibr();
        Constant.isSound = WoodGamePreferece.getInstance().isSound();
        Constant.isMusic = WoodGamePreferece.getInstance().isMusic();

        LevelConstant.levelIndex = WoodGamePreferece.getInstance().getLevelNum();

        // These steps depend on the loads queued in the constructor having finished.
        AudioProcess.loadFinished();
        SpineRes.getInstance().getRes();
        if (Configuration.device_state == Configuration.DeviceState.good)
            NoForcusSpineRes.getInstance().getRes();

        // Per-session counters start fresh on each load.
        LevelConstant.replayNum = null;
        LevelConstant.homeNum = null;
        WoodConstant.lsRewardBean = null;
        WoodConstant.lsRewardBean = new LsRewardBean();
        WoodConstant.lsRewardBean.setLightNum(0);
        WoodConstant.lsRewardBean.setAddTime(0);

        LevelConstant.liansheng = WoodGamePreferece.getInstance().getSuccessNum();

        // A passed level advances the saved level before the flag is cleared, so the task check
        // below uses the advanced level.
        if (WoodGamePreferece.getInstance().isPassLevel()) {
            WoodGamePreferece.getInstance().addLevelNum();
            LevelConstant.levelIndex = WoodGamePreferece.getInstance().getLevelNum();
        }

        WoodGamePreferece.getInstance().passLevel(false);

        WoodConstant.bodies = new PhysicsShapeCache("bodyshape/woodbody.xml").getBodyDefNode().bodies;

        LeveProduce.readLevelData();
        SkinCsv.readSkin();

        // Daily tasks open from level 5 on.
        WoodConstant.everyTaskOpen = WoodGamePreferece.getInstance().getLevelNum() >= 5;

        if (WoodConstant.everyTaskOpen){
            TaskCsv.getAllTaskMap();
        }

        // The group fades out over about 0.43 s, while enterMainPanel runs straight away in this
        // same frame.
        addAction(sequence(delay(0.2f,fadeOut(0.23333f)),Actions.removeActor()));
        enterMainPanel.run();

        // The spine caption fades out and then releases its spine data.
        if (loadFont != null){
            loadFont.addAction(sequence(
                    fadeOut(0.2f),
                    run(()->{
                        loadFont.unloadSpine();
                    })
            ));
        }
    }
}
