/*
 * A mutable holder for one string that starts as null and can be made only through create();
 * getText returns whatever setText last stored.
 */
package com.valrinix.util.ui;

public class TextHolder {

    public static TextHolder create() {
        return new TextHolder();
    }

    private TextHolder() {
    }

    public String getText() {
        return text;
    }

    private String text = null;

    public void setText(final String text) {
        this.text = text;
    }
}
