/*
 * Snapshot of one physics body: the Body, its x and y position and angle, whether it had a joint
 * and that joint's angle, its BoardActor, and two flags. Each field is set through its own setter
 * and nothing is computed or checked; numbers default to 0, flags to false and references to null.
 */
package kw.woodnuts.bean;

import com.badlogic.gdx.physics.box2d.Body;

import kw.woodnuts.actor.BoardActor;

//记录状态的bean
public class StatusBean {
    /**
     * Holds a reference to the Body alongside plain float values; the floats keep the numbers they
     * were given and do not follow the body if it moves later.
     */
    private Body body;
    private  float posx;
    private  float posy;
    private  float angle;
    /**
     * hasJoint and jointAngle are stored independently; setting one never changes the other.
     */
    private  boolean hasJoint;
    private  float jointAngle;
    private BoardActor boardActor;
    private  boolean common;
    private  boolean bob;
    public void setCommon(boolean common) {
        this.common = common;
    }

    public boolean isCommon() {
        return common;
    }

    public BoardActor getBoardActor() {
        return boardActor;
    }

    public void setBoardActor(BoardActor boardActor) {
        this.boardActor = boardActor;
    }

    public float getJointAngle() {
        return jointAngle;
    }

    public void setJointAngle(float jointAngle) {
        this.jointAngle = jointAngle;
    }

    public boolean isHasJoint() {
        return hasJoint;
    }

    public void setHasJoint(boolean hasJoint) {
        this.hasJoint = hasJoint;
    }

    public float getPosx() {
        return posx;
    }

    public void setPosx(float posx) {
        this.posx = posx;
    }

    public float getPosy() {
        return posy;
    }

    public void setPosy(float posy) {
        this.posy = posy;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }
    /**
     * Prints every field except bob.
     */
    @Override
    public String toString() {
        return "StatusBean{" +
                "body=" + body +
                ", posx=" + posx +
                ", posy=" + posy +
                ", angle=" + angle +
                ", hasJoint=" + hasJoint +
                ", jointAngle=" + jointAngle +
                ", boardActor=" + boardActor +
                ", common=" + common +
                '}';
    }
    //木板是否断开
    public void setBob(boolean bob) {
        this.bob=bob;
    }

    public boolean isBob() {
        return bob;
    }
}
