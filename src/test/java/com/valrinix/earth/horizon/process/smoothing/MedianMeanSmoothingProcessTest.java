package com.valrinix.earth.horizon.process.smoothing;

import static org.junit.Assert.assertEquals;

import cern.colt.list.DoubleArrayList;
import org.junit.Test;

/**
 * A smoothed horizon cell is the mean of its boxcar after trimming a fraction p/2 of the sorted values off each end:
 * p = 0 is the plain mean, p = 1 the median (an even count keeps its two middle values).
 */
public class MedianMeanSmoothingProcessTest {

    private final MedianMeanSmoothingProcess smoothing = new MedianMeanSmoothingProcess(3, 3, 0.5);

    private double trimmedMean(double p, double... values) {
        DoubleArrayList list = new DoubleArrayList(values.clone());
        smoothing.extractMedian(list, p);
        return smoothing.mean(list);
    }

    @Test
    public void theOutliersAreTrimmedBeforeAveraging() {
        double[] odd = {5, 1, 9, 3, 7, 100, 2, 8, 4}; // sorted 1 2 3 4 5 7 8 9 100
        assertEquals(139 / 9.0, trimmedMean(0, odd), 1e-12);
        assertEquals(27 / 5.0, trimmedMean(0.5, odd), 1e-12); // two off each end: 3 4 5 7 8
        assertEquals(5, trimmedMean(1, odd), 1e-12);
        double[] even = {5, 1, 9, 3, 7, 100, 2, 8}; // sorted 1 2 3 5 7 8 9 100
        assertEquals(23 / 4.0, trimmedMean(0.5, even), 1e-12); // two off each end: 3 5 7 8
        assertEquals(6, trimmedMean(1, even), 1e-12); // 5 and 7
        assertEquals(Double.NaN, trimmedMean(1), 0);
    }
}
