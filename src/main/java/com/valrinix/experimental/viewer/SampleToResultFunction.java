/*
 * Function that turns a Grid2D sample into a PathRenderer using the owning renderer's
 * configuration, resampling the grid first when the sampling count is above one.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.Grid2D;

import fj.F;

class SampleToResultFunction implements F {

    final VolumeTraceRenderer owner;

    SampleToResultFunction(VolumeTraceRenderer outer) {
        this.owner = outer;
    }

    public PathRenderer wrapSample(Grid2D input) {
        // Null input maps to null rather than to a renderer.
        if (null == input) {
            return null;
        }
        if (((Integer) owner.renderConfig.sampling.count.getValue()).intValue() > 1) {
            input = VolumeTraceRenderer.resampleFor(owner, input);
        }
        return new PathRenderer(input, owner.renderConfig);
    }

    @Override
    public Object f(Object i0) {
        return wrapSample((Grid2D) i0);
    }
}
