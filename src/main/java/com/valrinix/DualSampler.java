/*
 * Samples two surfaces at the same point and returns both values together as a Range2; both value
 * overrides route to the float sampler.
 */
package com.valrinix;

import com.valrinix.experimental.FormatType;
import com.valrinix.experimental.NamedSelector;
import com.valrinix.experimental.interpolation.AbstractBinaryRealFunction;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.util.Range2;

class DualSampler extends AbstractBinaryRealFunction {
    final Surface second;
    final Surface first;
    final SectionFactory parent;

    DualSampler(SectionFactory parent, FormatType type, NamedSelector selector, Surface first, Surface second) {
        super(type, selector);
        this.parent = parent;
        this.first = first;
        this.second = second;
    }

    /**
     * Queries first, then second, at the same coordinates, so the Range2 always holds first's
     * value before second's.
     */
    public Range2 sampleAt(float lat, float longUtm) {
        float f1 = first.valueAt(lat, longUtm);
        float f2 = second.valueAt(lat, longUtm);
        return new Range2(f1, f2);
    }

    /**
     * The doubles are narrowed to float before sampling, so any precision beyond float is lost.
     */
    public Range2 sampleAt(double lat, double longUtm) {
        return sampleAt((float) lat, (float) longUtm);
    }

    @Override
    public Object value(double s, double t) {
        return sampleAt(s, t);
    }

    @Override
    public Object value(float s, float t) {
        return sampleAt(s, t);
    }
}
