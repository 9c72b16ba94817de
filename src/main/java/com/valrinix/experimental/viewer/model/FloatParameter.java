package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;

/**
 * A float setting of a model, held (from its initial value) by the node its listeners bind to; the panels and
 * the session files also name it ParameterSet, ViewerParameters and OverlaySource. It is either that constant or
 * read from a loaded item, as its kind says.
 */
public class FloatParameter {
    public final ObservableValue listenerParameter;
    /** Whether the value is the constant or read from the loaded item (a ParameterKind). */
    public final ObservableValue sliceParameter = new ObservableValue(null, ParameterKind.Constant);
    /** The loaded item the value is read from. */
    public final ObservableValue rangeParameter = new ObservableValue();
    /** The constant value: the node the listeners bind to. */
    public final ObservableValue valueParameter;

    /** listenerParameter, as the session reader hands a processing's parameter to its wells (WellModel2). */
    public final ObservableValue factory;

    public FloatParameter(float initial) {
        // sliceParameter starts as Constant, so the value starts as this boxed initial float.
        listenerParameter = new ObservableValue(null, Float.valueOf(initial));
        // valueParameter and factory are the same object as listenerParameter. A value set through
        // any of the three is seen by listeners of all three.
        valueParameter = listenerParameter;
        factory = listenerParameter;
    }
}
