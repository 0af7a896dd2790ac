package kw.woodnuts.bean;

/**
 * The server's date, as DataUtil would hand it out.
 */
public class DateBean {
}
