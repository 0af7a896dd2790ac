/*
 * Actor that plays a particle effect once at its own position. It can mirror the effect
 * horizontally, stop new emission early and remove itself once the last particle is gone. Like
 * EffectTool, it copies the shared loaded effect, so changes such as mirroring stay with this
 * instance.
 */
package com.kw.gdx.animation.effect;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.particle.ParticleEffect;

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

    public void setCompleteRemove() {
        completeRemove = true;
    }

    public void setFlipX() {
        for (ParticleEmitter emitter : effect.getEmitters()) {
            ParticleEmitter.ScaledNumericValue angle = emitter.getAngle();
            // Angles are in degrees with 0 pointing right, so 180 - a mirrors a direction across
            // the vertical: 30 becomes 150.
            angle.setLow(180 - angle.getLowMin(), 180 - angle.getLowMax());
            if (angle.isRelative()) {
                // A relative high value is added to the low angle, so mirroring only flips its
                // sign: +20 becomes -20.
                angle.setHigh(-angle.getHighMin(), -angle.getHighMax());
            } else {
                angle.setHigh(180 - angle.getHighMin(), 180 - angle.getHighMax());
            }
            // Negating rotation and wind reverses spin and sideways drift.
            negate(emitter.getRotation());
            negate(emitter.getWind());
            ParticleEmitter.RangedNumericValue xOffset = emitter.getXOffsetValue();
            // The spawn offset is mirrored so particles that started right of the origin now start
            // left of it; setFlip then mirrors each sprite image.
            xOffset.setLow(-xOffset.getLowMin(), -xOffset.getLowMax());
            emitter.setFlip(true, false);
        }
    }

    private static void negate(ParticleEmitter.ScaledNumericValue value) {
        value.setLow(-value.getLowMin(), -value.getLowMax());
        value.setHigh(-value.getHighMin(), -value.getHighMax());
    }

    public void setDurationZoro() {
        // allowCompletion stops new particles while live ones finish, and together with
        // setCompleteRemove the actor then leaves its parent on its own.
        effect.allowCompletion();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        effect.setPosition(getX(), getY());
        effect.update(delta);
        // Checked after the update, so removal happens in the frame the last particle dies;
        // without setCompleteRemove the finished actor stays attached.
        if (completeRemove && effect.isComplete()) {
            remove();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        effect.drawFaded(batch, getColor().a * parentAlpha);
    }
}
