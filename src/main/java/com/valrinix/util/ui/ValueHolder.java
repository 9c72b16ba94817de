package com.valrinix.util.ui;

/**
 * Holds a string value that can be changed from inside callbacks.
 */
public class ValueHolder {
    public static ValueHolder create() {
        return new ValueHolder();
    }

    private ValueHolder() {}

    public String getValue() {
        return value;
    }

    private String value = null;

    public void setValue(String value) {
        this.value = value;
    }
}
