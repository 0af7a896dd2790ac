/*
 * Reads a CSV asset into an Array of beans by reflection: the header row is matched once against
 * the bean's public one-argument methods, then each later non-blank row builds a fresh bean
 * through its no-argument constructor and passes its int cells to the matched setters.
 */
package com.kw.gdx.resource.csvanddata.demo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import java.lang.reflect.Method;

/**
 * Each row after the first becomes a bean: a cell goes as an int to the setter of its column's name
 * ("theme_id" to setTheme_id). Empty cells and columns without a setter are skipped.
 */
public class CsvUtils {
    public static <T> Array<T> common(String path, Class<T> beanClass) {
        String[] lines = Gdx.files.internal(path).readString("UTF-8").split("\r?\n");
        // The -1 limit keeps trailing empty columns, so column i of the header and cell i of a row
        // stay aligned.
        String[] header = lines[0].split(",", -1);
        Method[] setters = new Method[header.length];
        for (Method method : beanClass.getMethods()) {
            for (int i = 0; i < header.length; i++) {
                String column = header[i].trim();
                if (method.getParameterCount() == 1 && !column.isEmpty() && method.getName().equals(
                        "set" + Character.toUpperCase(column.charAt(0)) + column.substring(1))) {
                    setters[i] = method;
                }
            }
        }
        Array<T> beans = new Array<>();
        try {
            for (int row = 1; row < lines.length; row++) {
                if (lines[row].trim().isEmpty()) {
                    continue;
                }
                String[] cells = lines[row].split(",", -1);
                T bean = beanClass.getDeclaredConstructor().newInstance();
                // A row shorter than the header leaves the remaining fields at their defaults, and
                // cells past the header are ignored.
                for (int i = 0; i < setters.length && i < cells.length; i++) {
                    String cell = cells[i].trim();
                    if (setters[i] != null && !cell.isEmpty()) {
                        // A cell that is not an integer, such as "1.5", throws
                        // NumberFormatException straight out of the method rather than the wrapped
                        // exception below.
                        setters[i].invoke(bean, Integer.parseInt(cell));
                    }
                }
                beans.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't read " + path + " into " + beanClass.getName(), e);
        }
        return beans;
    }
}
