/*
 * Pairs a level number with a counter; addTimes raises the counter by one, while setTimes
 * overwrites it.
 */
package kw.woodnuts.bean;

public class LevelTimes {
    private int level;
    private int times;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void addTimes() {
        times++;
    }
}
