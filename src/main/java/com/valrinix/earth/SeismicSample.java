package com.valrinix.earth;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractTrace;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.VelocityPair;

/**
 * Trace sampled at a grid position of the owning volume.
 */
class SeismicSample extends AbstractTrace {

    /** Position sample. */
    final int xIndex;

    /** Position sample. */
    final int yIndex;

    /**
     * Main constructor.
     */
    SeismicSample(TraceVolume owner, SampledAxis axis, CurveProvider provider, int i, int j) {
        super(axis, provider);
        this.owner = owner;

        xIndex = i;
        yIndex = j;
    }

    /**
     * Returns a sample value for a channel.
     *
     * @param i Index into axis.
     *
     * @return Sample value, NaN if no transform is available.
     */
    @Override
    public float getFloat(int i) {
        float v = owner.startSample.sampleAt(i);

        /* Apply positioned velocity model.
         */
        if (owner.reversed) {
            SeismicTransform t = owner.solver.isEmpty() ? null :
                    ((VelocityPair)owner.solver.getValue()).getTransform(owner.startKey, owner.endKey);
            v = (null != t) ? t.applyAt(
                    owner.startSample.ceilIndexFloatAlt(xIndex),
                    owner.endSample.ceilIndexFloatAlt(yIndex),
                    v) : Float.NaN;
        }

        return v;
    }

    /** Containing instance. */
    final TraceVolume owner;

}
