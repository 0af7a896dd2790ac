/*
 * Empty class with no fields or methods.
 */
package kw.woodnuts.bean;

public class DateBean {
}
