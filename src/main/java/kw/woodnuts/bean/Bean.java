/*
 * Plain holder for an x, y position and an angle, with a toString that prints all three.
 */
package kw.woodnuts.bean;

public class Bean {

    public float x;
    public float y;
    public float angle;
    @Override
    public String toString() {
        return "Bean{" +
                "x=" + x +
                ", y=" + y +
                ", angle=" + angle +
                '}';
    }
}
