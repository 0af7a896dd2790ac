package kw.woodnuts.date;

/**
 * A day as java.util.Date counts it: years since 1900, months from 0 to 11, the day of the month.
 */
public class YmdBean {
    private final int year;
    private final int month;
    private final int day;

    public YmdBean(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
