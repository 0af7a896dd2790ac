/*
 * Plays a short rewind effect over a dark band and then closes itself. While it is open,
 * WoodConstant.isGameStopCountTime stays true, set in the constructor and reset only at the end of
 * close(), which also clears usePropNoPlace.
 */
package kw.woodnuts.dialog;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.loader.SpineActor;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.sound.AudioProcess;
import com.kw.gdx.sound.AudioType;

import kw.woodnuts.constant.WoodConstant;

public class UndoDialog extends WoodBaseDialog {
    public UndoDialog( ) {
        shadowAlpha = 0.3f;
        WoodConstant.isGameStopCountTime = true;
    }

    @Override
    public void show() {
        super.show();
        AudioProcess.playSound(AudioType.REWIND);
        // A 5 px nine-patch is stretched to a full-width band 295 px tall, tinted black at 60%
        // alpha and centred on the screen.
        Image bg = new Image(new NinePatch(Asset.getAsset().getTexture("white.png"), 5, 5, 5, 5));
        dialogGroup.addActor(bg);
        bg.setSize(Constant.GAMEWIDTH, 295);
        bg.setPosition(Constant.GAMEWIDTH/2f, Constant.GAMEHIGHT/2f, Align.center);
        bg.setColor(Color.BLACK);
        bg.getColor().a = 0.6f;



        SpineActor spineActor = new SpineActor("spine/play_rollback");
        dialogGroup.addActor(spineActor);
        spineActor.setPosition(bg.getX(Align.center),bg.getY(Align.center),Align.center);
        spineActor.setAnimation("animation",false);

        Image Rollback = new Image(Asset.getAsset().getTexture("common/Rollback.png"));
        Rollback.setPosition(bg.getX(Align.center),bg.getY(Align.center),Align.center);
        dialogGroup.addActor(Rollback);
        // After 0.966 s the icon fades over 0.333 s, and closeDialog is called only when that fade
        // ends.
        addAction(Actions.delay(0.966f,run(()->{
            Rollback.addAction(sequence(Actions.fadeOut(0.333f),run(()->{
                closeDialog();
            })));

        })));


    }


    @Override
    public void enterAnimation() {
        dialogGroup.getColor().a = 0f;
        dialogGroup.addAction(Actions.fadeIn(0.13333334f));

    }


    @Override
    public void close() {
        // The flags are reset only after the 0.3333 s fade, so the game stays paused until the
        // dialog is actually removed.
        dialogGroup.addAction(sequence(alpha(0,0.3333f), run(()->{
            WoodConstant.usePropNoPlace = false;
            removeBefore();
            remove();
            WoodConstant.isGameStopCountTime = false;
        })));
    }
}
