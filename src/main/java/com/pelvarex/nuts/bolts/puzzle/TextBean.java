/*
 * Immutable pair of a title and a content string, both fixed by the constructor and only read
 * afterwards.
 */
package com.pelvarex.nuts.bolts.puzzle;

public class TextBean {
    private final String title;
    private final String content;

    public TextBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
