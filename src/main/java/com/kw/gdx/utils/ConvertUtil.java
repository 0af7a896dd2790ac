package com.kw.gdx.utils;

public class ConvertUtil {
    /** the whole number the text holds, or the default when it holds none */
    public static int convertToInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return defaultValue;
        }
    }
}
