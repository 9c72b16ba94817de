package com.valrinix;

import com.valrinix.util.ObservableValue;

/** A selection and the key (its name) its choice is saved under, as the session reader restores a well log's pick. */
public class KeyedSelection {
    public final String initialValue;
    private final ObservableValue target;

    public KeyedSelection(ObservableValue target) {
        this.target = target;
        this.initialValue = target.name;
    }

    public void setValueNotify(Object value) { target.setValueNotify(value); }
}
