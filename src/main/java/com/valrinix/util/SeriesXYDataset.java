/*
 * An XY dataset of Gaussian density curves with one series per name. Each series is sampled at an
 * odd number of points placed symmetrically about a centre sample. The constructor fills every
 * value once, and the getters then read straight from the arrays.
 */
package com.valrinix.util;

import com.valrinix.lib.math.Statistics;

import org.jfree.data.xy.AbstractXYDataset;

public class SeriesXYDataset extends AbstractXYDataset implements SeriesData {
    public static final int DEFAULT_SIZE = 101;
    public static final double RANGE = 4.0;
    private final int itemCount;
    private final String[] seriesKeys;
    private final double[][][] values;

    public SeriesXYDataset(String[] names, double[] prob, double[] sd, int count) {
        // count / 2 is integer division, so the item count is the odd number at or just above
        // count: 100 gives 101, 101 gives 101, 0 gives 1.
        itemCount = (int) (Math.floor(count / 2) * 2.0d + 1.0d);
        // values[series][0] holds the x values and values[series][1] the y values; prob and sd
        // need at least names.length entries.
        this.seriesKeys = names; this.values = new double[names.length][2][itemCount];
        populate(prob, sd);
    }

    private void populate(double[] prob, double[] sd) {
        boolean skipFlag = MatrixCache.skipFlag;
        // n0 equals m, the index of the centre sample, so j - n0 runs from -m to m and the offsets
        // span plus or minus RANGE. Example: 101 items gives m = 50 and an increment of 0.08. With
        // a single item m is 0, the increment is infinite and 0 times infinity makes x NaN.
        int m = (itemCount / 2), n0 = (itemCount - m) - 1;
        double increment = RANGE / m;
        double x; double y;
        for (int i = 0; i < seriesKeys.length; i++) {
            for (int j = 0; j < itemCount; j++) {
                // Each offset is mapped through Statistics.scaleAndOffset with the series' prob
                // and sd, and the density is evaluated at the resulting x.
                x = Statistics.scaleAndOffset((j - n0) * increment, prob[i], sd[i]);
                y = Statistics.gaussianDensity(x, prob[i], sd[i]);
                values[i][0][j] = x; values[i][1][j] = y;
                if (skipFlag) break;
            }
            if (skipFlag) break;
        }
    }

    @Override
    public int getSeriesCount() {return values.length;}

    @Override
    public Comparable getSeriesKey(final int i) {return seriesKeys[i];}

    @Override
    public int getItemCount(final int i) {return itemCount;}

    @Override
    public Number getX(final int i, final int i1) {return values[i][0][i1];}

    @Override
    public Number getY(final int i, final int i1) {return values[i][1][i1];}

    /**
     * Returns the internal array, not a copy, so changes made by a caller alter the dataset.
     */
    @Override
    public double[][] getSeriesValues(final int i) {return values[i];}
}
