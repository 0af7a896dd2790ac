/*
 * Declares an empty class with no fields or methods.
 */
package kw.woodnuts.preferece;

public class LevelPreferceUtils {
}
