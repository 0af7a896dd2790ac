/*
 * Pairs an int index with a PosBean position; index is 0 and bean is null until set, and toString
 * prints both.
 */
package kw.woodnuts.bean;

import kw.woodnuts.data.PosBean;

public class HoleBean {
    private int index;
    private PosBean bean;

    public int getIndex() {
        return  index;
    }

    public void setIndex(int index) {
        this.index=index;
    }


    public PosBean getBean() {
        return bean;
    }

    public void setBean(PosBean bean) {
        this.bean = bean;
    }

    @Override
    public String toString() {
        return "HoleBean{" +
                "index=" + index +
                ", bean=" + bean +
                '}';
    }
}
