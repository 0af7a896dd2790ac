/*
 * A one-method callback; each implementer decides what info does.
 */
package kw.woodnuts.listener;

public interface ShowInfo {
    void info();
}
