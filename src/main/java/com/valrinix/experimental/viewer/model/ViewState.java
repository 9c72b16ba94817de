package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;

import javax.swing.event.ChangeListener;

/** The state a model's views show it in; one bound to another follows it. */
public class ViewState extends ObservableValue {
    /** Makes this state follow the other's; the listener that does it. */
    public ChangeListener bindTo(ViewState other) {
        return bindListener(other);
    }
}
