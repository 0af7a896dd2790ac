/*
 * Splits a second count into minutes and seconds, either as a zero-padded "mm:ss" string (125
 * gives "02:05") or in a TimeBean.
 */
package kw.woodnuts.utils;

import kw.woodnuts.bean.TimeBean;

public class StringFormatUtils {
    /**
     * Each fenMiao1 call refills and returns this one shared instance.
     */
    private static TimeBean bean = new TimeBean();

    public static String fenMiao(int second) {
        int fen = second / 60;

        int miao = second % 60;
        return String.format("%02d", fen) + ":" + String.format("%02d", miao);
    }

    public static TimeBean fenMiao1(int second) {
        int fen = second / 60;
        int miao = second % 60;
        bean.setM(miao);
        bean.setS(fen);
        return bean;
    }
}
