/*
 * Scale model fixed to the range -100 to 100 in steps of 1. Its ticks are the correlation values
 * returned by SignalMath.correlateRange, after selectExtremum is applied to them with true.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.math.vector.SignalMath;

import java.util.Arrays;
import java.util.List;

class RangeSliderModel extends AbstractScaleModel {
    private static final int stepSize = 1;
    private static final int maxValue = 100;

    public RangeSliderModel(ValueWrapper min, ValueWrapper max) {
        super(min, max);
    }

    @Override
    public float getMinimum() {
        return -maxValue;
    }

    @Override
    public float getMaximum() {
        return maxValue;
    }

    @Override
    public float getStep() {
        return stepSize;
    }

    @Override
    protected List createTicks(double[] workingZone, double[] scratch, int zoneSize, int angularStride, int shift) {
        // The working zone and the scratch array are passed together as the two rows to correlate,
        // with shift, zone size and stride passed on unchanged. The results are boxed into a list
        // for the ticks.
        double[] results = SignalMath.correlateRange(shift, new double[][]{workingZone, scratch}, zoneSize, angularStride);
        selectExtremum(results, true);
        return Arrays.asList(NumArrays.toObject(results));
    }
}
