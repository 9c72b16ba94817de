package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

/** A model the forms show as a text field over its start reference and a bound panel over its end reference. */
public interface ViewerLineStyle {
    /**
     * The start reference is an observable value; the end one is a wrapper to bind a panel to.
     */
    ObservableValue getStartRef();

    ValueWrapper getEndRef();
}
