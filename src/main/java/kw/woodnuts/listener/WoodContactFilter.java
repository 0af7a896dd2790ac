/*
 * Decides Box2D collisions from category bits alone and ignores masks and groups.
 */
package kw.woodnuts.listener;

import com.badlogic.gdx.physics.box2d.ContactFilter;
import com.badlogic.gdx.physics.box2d.Fixture;

public class WoodContactFilter implements ContactFilter {

    @Override
    public boolean shouldCollide(Fixture fixtureA, Fixture fixtureB) {

        short categoryBitsA = fixtureA.getFilterData().categoryBits;
        short categoryBitsB = fixtureB.getFilterData().categoryBits;

        // Category 98 collides with everything except 100. Otherwise 100 or 200 collide with
        // anything, and other pairs collide only within their own category, so 3 hits 3 but not 4.
        if (categoryBitsA == 98 || categoryBitsB == 98) {
            if (categoryBitsA == 100 || categoryBitsB == 100) {
                return false;
            } else {
                return true;
            }
        } else if (categoryBitsA == 100 || categoryBitsB == 100 ||
                categoryBitsA == 200 || categoryBitsB == 200) {
            return true;

        } else {
            return categoryBitsA == categoryBitsB;
        }
    }
}
