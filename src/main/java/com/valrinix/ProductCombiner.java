/*
 * Adapts PointType.createCombinedResult to fj's three-argument function type by passing it two
 * sample providers and a pass band.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.model.SampleProvider;
import com.valrinix.util.math.vector.BandEdges;

import fj.F3;

class ProductCombiner implements F3 {
    final SeismicViewerModel context;

    ProductCombiner(SeismicViewerModel context) {
        this.context = context;
    }

    public SampleProvider combine(SampleProvider output0, SampleProvider output1,
                                  BandEdges passBand) {
        return PointType.createCombinedResult(output0, output1, passBand);
    }

    @Override
    public Object f(Object o, Object o1, Object o2) {
        // The arguments must be SampleProvider, SampleProvider and BandEdges, in that order, or
        // the casts throw ClassCastException.
        return combine((SampleProvider) o, (SampleProvider) o1, (BandEdges) o2);
    }
}
