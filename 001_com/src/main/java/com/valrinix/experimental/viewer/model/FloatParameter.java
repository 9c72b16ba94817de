package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;

/** A float setting of a model, held (from its initial value) by the node its listeners bind to. */
public class FloatParameter {
    public final ObservableValue listenerParameter;

    public FloatParameter(float initial) {
        listenerParameter = new ObservableValue(null, Float.valueOf(initial));
    }
}
