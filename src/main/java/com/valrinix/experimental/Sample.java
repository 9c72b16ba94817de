package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.CurveProvider;

/** A sample of a probe (a GeoValue): its type is the value's source unit or kind, its position the value's scale. */
public interface Sample {
    CurveProvider getSource();

    double getScale();

    default CurveProvider getType() {
        return getSource();
    }

    /**
     * Narrows the double scale to float, so precision beyond float is lost.
     */
    default float getPosition() {
        return (float) getScale();
    }
}
