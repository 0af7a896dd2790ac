/*
 * Plays a wood impact sound scaled by collision force and flags a key collision. beginContact
 * marks bodies in a shared set and postSolve uses up each mark to play one sound, which relies on
 * Box2D calling begin before solve.
 */
package kw.woodnuts.listener;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.sound.AudioProcess;
import com.kw.gdx.sound.AudioType;

import java.util.HashSet;

import kw.woodnuts.constant.WoodConstant;

public class WoodContactListener implements ContactListener {

    private HashSet<Body> bodies = new HashSet<>();
    float soundScale = 0.05f;

    @Override
    public void beginContact(Contact contact) {
        short categoryBitsA = contact.getFixtureA().getFilterData().categoryBits;
        short categoryBitsB = contact.getFixtureB().getFilterData().categoryBits;

        Body bodyA = contact.getFixtureA().getBody();
        Body bodyB = contact.getFixtureB().getBody();

            // Fires when either category is 100 or below 10. Body A is recorded only if it is
            // category 100; otherwise body B is, even when A is the low-category one.
            if (categoryBitsA == 100
                    || categoryBitsB == 100
                    || categoryBitsB < 10
                    || categoryBitsA < 10) {

                if (categoryBitsA == 100) {
                    bodies.add(bodyA);
                } else {
                    bodies.add(bodyB);
                }
            }


        // This check comes after the sound bookkeeping, so sounds still register once the status
        // is set. Here the status only moves from 0 to 1.
        if (WoodConstant.keyCollisionStatus != 0) {
            return;
        }

        if (categoryBitsA == 200 || categoryBitsB == 200) {
            WoodConstant.keyCollisionStatus = 1;
        }
    }

    @Override
    public void endContact(Contact contact) {

    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        Body bodyA = contact.getFixtureA().getBody();
        Body bodyB = contact.getFixtureB().getBody();

        if (bodies.contains(bodyA)) {
            bodies.remove(bodyA);
                // The volume is the first normal impulse times 0.05 times Constant.soundV, so an
                // impulse of 4 gives 0.2 times soundV. Removing the body first means one sound per
                // mark.
                AudioProcess.playSoundWoodImpact(AudioType.WOOD_IMPACT, impulse.getNormalImpulses()[0] * soundScale * Constant.soundV);
        }

        if (bodies.contains(bodyB)) {
            bodies.remove(bodyB);
            AudioProcess.playSoundWoodImpact(AudioType.WOOD_IMPACT, impulse.getNormalImpulses()[0] * soundScale * Constant.soundV);
        }
    }
}
