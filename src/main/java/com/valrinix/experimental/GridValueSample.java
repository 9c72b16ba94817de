/*
 * Presents a three-axis grid whose values are fetched on demand from a GridInterpolator rather
 * than stored. Each lookup maps the first index through the owner's start-sample axis and the
 * second through its end-sample axis. It asks sampleAtRange for the arrays at that coordinate pair
 * and reads entry jsample of the third row; the float variant only narrows that double.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.sample.AbstractGrid;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.DefaultUnit;

///////////////////////////////////////////////////////////////////////////
// Grid value sample
///////////////////////////////////////////////////////////////////////////
class GridValueSample extends AbstractGrid {
    final GridInterpolator owner;

    GridValueSample(GridInterpolator owner,Series inlineAxis0,Series crosslineAxis1,Series sampleAxis2,DefaultUnit dimension) {
        super(inlineAxis0, crosslineAxis1, sampleAxis2, dimension);
        this.owner = owner;
    }

    @Override
    public double sampleValue(int inline,int crossline,int jsample) {
        int jsample2 = jsample;
        return owner.sampleAtRange(GridInterpolator.startSampleOf(owner).coordinateAt(inline),
                GridInterpolator.endSampleOf(owner).coordinateAt(crossline))[2][jsample2];
    }

    @Override
    public float sampleValueFloat(int inline,int crossline,int jsample) {
        return (float) sampleValue(inline, crossline, jsample);
    }
}
