/*
 * Keeps two int counters, addTime and lightNum, both 0 at creation.
 */
package kw.woodnuts.bean;

public class LsRewardBean {
    private int addTime;
    private int lightNum;

    public int getAddTime() {
        return addTime;
    }

    public void setAddTime(int addTime) {
        this.addTime = addTime;
    }

    public int getLightNum() {
        return lightNum;
    }

    public void setLightNum(int lightNum) {
        this.lightNum = lightNum;
    }

    /**
     * Sets both counters back to 0 so the same object can be reused.
     */
    public void reset(){
        addTime=0;
        lightNum=0;
    }
}
