/*
 * Supplies the unit choices for a curve's settings panel, switching between the geophysics units
 * and the length units by the curve's vertical domain; the observables passed in go to the base
 * list.
 */
package com.valrinix.experimental.viewer;

import java.util.Arrays;
import java.util.List;

class DomainOptionList extends com.valrinix.util.ObservableList {
    final com.valrinix.earth.well.curve.TraceSettings curve;
    final CurveSettingsPanel owner;

    DomainOptionList(CurveSettingsPanel panel, com.valrinix.util.Observable2[] sources, com.valrinix.earth.well.curve.TraceSettings traceSettings) {
        super(sources);
        owner = panel;
        curve = traceSettings;
    }

    @Override
    protected List computeElements() {
        // Reference comparison against the TWT constant; any other value, including null, yields
        // the length units.
        if (curve.nameProperty.getValue() == com.valrinix.earth.well.curve.VerticalDomain.TWT) {
            return Arrays.asList(CurveSettingsPanel.GEOPHYSICS_UNITS);
        } else {
            return Arrays.asList(CurveSettingsPanel.LENGTH_UNITS);
        }
    }
}
