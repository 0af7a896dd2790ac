package com.kw.gdx.resource.csvanddata.demo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import java.lang.reflect.Method;

/**
 * Reads a CSV file into beans: the first row names the columns, each further row is one bean, and each cell
 * is handed to the bean's setter of the column's name (column "theme_id" to setTheme_id), converted to the
 * setter's type. Empty cells and columns without a setter are skipped.
 */
public class CsvUtils {
    public static <T> Array<T> common(String path, Class<T> beanClass) {
        String[] lines = Gdx.files.internal(path).readString("UTF-8").replace("\uFEFF", "").split("\r?\n");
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
                for (int i = 0; i < setters.length && i < cells.length; i++) {
                    String cell = cells[i].trim();
                    if (setters[i] != null && !cell.isEmpty()) {
                        setters[i].invoke(bean, convert(cell, setters[i].getParameterTypes()[0]));
                    }
                }
                beans.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't read " + path + " into " + beanClass.getName(), e);
        }
        return beans;
    }

    private static Object convert(String cell, Class<?> type) {
        if (type == int.class || type == Integer.class) return Integer.parseInt(cell);
        if (type == long.class || type == Long.class) return Long.parseLong(cell);
        if (type == float.class || type == Float.class) return Float.parseFloat(cell);
        if (type == double.class || type == Double.class) return Double.parseDouble(cell);
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(cell) || cell.equals("1");
        return cell;
    }
}
