/*
 * Int bean with a single theme_id, which CsvUtils matches to a theme_id column.
 */
package kw.woodnuts.csv.bean;

public class ThemeSort {
    private int theme_id;

    public int getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(int theme_id) {
        this.theme_id = theme_id;
    }
}
