/*
 * Declares a class in the group package with no members.
 */
package kw.woodnuts.group;

public class SmallPitGroup {

}
