package com.valrinix.util;

import javax.swing.event.ChangeListener;

/** A value read as type T: its value and its changes are those of the source it stands for. */
public class TypedValue<T> extends ValueWrapper<T> {
    private final ValueWrapper source;

    public TypedValue(ValueWrapper source) {
        this.source = source;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getValue() {
        // The cast is unchecked, so a wrong T shows up only where the caller uses the value, as a
        // ClassCastException.
        return (T) source.getValue();
    }

    @Override
    public void addChangeListener(ChangeListener listener) {
        // Listeners are kept and fired by the source; this wrapper holds no list of its own.
        source.addChangeListener(listener);
    }

    @Override
    public void addChangeListenerFirst(ChangeListener listener) {
        source.addChangeListenerFirst(listener);
    }

    @Override
    public void addChangeListenerLast(ChangeListener listener) {
        source.addChangeListenerLast(listener);
    }

    @Override
    public void removeChangeListener(ChangeListener listener) {
        source.removeChangeListener(listener);
    }
}
