/*
 * Plain holder of public mutable per-body motion values, with no behaviour of its own.
 */
package kw.woodnuts;

public class UserBodyData {
    public float velocityXForce;
    public float velocityX;
    public float velocityY;
    public int angularMask;
    public float jointMotoTorque;
}
