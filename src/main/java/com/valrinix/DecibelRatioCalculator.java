/*
 * Compares two parallel lists of wrapped Grid2D samples entry by entry, giving the level
 * difference in decibels between their RMS values.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.vector.VectorMath;
import com.valrinix.util.serialisation.Memento;

import fj.F2;

import java.util.List;

class DecibelRatioCalculator implements F2 {
    final ChartLabelProvider owner;

    DecibelRatioCalculator(ChartLabelProvider owner) {
        this.owner = owner;
    }

    /**
     * Indices come from pairs1 only, so pairs2 must hold at least as many entries or get throws;
     * the result array has pairs1's length.
     */
    public double[] computeDecibels(List pairs1, List pairs2) {
        int count = ChartLabelProvider.sharedCount;
        int index = 0;
        double[] ratios = new double[pairs1.size()];
        while (index < pairs1.size()) {
            double rms1 = VectorMath.rms(((Grid2D) ((ValueWrapper) pairs1.get(index)).getValue()).getDoubleValues());
            double rms2 = VectorMath.rms(((Grid2D) ((ValueWrapper) pairs2.get(index)).getValue()).getDoubleValues());
            // Uses 20·log10 for the amplitude ratio. Example: rms1 = 1 and rms2 = 10 give 20 dB,
            // equal RMS gives 0, and rms1 = 0 gives positive infinity.
            ratios[index] = 20.0 * Math.log10(rms2 / rms1);
            ++index;
            if (count != 0) break;
        }
        if (Memento.counter != 0) {
            count++;
            ChartLabelProvider.sharedCount = count;
        }
        return ratios;
    }

    @Override
    public Object f(Object object, Object object1) {
        return this.computeDecibels((List) object, (List) object1);
    }
}
