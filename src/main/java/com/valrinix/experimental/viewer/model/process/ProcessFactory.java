package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.seismic.process.BrickSelector;
import com.valrinix.experimental.seismic.process.GatherBrickProcessing;

/**
 * Reduces each gather to one coefficient of the straight line fitted through its samples along the gather
 * axis: forward keeps the intercept, inverse the gradient (the intercept-gradient product's two outputs).
 */
class ProcessFactory extends GatherBrickProcessing {
    static final ProcessFactory forward = new ProcessFactory(0);
    static final ProcessFactory inverse = new ProcessFactory(1);

    private final int index;

    private ProcessFactory(int index) {
        this.index = index;
    }

    @Override
    public BrickSelector getBrickSelector(Volume4D volume) {
        return new BrickGradientSampler(volume.getGatherAxis(), volume.getCurveProvider(), index, null);
    }

    @Override
    public BrickSelector getBrickSelector(Volume2DLineGathers volume) {
        return new BrickGradientSampler(volume.getGatherAxis(), volume.getCurveProvider(), index, null);
    }
}
