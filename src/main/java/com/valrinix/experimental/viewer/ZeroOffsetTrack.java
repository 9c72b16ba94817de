package com.valrinix.experimental.viewer;

import com.valrinix.util.ValueWrapper;

import java.util.List;

/**
 * Scale model whose limits and step are all zero and which produces no ticks.
 */
class ZeroOffsetTrack extends AbstractScaleModel {
    public ZeroOffsetTrack(ValueWrapper minimum, ValueWrapper maximum) {
        super(minimum, maximum);
    }

    @Override
    public float getMinimum() {
        return 0.0F;
    }

    @Override
    public float getMaximum() {
        return 0.0F;
    }

    @Override
    public float getStep() {
        return 0.0F;
    }

    @Override
    protected List createTicks(double[] first, double[] second, int start, int end, int step) {
        return null;
    }
}
