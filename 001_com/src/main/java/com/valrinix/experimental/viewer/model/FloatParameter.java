package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;

<<<<<<< HEAD
/** A float setting of a model; listenerParameter holds its value (a Float) for the bindings that follow it. */
public class FloatParameter {
    public final ObservableValue listenerParameter;

    public FloatParameter(float value) {
        listenerParameter = new ObservableValue(null, Float.valueOf(value));
=======
/** A float setting of a model, held (from its initial value) by the node its listeners bind to. */
public class FloatParameter {
    public final ObservableValue listenerParameter;

    public FloatParameter(float initial) {
        listenerParameter = new ObservableValue(null, Float.valueOf(initial));
>>>>>>> s28-lead
    }
}
