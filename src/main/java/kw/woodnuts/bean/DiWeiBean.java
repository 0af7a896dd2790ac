/*
 * Groups one BoardActor with two PosBean positions so they can be passed around together; the
 * fields start null and are filled only through the setters.
 */
package kw.woodnuts.bean;

import kw.woodnuts.actor.BoardActor;
import kw.woodnuts.data.PosBean;

/*
   这里面保留了钉子  接触point 相对的 center 钉子绝对的   board   相对的 center  的板 绝对的中心
* */
public class DiWeiBean {
    private BoardActor boardActor;
    /**
     * dingPosBean and boardPosBean are independent references; setting one never changes the other
     * or the actor.
     */
    private PosBean dingPosBean;
    private PosBean boardPosBean;

    public BoardActor getBoardActor() {
        return boardActor;
    }

    public void setBoardActor(BoardActor boardActor) {
        this.boardActor = boardActor;
    }

    public PosBean getDingPosBean() {
        return dingPosBean;
    }

    public void setDingPosBean(PosBean dingPosBean) {
        this.dingPosBean = dingPosBean;
    }

    public PosBean getBoardPosBean() {
        return boardPosBean;
    }

    public void setBoardPosBean(PosBean boardPosBean) {
        this.boardPosBean = boardPosBean;
    }

    @Override
    public String toString() {
        return "DiWeiBean{" +
                "boardActor=" + boardActor +
                ", dingPosBean=" + dingPosBean +
                ", boardPosBean=" + boardPosBean +
                '}';
    }
}
