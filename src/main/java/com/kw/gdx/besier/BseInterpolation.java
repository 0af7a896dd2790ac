/*
 * Easing curve in the manner of a CSS cubic-bezier: a cubic Bezier from (0,0) to (1,1) with
 * control points (x1,y1) and (x2,y2), solved for x by bisection.
 */
package com.kw.gdx.besier;

import com.badlogic.gdx.math.Interpolation;

public class BseInterpolation extends Interpolation {
    private final float x1, y1, x2, y2;

    public BseInterpolation(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    /**
     * Bernstein form with the end coordinates 0 and 1 already substituted; with p1 = 1/3 and p2 =
     * 2/3 it reduces to t.
     */
    private static float bezier(float t, float p1, float p2) {
        float u = 1 - t;
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }

    @Override
    public float apply(float a) {
        float low = 0, high = 1, t = a;
        // Thirty halvings narrow t to within 2^-30, on the condition that x rises with t, which
        // holds when x1 and x2 lie in [0, 1].
        for (int i = 0; i < 30; i++) {
            t = (low + high) / 2;
            if (bezier(t, x1, x2) < a) {
                low = t;
            } else {
                high = t;
            }
        }
        // With controls (1/3,1/3) and (2/3,2/3), apply(a) returns about a.
        return bezier(t, y1, y2);
    }
}
