package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.well.curve.CurveSeries;
import com.valrinix.earth.well.identifiers.Mnemonic;

import fj.F;

/** The kind (NamedRegistryItem) of the well's curve under a mnemonic, or null. */
class WellKindExtractor implements F {
    final AbstractCurveModel owner;

    WellKindExtractor(AbstractCurveModel owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object mnemonic) {
        // The input must be a Mnemonic or the cast throws. A mnemonic the well has no curve for
        // gives null.
        CurveSeries series = AbstractCurveModel.wellOf(owner).getCurve((Mnemonic) mnemonic);
        return series == null ? null : series.valueProperty.getValue();
    }
}
