/*
 * Computes a depth range for display. A given span wins when the flag is false. Otherwise the
 * range is built from the sampled axis bounds and the first and last top depths in metres.
 */
package com.valrinix.earth.well;

import com.valrinix.util.Range2;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.util.math.units.GeophysicsUnits;

import fj.F4;

class SampleUnitsFunction implements F4 {
    SampleUnitsFunction(WellCurveModel value) {
        this.owner = value;
    }

    public Range2 scaleUnits(Boolean empty, Range2 span, SampledAxis mySampled, WellTopList tops) {
        // A null span falls through to the computed range even when the flag is false.
        if (!empty && span != null) {
            return span;
        }

        Range2 range = Range2.EMPTY;
        // An axis with no samples is skipped, so its min and max are never read.
        if (mySampled != null && mySampled.getSampleCount() > 0) {
            range = range.extend(mySampled.getMinValue());
            range = range.extend(mySampled.getMaxValue());
        }
        // When both the axis and the tops are missing, the result stays Range2.EMPTY.
        if (tops != null) {
            range = range.extend(GeophysicsUnits.toMeters(tops.getFirstDepth()));
            range = range.extend(GeophysicsUnits.toMeters(tops.getLastDepth()));
        }
        return range;
    }

    @Override
    public Object f(Object empty, Object span, Object axis, Object tops) {
        return scaleUnits((Boolean) empty, (Range2) span, (SampledAxis) axis, (WellTopList) tops);
    }

    final WellCurveModel owner;
}
