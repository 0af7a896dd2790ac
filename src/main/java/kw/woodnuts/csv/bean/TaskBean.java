/*
 * Holds one task row as ints; CsvUtils.common fills it through the set methods matched to column
 * names, and toString prints all seven fields.
 */
package kw.woodnuts.csv.bean;

/**
 * A row of csv/Task.csv: a daily task of group type (1..3), reaching num of bars dropped (dropid -1 for any
 * colour), levels completed (complete 1) or props used (propid).
 */
public class TaskBean {
    private int id;
    private int oldId;
    private int type;
    private int num;
    /**
     * An empty cell leaves 0 here, not -1, because CsvUtils skips empty cells and int fields start
     * at 0.
     */
    private int dropid;
    private int complete;
    private int propid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOldId() {
        return oldId;
    }

    public void setOldId(int oldId) {
        this.oldId = oldId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getDropid() {
        return dropid;
    }

    public void setDropid(int dropid) {
        this.dropid = dropid;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public int getPropid() {
        return propid;
    }

    public void setPropid(int propid) {
        this.propid = propid;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order, so a logged task can be compared column by column
        // with its CSV row.
        return "TaskBean{id=" + id + ", oldId=" + oldId + ", type=" + type + ", num=" + num
                + ", dropid=" + dropid + ", complete=" + complete + ", propid=" + propid + '}';
    }
}
