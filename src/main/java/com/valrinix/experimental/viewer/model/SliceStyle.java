package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;

/** The display style chosen for one named slice of a layer (AbstractViewModel3.getSliceSettings). */
public class SliceStyle {
    /**
     * Holds the chosen style. There is one instance for each slice name.
     */
    public final ObservableValue value = new ObservableValue();
}
