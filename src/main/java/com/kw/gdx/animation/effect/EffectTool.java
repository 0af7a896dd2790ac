/*
 * Actor that loops a particle effect at its own position and fades it with the actor's alpha. Each
 * instance copies the shared loaded effect, so several actors can play the same file
 * independently.
 */
package com.kw.gdx.animation.effect;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.particle.ParticleEffect;

public class EffectTool extends Actor {
    private final ParticleEffect effect;

    public EffectTool(String particlePath) {
        AssetManager manager = Asset.getAsset().getAssetManager();
        if (!manager.contains(particlePath)) {
            manager.load(particlePath, ParticleEffect.class);
        }
        // finishLoadingAsset blocks until the file is loaded; the copy gives this actor its own
        // emitters while the AssetManager keeps the original.
        effect = new ParticleEffect(manager.<ParticleEffect>finishLoadingAsset(particlePath));
        for (ParticleEmitter emitter : effect.getEmitters()) {
            // Continuous emitters restart when their duration ends, so this effect never
            // completes.
            emitter.setContinuous(true);
        }
        effect.start();
        setTouchable(Touchable.disabled);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The actor's x and y, its bottom-left corner, become the effect origin each frame before
        // the particles advance.
        effect.setPosition(getX(), getY());
        effect.update(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        effect.drawFaded(batch, getColor().a * parentAlpha);
    }
}
