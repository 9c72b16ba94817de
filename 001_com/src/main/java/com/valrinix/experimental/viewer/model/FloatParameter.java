package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;

/** A float setting of a model; listenerParameter holds its value (a Float) for the bindings that follow it. */
public class FloatParameter {
    public final ObservableValue listenerParameter;

    public FloatParameter(float value) {
        listenerParameter = new ObservableValue(null, Float.valueOf(value));
    }
}
