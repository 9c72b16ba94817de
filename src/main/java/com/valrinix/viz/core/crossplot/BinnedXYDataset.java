/*
 * Counts points into a square grid of binCount by binCount cells keyed by Point. On the first read
 * of the series it turns each occupied cell into one jittered point and records the range of
 * counts. JFreeChart reads the result through getSeriesCount, getItemCount, getX and getY, and any
 * of these builds the series lazily. All addPoint calls must come before the first read, because
 * buildSeries sets the count map to null afterwards.
 */
package com.valrinix.viz.core.crossplot;

import cern.colt.list.DoubleArrayList;

import com.valrinix.util.math.MinMaxRange;
import com.valrinix.util.math.Range2;
import com.valrinix.util.serialisation.Memento;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.logging.Logger;

import org.jfree.data.xy.AbstractXYDataset;

/**
 * Dataset that counts points per grid cell; each occupied cell yields one
 * jittered point, placed in a series chosen by how many points the cell holds.
 */
public class BinnedXYDataset extends AbstractXYDataset {

    static final Logger logger = Logger.getLogger(BinnedXYDataset.class.getName());

    private final int binCount;
    private Map counts;
    private List series;

    /**
     * Number of series reported to the chart; buildSeries creates one more list than this.
     */
    private final int seriesTotal = 40;
    private int maxCount = 0;

    /**
     * Lowest and highest bins seen by every toBin call, grid cells and series bins alike, logged
     * by computeBinRange.
     */
    private int minBin = Integer.MAX_VALUE;
    private int maxBin = Integer.MIN_VALUE;

    private final double xMin;
    private final double xRange;

    private final double yMin;
    private final double yRange;

    private final MinMaxRange accumulator = new MinMaxRange();
    private Range2 result;

    private static String[] strings = new String[] {
        finishString(prepareChars("")),
        finishString(prepareChars("")),
        finishString(prepareChars("")),
        finishString(prepareChars("")),
    };

    public BinnedXYDataset(final int binCount, final Range2 xRange, final Range2 yRange) {
        // Starts with an empty map sized for every cell of the grid.
        this(new HashMap(binCount * binCount), binCount, xRange, yRange);
    }

    public BinnedXYDataset(final Map counts, final int binCount, final Range2 xRange, final Range2 yRange) {
        int counter = CoordinateTransform.counter;
        this.binCount = binCount;
        this.counts = counts;

        xMin = ((Double)xRange.getLowerBound()).doubleValue();
        this.xRange = xRange.getEffectiveWidth();

        yMin = ((Double)yRange.getLowerBound()).doubleValue();
        this.yRange = yRange.getEffectiveWidth();

        // Seeds maxCount from the counts already in the supplied map.
        for (final Iterator it = counts.values().iterator(); it.hasNext();) {
            final Integer counter1 = (Integer)it.next();
            maxCount = Math.max(maxCount, counter1.intValue());
            if (counter != 0) {
                break;
            }
        }
    }

    public void addPoint(final double x, final double y) {
        final int xBin = toBin(x, xMin, xRange, binCount);
        final int yBin = toBin(y, yMin, yRange, binCount);

        final Point point = new Point(xBin, yBin);
        final Integer counter = (Integer)counts.get(point);

        final int v = counter == null ? 1 : (counter.intValue() + 1);
        // The Point key holds integer cell coordinates, so any two points in the same cell share
        // one count.
        counts.put(point, v);
        maxCount = Math.max(maxCount, v);
    }

    public void buildSeries() {
        int counter = CoordinateTransform.counter;
        // Width of one cell; with xRange 100 and binCount 11 this is 10.
        final double xRangeDist = xRange / (binCount - 1D);
        final double yRangeDist = yRange / (binCount - 1D);

        series = new ArrayList(seriesTotal);

        for (int i = 0; i < seriesTotal + 1; i++) {
            final DoubleArrayList xPoints = new DoubleArrayList();
            final DoubleArrayList yPoints = new DoubleArrayList();
            getSeries().add(new DoubleArrayList[] { xPoints, yPoints });
            if (counter != 0) {
                int mementoCounter = Memento.counter;
                mementoCounter++;
                Memento.counter = mementoCounter;
                break;
            }
        }

        // Seeding from the cell sizes gives the same jitter each time for the same ranges and bin
        // count.
        final Random random = new Random((long)(xRangeDist * yRangeDist));

        for (final Iterator it = counts.keySet().iterator(); it.hasNext();) {
            final Point point = (Point)it.next();
            final int seriesBin;
            final int pointCount = ((Integer)counts.get(point)).intValue();
            // Series bin is floor(count / maxCount * 39); with maxCount 10, a count of 5 goes to
            // 19 and a count of 10 to 39, so the list at index 40 stays empty.
            if (pointCount > 0) {
                accumulator.addValue(Double.valueOf(pointCount));
                seriesBin = toBin(pointCount, 0, maxCount, seriesTotal);

                final DoubleArrayList[] p = (DoubleArrayList[])getSeries().get(seriesBin);

                final double x = binToValue(point.x, xMin, xRange, binCount);
                final double y = binToValue(point.y, yMin, yRange, binCount);
                // binToValue gives the cell's lower edge, e.g. bin 3 with width 10 gives 30;
                // jitter of up to half a cell spreads the point over [25, 35).
                final double xx = x + ((random.nextDouble() - 0.5) * xRangeDist);
                final double yy = y + ((random.nextDouble() - 0.5) * yRangeDist);

                p[0].add(xx);
                p[1].add(yy);
            }
            if (counter != 0) {
                break;
            }
        }
        // Turns the recorded per-cell counts into the range returned by getResult; before the
        // series are built getResult returns null.
        finish();

        for (final Iterator it = getSeries().iterator(); it.hasNext();) {
            final DoubleArrayList[] p = (DoubleArrayList[])it.next();
            // Releases spare capacity, since the lists are not added to after this.
            p[0].trimToSize();
            p[1].trimToSize();
            if (counter != 0) {
                break;
            }
        }

        logger.fine(strings[3] + xRangeDist + "");
        logger.fine(strings[2] + yRangeDist + "");

        computeBinRange();
        this.counts = null;
    }

    private void finish() {
        result = accumulator.toRange();
    }

    private int toBin(final double v, final double vMin, final double vRange, final int binCount) {
        // Maps v to floor(v / vRange * (binCount - 1)); for example 37 with vRange 100 and
        // binCount 11 gives floor(3.7) = 3.
        final int d = (int)Math.floor(v / vRange * (binCount - 1D));
        minBin = Math.min(minBin, d);
        maxBin = Math.max(maxBin, d);
        return d;
    }

    private double binToValue(final int bin, final double vMin, final double vRange, final int binCount) {
        // Inverse of toBin's scaling, giving the cell's lower edge rather than its centre.
        final double result = bin * vRange / (binCount - 1D);
        return result;
    }

    private int computeBinRange() {
        logger.fine(strings[1] + minBin + strings[0] + maxBin);
        return maxBin - minBin + 1;
    }

    public Range2 getResult() {
        return result;
    }

    public int getSeriesCount() {
        return seriesTotal;
    }

    public Comparable getSeriesKey(final int p) {
        // Series keys are the series index as text.
        return p + "";
    }

    public int getItemCount(final int p) {
        return ((DoubleArrayList[])getSeries().get(p))[0].size();
    }

    public Number getX(final int p, final int i) {
        return new Double(((DoubleArrayList[])getSeries().get(p))[0].get(i));
    }

    public Number getY(final int p, final int i) {
        return new Double(((DoubleArrayList[])getSeries().get(p))[1].get(i));
    }

    /**
     * Builds the series if needed and reports whether any series holds a point.
     */
    public boolean hasData() {
        int counter = CoordinateTransform.counter;
        for (final Iterator it = getSeries().iterator(); it.hasNext();) {
            final DoubleArrayList[] p = (DoubleArrayList[])it.next();
            if (p[0].size() > 0) {
                return true;
            }
            if (counter != 0) {
                break;
            }
        }
        return false;
    }

    private List getSeries() {
        if (series == null) {
            buildSeries();
        }
        return series;
    }

    private static char[] prepareChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length ==  1) {
            // Only one-character input is XORed with 0x46 here.
            chars[0] = (char)(chars[0] ^ 0x46);
        }
        return chars;
    }

    private static String finishString(final char[] chars) {
        // XORs each character with a key chosen by its index mod 5, then interns the result.
        for (int i = 0, length = chars.length; length > i; i++) {
            chars[i] = (char)(chars[i] ^ (i % 5 == 3 ? 0x62 : i % 5 == 2
                ? 0x74 : i % 5 == 1 ? 5 : i % 5 == 0 ? 0x31 : 0x46));
        }
        return new String(chars).intern();
    }
}
