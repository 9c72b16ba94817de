/*
 * Adapts DisplaySettingsPanel's formatter to the F function type, labelling an axis by its end
 * value; a null axis gets an empty label.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.sample.SampledAxis;
import fj.F;

class SeriesLabelFunction implements F {
    final DisplaySettingsPanel namer;

    SeriesLabelFunction(DisplaySettingsPanel namer1) {
        namer = namer1;
    }

    public String label(com.valrinix.experimental.sample.SampledAxis axis) {
        if (axis == null) {
            return "";
        }

        return DisplaySettingsPanel.formatFor(namer, axis.getEnd());
    }

    @Override
    public Object f(Object o) {
        // The cast throws ClassCastException for any non-null argument that is not a SampledAxis.
        return label((com.valrinix.experimental.sample.SampledAxis) o);
    }
}
