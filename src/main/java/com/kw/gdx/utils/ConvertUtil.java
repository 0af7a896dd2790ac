/*
 * Parses trimmed text as an int, giving defaultValue for null or unparsable text such as "12a".
 */
package com.kw.gdx.utils;

public class ConvertUtil {
    public static int convertToInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return defaultValue;
        }
    }
}
