package com.valrinix.util;

/**
 * A value written as a setting: the group writer casts the switches it writes (ObservableValue and Property
 * fields) to it, so every atomic value is one.
 */
public abstract class BooleanSetting<T> extends ValueWrapper<T> {
    /**
     * The unnamed form; the named one passes its name to ValueWrapper.
     */
    protected BooleanSetting() {
    }

    protected BooleanSetting(String name) {
        super(name);
    }
}
