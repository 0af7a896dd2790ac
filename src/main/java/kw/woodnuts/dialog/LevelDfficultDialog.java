/*
 * Shows a level-difficulty notice that plays a single Spine animation and closes itself when it
 * ends. show hides "bg_1" and "difficult_2" and scales the dialog about its centre by the screen
 * scale. enterAnimation plays a sound, puts the Spine actor in the "levelDifficult" group and
 * stretches "bg_1" to the game width. When the animation completes, the dialog closes and touch is
 * re-enabled on the active screen.
 */
package kw.woodnuts.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.loader.SpineActor;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.resource.annotation.ScreenResource;
import com.kw.gdx.sound.AudioProcess;
import com.kw.gdx.sound.AudioType;

import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.utils.ScreenUtils;

@ScreenResource("cocos/levelDifficult.json")
public class LevelDfficultDialog extends WoodBaseDialog {
    public LevelDfficultDialog() {
        // Listeners on the close background are removed, so a tap there does nothing and the
        // dialog closes only from the animation callback.
        closeBg.clearListeners();
    }

    @Override
    public void show() {
        super.show();
        findActor("bg_1").setVisible(false);
        findActor("difficult_2").setVisible(false);
        setOrigin(Align.center);
        setScale(ScreenUtils.screenScale());
    }

    @Override
    public void enterAnimation() {
        AudioProcess.playSound(AudioType.HARD_LEVEL);
        final SpineActor actor = new SpineActor("spine/play_difficult level");
        Group levelDifficult = findActor("levelDifficult");
        actor.setAnimation("animation1", false);
        actor.setPosition(540f, 223.5f, Align.bottom);
        levelDifficult.addActor(actor);
        Actor bg = findActor("bg_1");
        bg.setWidth(Constant.GAMEWIDTH);
        bg.setX(540f, Align.center);

        actor.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                // Clearing first means the close and touch re-enable run once for this one-shot
                // animation.
                actor.getAnimaState().clearListeners();
                closeDialog();
                Constant.currentActiveScreen.touchEnable();

            }
        });
    }

    @Override
    public boolean remove() {
        // The flag is reset in remove, so it is cleared however the dialog is taken down.
        WoodConstant.isGameStopCountTime = false;
        return super.remove();
    }
}
