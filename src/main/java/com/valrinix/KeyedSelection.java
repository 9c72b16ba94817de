package com.valrinix;

import com.valrinix.util.ObservableValue;

/** A selection and the key (its name) its choice is saved under, as the session reader restores a well log's pick. */
public class KeyedSelection {
    public final String initialValue;
    private final ObservableValue target;

    public KeyedSelection(ObservableValue target) {
        this.target = target;
        // The key is the target's name at construction; a later rename leaves the key unchanged.
        this.initialValue = target.name;
        // The value always equals the key.
        this.value = initialValue;
    }

    /** The key (initialValue), as the project writer writes the choice's name under it. */
    public final String value;

    public boolean isEmpty() { return target.isEmpty(); }

    public Object get() { return target.get(); }

    public void setValueNotify(Object value) { target.setValueNotify(value); }
}
