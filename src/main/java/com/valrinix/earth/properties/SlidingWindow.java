package com.valrinix.earth.properties;

import com.valrinix.earth.extents.Extent;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Utility class for extracting data to compute a property at point i,j,k from its neighbouring
 * values within a given window. Contains an efficient implementation for sequential k values.
 */
public class SlidingWindow extends ArrayEvaluator {
    private FixedDimensionResult model;
    private int halfSizeI; // half size of sliding window in units of i, j, k
    private int halfSizeJ;
    private int halfSizeK;
    private int sizeI; // size of sliding window in units of i, j, k
    private int sizeJ;
    private int sizeK;
    private int minI = -1; // last minimum / maximum value of sliding window in units of i, j, k
    private int maxI = -1;
    private int minJ = -1;
    private int maxJ = -1;
    private int minK = -1;
    private int maxK = -1;
    private double[] cache; // stores data within sliding window
    private int cacheLength; // length of storage
    private int planeSize; // number of data points in the i and j axes
    private int cachedI = -99; // last position sliding window was left at
    private int cachedJ = -99;
    private int cachedK = -99;
    private static String[] labels = {decode(toScrambled("")), decode(toScrambled("")), decode(toScrambled("")),
            decode(toScrambled(""))};

    public SlidingWindow(FixedDimensionResult model, int windowSizeI, int windowSizeJ,
                         int windowSizeK) {
        this.model = model;
        halfSizeI = (int) (windowSizeI / ((Extent) model.getExtents().get(0)).getSequence().absStep());
        halfSizeJ = (int) (windowSizeJ / ((Extent) model.getExtents().get(1)).getSequence().absStep());
        halfSizeK = (int) (windowSizeK / ((Extent) model.getExtents().get(2)).getSequence().absStep());
        sizeI = halfSizeI * 2 + 1;
        sizeJ = halfSizeJ * 2 + 1;
        sizeK = halfSizeK * 2 + 1;
        cacheLength = sizeI * sizeJ * sizeK;
        planeSize = sizeI * sizeJ;
        cache = new double[cacheLength];
    }

    /**
     * Fill up contents of cache for the current window bounds.
     */
    private void fillCache() {
        for (int k = 0, kc = minK; kc <= maxK; k++, kc++) {
            for (int j = 0, jc = minJ; jc <= maxJ; j++, jc++) {
                for (int i = 0, ic = minI; ic <= maxI; i++, ic++) {
                    cache[k * planeSize + j * sizeI + i] = model.getValue(ic, jc, kc);
                }
            }
        }
    }


    @Override
    public double[] evaluateCopy(int i, int j, int k) {
        return (double[]) compute(i, j, k).clone(); // avoid returning cached data as it is reused
    }


    @Override
    public double[] compute(int i, int j, int k) {
        // see if any of the data already in cache
        if (i == cachedI && j == cachedJ && k == cachedK) {
            return cache;
        }
        if (i == cachedI && j == cachedJ && k == cachedK + 1) {
            // can just shift over content of array
            double[] newStore = new double[cacheLength];
            System.arraycopy(cache, planeSize, newStore, 0, cacheLength - planeSize);
            cache = newStore;

            // now fill up bottommost layer
            minK = k - halfSizeK;
            maxK = k + halfSizeK;
            int ck = sizeK - 1;
            for (int j2 = 0, jc = minJ; jc <= maxJ; j2++, jc++) {
                for (int i2 = 0, ic = minI; ic <= maxI; i2++, ic++) {
                    cache[ck * planeSize + j2 * sizeI + i2] = model.getValue(ic, jc, maxK);
                }
            }
            cachedI = i;
            cachedJ = j;
            cachedK = k;
            return cache;
        }

        // otherwise have to fill cache from scratch
        minI = i - halfSizeI;
        maxI = i + halfSizeI;
        minJ = j - halfSizeJ;
        maxJ = j + halfSizeJ;
        minK = k - halfSizeK;
        maxK = k + halfSizeK;
        fillCache();
        cachedI = i;
        cachedJ = j;
        cachedK = k;
        return cache;
    }

    @Override
    public double[] compute(double i, double j, double k) {
        return compute(model.getExtents().indexOfValue(0, i), model.getExtents().indexOfValue(1, j),
                model.getExtents().indexOfValue(2, k));
    }

    @Override
    public double[] evaluateCopy(double i, double j, double k) {
        return (double[]) compute(i, j, k).clone(); // avoid returning cached data as it is reused
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append(labels[0], halfSizeI).append(labels[2], halfSizeJ)
                .append(labels[3], halfSizeK).append(labels[1], model.getExtents()).toString();
    }

    private static char[] toScrambled(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 91;
        }

        return chars;
    }

    private static String decode(char[] chars) {
        int length = chars.length;

        for (int i = 0; length > i; ++i) {
            char c = chars[i];
            char key = 0;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 91;
            }

            chars[i] = (char) (c ^ key);
        }

        return (new String(chars)).intern();
    }
}
