package com.valrinix.experimental.viewer;

import fj.F;

import com.valrinix.experimental.sample.Series;

/** The name a {@link DisplaySettingsPanel} row gives an axis: the name of the axis' domain. */
class LabelStyler implements F {

    final DisplaySettingsPanel owner;

    LabelStyler(DisplaySettingsPanel owner) {
        this.owner = owner;
    }

    public String labelOf(Series axis) {
        // A null axis or an axis without a unit gives an empty string rather than null.
        return axis == null || axis.getUnit() == null ? "" : axis.getUnit().getName();
    }

    @Override
    public Object f(Object axis) {
        return labelOf((Series) axis);
    }
}
