/*
 * Click listener whose only action is playing the click sound on each click.
 */
package com.kw.gdx.listener;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.kw.gdx.sound.AudioProcess;
import com.kw.gdx.sound.AudioType;

public class OrdinaryButtonListener extends ClickListener {
    @Override
    public void clicked(InputEvent event, float x, float y) {
        AudioProcess.playSound(AudioType.CLICK);
    }
}
