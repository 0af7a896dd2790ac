package kw.woodnuts;

/**
 * What a board's body remembers between steps to unstick it: the sideways push of a board lying flat, and the
 * motor swing of a board hanging on one nail.
 */
public class UserBodyData {
    public float velocityXForce;
    public float velocityX;
    public float velocityY;
    public int angularMask;
    public float jointMotoTorque;
}
