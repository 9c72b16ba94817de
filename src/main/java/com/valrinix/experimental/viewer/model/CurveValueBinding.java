/*
 * Binds through a source holding a CurveSeries to that series' unitProperty, so the binding
 * follows the unit of whichever series the source currently holds.
 */
package com.valrinix.experimental.viewer.model;

class CurveValueBinding extends com.valrinix.util.ChainedBinding {

    final SeismicLayerModel owner;

    CurveValueBinding(SeismicLayerModel owner, com.valrinix.util.ValueWrapper valueSource) {
        super(valueSource);
        this.owner = owner;
    }

    protected com.valrinix.util.ObservableValue selectValue(com.valrinix.earth.well.curve.CurveSeries value) {
        return value.unitProperty;
    }

    @Override
    protected com.valrinix.util.ObservableValue createChild(Object value) {
        // A value that is not a CurveSeries throws ClassCastException on this cast.
        return selectValue((com.valrinix.earth.well.curve.CurveSeries)value);
    }
}
