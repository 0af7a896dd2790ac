/*
 * Samples a quadratic Bezier curve into a table of cumulative lengths, then returns points spaced
 * evenly by distance along it. init must run before getAnchorPointRB; all state is static, so one
 * curve is held at a time and a second init replaces it.
 */
package kw.woodnuts.bziercure;

import com.badlogic.gdx.math.Vector2;

public class RBBezierUtil {
    private static final int SAMPLES = 100;
    private static final Vector2 p0 = new Vector2(), p1 = new Vector2(), p2 = new Vector2();
    private static final float[] lengths = new float[SAMPLES + 1];
    private static float step;
    private static int count;

    public static int init(Vector2 start, Vector2 control, Vector2 end, float speed) {
        p0.set(start);
        p1.set(control);
        p2.set(end);
        float x = p0.x, y = p0.y;
        for (int i = 1; i <= SAMPLES; i++) {
            float[] point = point(i / (float) SAMPLES);
            lengths[i] = lengths[i - 1] + Vector2.len(point[0] - x, point[1] - y);
            x = point[0];
            y = point[1];
        }
        step = speed;
        // A curve 250 long at speed 60 gives 4 points; the leftover 10 is dropped.
        count = (int) (lengths[SAMPLES] / speed);
        return count;
    }

    private static float[] point(float t) {
        float u = 1 - t;
        return new float[]{u * u * p0.x + 2 * u * t * p1.x + t * t * p2.x, u * u * p0.y + 2 * u * t * p1.y + t * t * p2.y};
    }

    /**
     * The index-th point (from 1), index times the distance along the curve, as {x, y}; null past the curve's end.
     * The game asks for the points along the curve (isVertical false).
     */
    public static float[] getAnchorPointRB(float index, boolean isVertical) {
        if (index < 1 || index > count) {
            return null;
        }
        float length = index * step;
        int i = 1;
        while (i < SAMPLES && lengths[i] < length) {
            i++;
        }
        float part = lengths[i] - lengths[i - 1];
        // Linear interpolation inside the sample gives the curve parameter; part is 0 for
        // coincident samples, which avoids dividing by zero.
        float t = (i - 1 + (part == 0 ? 0 : (length - lengths[i - 1]) / part)) / SAMPLES;
        return point(t);
    }
}
