package com.valrinix.util;

public interface ValueSource {
    public Object getValue();

    /** A source that does not tell of changes takes no listeners; observable ones (ValueWrapper) override these. */
    default void addChangeListener(javax.swing.event.ChangeListener l) {}

    default void removeChangeListener(javax.swing.event.ChangeListener l) {}
}
