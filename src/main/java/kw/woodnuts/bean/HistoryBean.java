/*
 * Records one step: StatusBean snapshots, the bodies tied to joints, the hole moved from and to,
 * the nail involved, and whether a nail or board was removed. The two lists start as empty Arrays,
 * object fields start null, and booleans start false until set.
 */
package kw.woodnuts.bean;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;

import kw.woodnuts.actor.BoardActor;
import kw.woodnuts.group.KongGroup;
import kw.woodnuts.group.NailGroup;

public class HistoryBean {
    //记录的statusBean
    private Array<StatusBean> statusBeans=new Array<>();
    //连接点
    private Array<Body> joint=new Array<>();
    //这个是从哪个洞来的
    private KongGroup from;
    //这个是到哪个洞去的
    private KongGroup to;
    //是否拔了钉子
    private boolean isRemoveNail;
    //钉子
    private NailGroup nailGroup;
    //移除了木版
    private boolean removeBoarder;
    private BoardActor boardActor;
    private boolean bob;

    public void setRemoveBoarder(boolean removeBoarder) {
        this.removeBoarder = removeBoarder;
    }

    public boolean isRemoveBoarder() {
        return removeBoarder;
    }

    public Array<Body> getJoint() {
        return joint;
    }

    /**
     * Appends one body to the current joint list instead of replacing it, so repeated calls build
     * up the list.
     */
    public void setJoint(Body body) {
        this.joint.add(body);
    }

    public Array<StatusBean> getStatusBean() {
        return statusBeans;
    }

    /**
     * Also appends: despite the set name, each call adds one more snapshot to statusBeans.
     */
    public void setStatusBean(StatusBean bean) {
        this.statusBeans.add(bean);
    }

    /**
     * This overload replaces the whole list with the given Array, dropping bodies added before;
     * later setJoint(Body) calls then add to the new array.
     */
    public void setJoint(Array<Body> joint) {
        this.joint=joint;
    }

    public KongGroup getFrom() {
        return from;
    }

    public void setFrom(KongGroup from) {
        this.from = from;
    }

    public KongGroup getTo() {
        return to;
    }

    public void setTo(KongGroup to) {
        this.to = to;
    }

    /**
     * Takes a boolean and acts as the setter; the no-argument overload of the same name reads the
     * flag.
     */
    public void isRemoveNail(boolean isRemoveNail) {
        this.isRemoveNail = isRemoveNail;
    }

    public boolean isRemoveNail() {
        return isRemoveNail;
    }

    public void setNail(NailGroup nailGroup) {
        this.nailGroup=nailGroup;
    }

    public NailGroup getNailGroup() {
        return nailGroup;
    }

    /**
     * Stores a single board, replacing any earlier one rather than adding to a list.
     */
    public void addBoarder(BoardActor boardActor) {
        this.boardActor=boardActor;
    }

    public BoardActor getBoardActor() {
        return boardActor;
    }

    /**
     * The printed text leaves out the bob flag.
     */
    @Override
    public String toString() {
        return "HistoryBean{" +
                "statusBeans=" + statusBeans +
                ", joint=" + joint +
                ", from=" + from +
                ", to=" + to +
                ", isRemoveNail=" + isRemoveNail +
                ", nailGroup=" + nailGroup +
                ", removeBoarder=" + removeBoarder +
                ", boardActor=" + boardActor +
                '}';
    }

    public void setBob(boolean bob) {
        this.bob = bob;
    }

    public boolean isBob() {
        return bob;
    }
}
