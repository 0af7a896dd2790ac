package kw.woodnuts.bean;

/**
 * A time left on the clock, in two parts.
 */
public class TimeBean {
    private int m;
    private int s;

    public int getM() {
        return m;
    }

    public void setM(int m) {
        this.m = m;
    }

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }
}
