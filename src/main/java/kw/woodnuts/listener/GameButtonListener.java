/*
 * A button listener that, on each click, asks the platform listener to vibrate and plays a click
 * sound chosen by audioName.
 */
package kw.woodnuts.listener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.kw.gdx.listener.ButtonListener;
import com.kw.gdx.sound.AudioProcess;
import com.kw.gdx.sound.AudioType;

import kw.woodnuts.constant.WoodConstant;

public class GameButtonListener extends ButtonListener {

    /**
     * Only the String constructor sets this. The other constructors leave it null, which plays the
     * default click, and any non-empty value is passed to AudioProcess as a sound name.
     */
    private String audioName;

    public GameButtonListener(Actor actor) {
        super(actor);
    }

    public GameButtonListener(float pressScale) {
        super(pressScale);
    }

    public GameButtonListener(String audioName) {
        this.audioName = audioName;
    }

    public GameButtonListener() {
        super();
    }

    @Override
    public void touchDownEffect() {
    }

    @Override
    public void clickEffect() {
        super.clickEffect();
    }

    @Override
    protected void releaseEffect() {
        super.releaseEffect();
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        // Runs on every click whatever sound is chosen; per the GameListener signature the
        // arguments are delay time and strength.
        WoodConstant.gameListener.btnVibrator(80, 80);
        // an empty audio name silences the click sound
        if (audioName == null || !audioName.equals("")) {
            AudioProcess.playSound(audioName == null ? AudioType.CLICK : audioName);
        }
    }

}
