package com.kw.gdx.animation.effect;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.particle.ParticleEffect;

/**
 * A one-shot particle effect, a copy of the effect loaded by the AssetManager (synchronously if it was not
 * preloaded). New particles are emitted at the actor's position, so moving the actor leaves a trail; the actor's
 * alpha fades them.
 */
public class EffectTool1 extends Actor {
    private final ParticleEffect effect;
    private boolean completeRemove;

    public EffectTool1(String particlePath) {
        AssetManager manager = Asset.getAsset().getAssetManager();
        if (!manager.contains(particlePath)) {
            manager.load(particlePath, ParticleEffect.class);
        }
        effect = new ParticleEffect(manager.<ParticleEffect>finishLoadingAsset(particlePath));
        effect.start();
        setTouchable(Touchable.disabled);
    }

    /** Removes the actor once every emitter has finished and its last particles have died. */
    public void setCompleteRemove() {
        completeRemove = true;
    }

    /** Mirrors the effect horizontally: emission angles, rotation, wind, x offsets and the particle images. */
    public void setFlipX() {
        for (ParticleEmitter emitter : effect.getEmitters()) {
            ParticleEmitter.ScaledNumericValue angle = emitter.getAngle();
            angle.setLow(180 - angle.getLowMin(), 180 - angle.getLowMax());
            if (angle.isRelative()) {
                angle.setHigh(-angle.getHighMin(), -angle.getHighMax());
            } else {
                angle.setHigh(180 - angle.getHighMin(), 180 - angle.getHighMax());
            }
            negate(emitter.getRotation());
            negate(emitter.getWind());
            ParticleEmitter.RangedNumericValue xOffset = emitter.getXOffsetValue();
            xOffset.setLow(-xOffset.getLowMin(), -xOffset.getLowMax());
            emitter.setFlip(true, false);
        }
    }

    private static void negate(ParticleEmitter.ScaledNumericValue value) {
        value.setLow(-value.getLowMin(), -value.getLowMax());
        value.setHigh(-value.getHighMin(), -value.getHighMax());
    }

    /** Stops emitting now; the live particles play out, after which the effect is complete. */
    public void setDurationZoro() {
        effect.allowCompletion();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        effect.setPosition(getX(), getY());
        effect.update(delta);
        if (completeRemove && effect.isComplete()) {
            remove();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        effect.drawFaded(batch, getColor().a * parentAlpha);
    }
}
