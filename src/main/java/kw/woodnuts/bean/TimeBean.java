/*
 * Holds two int values, m and s, with plain getters and setters.
 */
package kw.woodnuts.bean;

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
