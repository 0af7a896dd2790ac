/*
 * Runs a settings dialog with four on/off toggles (sound, music, vibration, notification) whose
 * values are stored in WoodGamePreferece. show() loads the stored values and copies sound, music
 * and vibration into global flags. It then builds a clipping layer inside each toggle and sets
 * each toggle's starting look. A click on a toggle flips the stored value, reads it back, redraws
 * that toggle and updates the matching global flag; the music toggle also starts or stops the home
 * track. Each toggle has one NumAction: initView restarts it, and the clipping layer's draw reads
 * it every frame.
 */
package kw.woodnuts.dialog;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.kw.gdx.action.NumAction;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.resource.annotation.ScreenResource;
import com.kw.gdx.sound.AudioProcess;
import com.kw.gdx.sound.AudioType;

import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.listener.GameButtonListener;
import kw.woodnuts.preferece.WoodGamePreferece;

@ScreenResource("cocos/setting.json")
public class SettingDialog extends WoodBaseDialog {
    /**
     * One animated number per toggle, giving the left edge of that toggle's clip rectangle; the
     * draw method built in initClip reads these fields, not copies, so the new instances created
     * on each show() are picked up.
     */
    private NumAction soundAction ;
    private NumAction musicAction ;

    private NumAction vibrAction;
    private NumAction notificationAction;

    @Override
    public void show() {
        super.show();
        boolean sound = WoodGamePreferece.getInstance().isSound() ;
        boolean music = WoodGamePreferece.getInstance().isMusic() ;
        boolean vibr = WoodGamePreferece.getInstance().isVibr() ;
        boolean notification = WoodGamePreferece.getInstance().isNotification() ;
        // Only three of the four values have global flags; notification lives in the preferences
        // alone.
        LevelConstant.isHaptic = vibr ;
        Constant.isSound = sound ;
        Constant.isMusic = music ;

        // These must exist before initView runs, because clipGroup configures and attaches them
        // straight away.
        soundAction = new NumAction() ;
        musicAction = new NumAction() ;
        vibrAction = new NumAction() ;
        notificationAction = new NumAction() ;
        initClip("sound");
        initClip("music");
        initClip("vibr");
        initClip("notification");
        initView("sound",sound,false) ;
        initView("music",music,false) ;
        initView("vibr",vibr,false) ;
        initView("notification",notification,false) ;
        // findActor results are used without null checks, so every name looked up in this class
        // must be present among the dialog's actors or a NullPointerException follows.
        Actor dg_close = findActor("dg_close");
        dg_close.setOrigin(Align.center);
        dg_close.addListener(new GameButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                closeDialog();
            }
        });
        ((Group)findActor("sound")).findActor("clickActor").addListener(new GameButtonListener(1.0f){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The value is read back after saving instead of reusing !sound, so the view and
                // the global flag show what the preference actually holds.
                boolean sound = WoodGamePreferece.getInstance().isSound();

                WoodGamePreferece.getInstance().saveSound(!sound);
                boolean sound1 = WoodGamePreferece.getInstance().isSound();
                initView("sound",sound1,true) ;
                Constant.isSound = sound1 ;
            }
        });
        ((Group)findActor("music")).findActor("clickActor").addListener(new GameButtonListener(1.0f){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                boolean music = WoodGamePreferece.getInstance().isMusic();

                WoodGamePreferece.getInstance().saveMusic(!music);
                boolean music1 =  WoodGamePreferece.getInstance().isMusic();
                initView("music",music1,true) ;
                Constant.isMusic = music1 ;
                // Besides setting the flag, the home track is started or stopped at once so the
                // change is heard without leaving the dialog.
                if(music1){
                    AudioProcess.playMusic(AudioType.MUSIC_HOME);
                }else {
                    AudioProcess.stopMusic(AudioType.MUSIC_HOME);
                }
            }
        });
        ((Group)findActor("vibr")).findActor("clickActor").addListener(new GameButtonListener(1.0f){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                boolean vibr = WoodGamePreferece.getInstance().isVibr();

                WoodGamePreferece.getInstance().saveVibr(!vibr);
                boolean vibr1 = WoodGamePreferece.getInstance().isVibr();
                initView("vibr",vibr1,true) ;
                LevelConstant.isHaptic = vibr1 ;
            }
        });
        ((Group)findActor("notification")).findActor("clickActor").addListener(new GameButtonListener(1.0f){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                boolean notification = WoodGamePreferece.getInstance().isNotification();

                WoodGamePreferece.getInstance().saveNotification(!notification);
                boolean notification1 =  WoodGamePreferece.getInstance().isNotification();
                initView("notification",notification1,true) ;
            }
        });
        Actor img_retry_19 = findActor("img_retry_19");
        // Touch is enabled explicitly so this image receives the click that opens the rating
        // dialog.
        img_retry_19.setTouchable(Touchable.enabled);
        img_retry_19.addListener(new GameButtonListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                dialogManager.showDialog(new RateDialog(new Runnable() {
                    @Override
                    public void run() {

                    }
                }));
            }
        });
    }

    private void initClip(String name) {
        // Moves the toggle's background and off label into a new group that draws only the part
        // right of an animated x, then puts the sliding knob back on top.
        Group sound = findActor(name);

        Group onGroup = new Group() {
            float widthClip;

            @Override
            public void draw(Batch batch, float parentAlpha) {
                // the clip's left edge follows the toggle's animated value
                if(sound.getName().equals("sound")){
                    widthClip = (float) soundAction.getValue();
                }else if(sound.getName().equals("music")){
                    widthClip = (float) musicAction.getValue();
                }else if(sound.getName().equals("vibr")){
                    widthClip = (float) vibrAction.getValue();
                }else if(sound.getName().equals("notification")){
                    widthClip = (float) notificationAction.getValue();
                }
                // Flushing first keeps sprites queued before this group from being cut by the
                // scissor; the second flush draws the children while the scissor is still active.
                // If clipBegin returns false the area is empty and nothing is drawn.
                batch.flush();
                if (clipBegin(widthClip, getY(), getWidth(), getHeight())) {
                    super.draw(batch, parentAlpha);
                    batch.flush();
                    clipEnd();
                }
            }
        };
        // With touch disabled, neither this group nor its children catch taps.
        onGroup.setTouchable(Touchable.disabled);
        Group default_on_off = sound.findActor("openAndClose");
        onGroup.setSize(default_on_off.getWidth(), default_on_off.getHeight());
        // Adding an actor to a new group removes it from its old parent, so these two move out of
        // openAndClose rather than being copied.
        onGroup.addActor(default_on_off.findActor("huangbg"));
        onGroup.addActor(default_on_off.findActor("offLabel"));
        // Centered at half of openAndClose's size, so the new group covers exactly the area its
        // children had before.
        onGroup.setPosition(default_on_off.getWidth() / 2, default_on_off.getHeight() / 2, Align.center);
        onGroup.setName("offGroup");
        default_on_off.addActor(onGroup);


        // onGroup was added last and would cover the knob; this moves the knob back to the top.
        default_on_off.findActor("screwgroup").toFront();

    }

    /**
     * Slides and spins the knob, then restarts the clip animation, all over 0.2 s with sineOut.
     */
    private void initView(String name, boolean on, boolean animated) {
        Group sound = findActor(name);
        Group default_on_off = sound.findActor("openAndClose");
        Group screwgroup = default_on_off.findActor("screwgroup");
        Actor screw = screwgroup.findActor("screw");
        screw.setOrigin(Align.center);
        // Clearing first stops taps made during an animation from stacking moves that pull against
        // each other.
        screwgroup.clearActions();
        screw.clearActions();
        if (on) {
            // On: knob turns to -360 degrees and its center moves to x=121; off: back to 0 degrees
            // and x=29.
            screw.addAction(Actions.rotateTo(-360, 0.2f, Interpolation.sineOut));
            screwgroup.addAction(Actions.moveToAligned(121, screwgroup.getY(Align.center), Align.center, 0.2f, Interpolation.sineOut));
        } else {
            screw.addAction(Actions.rotateTo(0, 0.2f, Interpolation.sineOut));
            screwgroup.addAction(Actions.moveToAligned(29, screwgroup.getY(Align.center), Align.center, 0.2f, Interpolation.sineOut));
        }
        // Any name other than the first three falls through to the notification action.
        if(name.equals("sound")){
            clipGroup(soundAction,on,default_on_off) ;
        }else if(name.equals("music")){
            clipGroup(musicAction,on,default_on_off) ;
        }else if(name.equals("vibr")){
            clipGroup(vibrAction,on,default_on_off) ;
        }else {
            clipGroup(notificationAction,on,default_on_off) ;
        }
    }
    /**
     * Sets the clip edge range: on animates 40 to 110, so the clip starts further right and more
     * of the background is hidden; off animates 110 to 40.
     */
    public void clipGroup(NumAction action,boolean on,Group default_on_off){
        if (on) {
            action.setStart(40);
            action.setEnd(110);
        } else {
            action.setStart(110);
            action.setEnd(40);
        }
        // 0.2 s matches the knob movement, so the clip edge and the knob move together.
        action.setDuration(0.2f);
        // The same action instance is used on every toggle, so it is reset before it is attached
        // again.
        action.reset();
        default_on_off.addAction(action);
    }
}
