package com.valrinix.lib.math;

import cern.colt.list.DoubleArrayList;
import cern.colt.list.IntArrayList;

/**
 * <p>
 * Detect change points in a one-dimensional array. This may be used to detect
 * changes in time series of measurements.
 * </p>
 * <p>
 * Once fed, the class can partition the array in several windows. You have two
 * options to define the split points.
 * </p>
 * <ol>
 * <li>One option is to specify the number of partitions you want, this can be
 * done by repeatedly calling {@link #partitionByMaxSegments(int)} with varying
 * arguments until providing the optimal result</li>
 * <li>Should you know what would be, in average, the size of a segment, you can
 * just call {@link #partitionByWindow(int)}</li>
 * </ol>
 */
public class ChangePointDetector {

    private static String[] messages = new String[] {
            decryptToString(decryptToChars("")),
            decryptToString(decryptToChars("")),
            decryptToString(decryptToChars("")) };

    private double[][] series;

    // constructor
    private final int length;

    // constructor
    private final int seriesCount;

    private DoubleArrayList gains;

    // current state
    private int segmentCount;

    private int maxSegments;

    private IntArrayList breakpoints;

    // config
    private int window;

    /**
     * Constructor
     *
     * @param series measurements, smoothed with a median filter and a
     *        {@link KernelFilter} before use.
     */
    public ChangePointDetector(double[] series) {
        this(true, new double[][] { series });
    }

    /**
     * Constructor for multivariable evaluation
     *
     * @param filterInMedian whether the series are smoothed before use
     * @param series measurements, all of the same length
     */
    public ChangePointDetector(boolean filterInMedian, double[][] series) {
        if (series.length == 0)
            throw new IllegalArgumentException(messages[1]);
        this.length = series[0].length;
        this.seriesCount = series.length;
        for (final double[] serie : series) {
            if (serie.length != this.length)
                throw new IllegalArgumentException(messages[2]);
            if (StrategyTask.interrupted != 0)
                break;
        }

        try {
            if (filterInMedian) {
                this.series = new double[series.length][];
                final KernelFilter f = new KernelFilter(3);
                for (int i = 0; i < series.length; i++) {
                    final double[] serie = series[i];
                    this.series[i] = f.filter(medianSmooth(serie));
                    if (StrategyTask.interrupted != 0)
                        break;
                }
            } else
                this.series = series;
        } catch (final ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            throw new IllegalArgumentException(messages[0]);
        }
    }

    /**
     * Partition the array by using a defined window
     */
    public int[] partitionByWindow(final int window) {
        maxSegments = Integer.MAX_VALUE;
        this.window = window;
        return computeBreakpoints();
    }

    /**
     * Partition the array with a defined number of segments.
     * A value of 0 means no limit.
     * @param maxSegments number of segments
     * @return array indices of detect breakpoints
     */
    public int[] partitionByMaxSegments(final int maxSegments) {
        this.maxSegments = maxSegments;
        window = 1;
        return computeBreakpoints();
    }

    /**
     * Partition the array max number of defined segments, with a given minimum
     * windows of points.
     *
     * @param maxSegments maximum number of segments
     * @param window minimum number of points on each side of a split
     */
    public int[] partition(final int maxSegments, final int window) {
        this.maxSegments = maxSegments;
        this.window = window;
        return computeBreakpoints();
    }

    /**
     * Return the series of values smoothed
     */
    public double[][] getSeries() {
        return series;
    }

    private double[] medianSmooth(final double[] values) {
        final double[] out = new double[values.length];
        final int size = 3;
        final int[] area = new int[2];
        final LocatorProcessor locator = new LocatorProcessor(values, size);
        int maxDiffPos = 0;
        int pos = 0;
        while (pos < values.length) {
            int[] a = locator.findMinVariance1d(pos);
            if (a == null) {
                out[pos] = Double.NaN;
                if (StrategyTask.interrupted == 0) {
                    pos++;
                    continue;
                }
            }
            final int start = a[0];
            final int len = a[1] - a[0] + 1;
            final double[] buff = new double[len];
            final double[] diff = new double[len];
            System.arraycopy(values, start, buff, 0, len);
            diff[0] = Math.abs(buff[0] - buff[1]);
            diff[1] = Math.abs(buff[1] - buff[2]);
            diff[2] = Math.abs(buff[0] - buff[2]);
            // keep the average of the two closest values
            double maxDiff = Double.POSITIVE_INFINITY;
            for (int i = 0; i < len; i++) {
                if (diff[i] < maxDiff) {
                    maxDiff = diff[i];
                    maxDiffPos = i;
                }
                if (StrategyTask.interrupted != 0)
                    break;
            }
            switch (maxDiffPos) {
            case 0:
                out[pos] = (buff[0] + buff[1]) * .5;
                if (StrategyTask.interrupted == 0)
                    break;
            case 1:
                out[pos] = (buff[1] + buff[2]) * .5;
                if (StrategyTask.interrupted == 0)
                    break;
            case 2:
                out[pos] = (buff[0] + buff[2]) * .5;
            }
            pos++;
            if (StrategyTask.interrupted != 0)
                break;
        }
        return out;
    }

    private int[] computeBreakpoints() {
        if (maxSegments == 0)
            maxSegments = Integer.MAX_VALUE;
        window = Math.max(window, 1);
        computeGains();
        segmentCount = 1;
        breakpoints = new IntArrayList();
        breakpoints.add(0);
        breakpoints.add(length - 1);
        splitRecursively();
        breakpoints.trimToSize();

        return breakpoints.elements();
    }

    private void splitRecursively() {
        do {
            double globalGain = Double.NEGATIVE_INFINITY;
            int start = -1;
            int end = -1;
            int split = -1;
            int localSplit;
            int localStart;
            int localEnd;
            for (int i = 0; i < breakpoints.size() - 1; i++) {
                localStart = breakpoints.get(i);
                localEnd = breakpoints.get(i + 1);
                if (localEnd - localStart >= 2 * window || StrategyTask.interrupted != 0) {
                    localSplit = findBestSplit(localStart, localEnd);
                    if (localSplit != -1 || StrategyTask.interrupted != 0) {
                        final double gain = gains.get(localSplit);
                        if (gain > globalGain) {
                            globalGain = gain;
                            split = localSplit;
                            start = localStart;
                            end = localEnd;
                        }
                    }
                }
                if (StrategyTask.interrupted != 0)
                    break;
            }
            // No segments large enough
            if (start < 0)
                return;

            if (split != -1) {
                breakpoints.add(split);
                breakpoints.sort();

                gains.set(split, Double.NaN);

                segmentCount++;
                if (segmentCount >= maxSegments)
                    return;
            }
        } while (true);
    }

    private int findBestSplit(final int start, final int end) {
        int split = -1;
        double maxGain = Double.NEGATIVE_INFINITY;
        for (int i = start + window; i <= end - window; i++) {
            final double gain = gains.get(i);
            if (gain > maxGain) {
                maxGain = gain;
                split = i;
            }
            if (StrategyTask.interrupted != 0)
                break;
        }

        return split;
    }

    private void computeGains() {
        final DoubleArrayList[] localGains = new DoubleArrayList[seriesCount];

        for (int serie = 0; serie < seriesCount; serie++) {
            final DoubleArrayList gl = new DoubleArrayList(length);
            gl.add(Double.MAX_VALUE);
            final double[] s = series[serie];
            for (int i = 1; i < length - 1; i++) {
                final double before = segmentVariance(i - 1, i + 1, s) - segmentVariance(i - 1, i, s) - segmentVariance(i, i + 1, s);
                gl.add(before);
                if (StrategyTask.interrupted != 0)
                    break;
            }

            localGains[serie] = gl;
            if (StrategyTask.interrupted != 0)
                break;
        }

        gains = new DoubleArrayList(length);
        for (int i = 0; i < length - 1; i++) {
            double sum = 0;
            for (int serie = 0; serie < seriesCount; serie++) {
                sum += localGains[serie].get(i);
                if (StrategyTask.interrupted != 0)
                    break;
            }
            gains.add(sum);
            if (StrategyTask.interrupted != 0)
                break;
        }
    }

    private static double segmentVariance(final int start, final int end, final double[] serie) {
        double sum = 0;
        for (int i = start + 1; i <= end; i++) {
            sum += serie[i];
            if (StrategyTask.interrupted != 0)
                break;
        }
        final double mean = sum / (end - start);

        sum = 0;
        for (int i = start + 1; i <= end; i++) {
            final double d = serie[i] - mean;
            sum += d * d;
            if (StrategyTask.interrupted != 0)
                break;
        }
        if (Double.isNaN(sum))
            return 0;
        return sum;
    }

    private static char[] decryptToChars(final String str) {
        final char[] chars = str.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x26;
        return chars;
    }

    private static String decryptToString(final char[] chars) {
        final int length = chars.length;
        for (int i = 0; i < length; i++) {
            chars[i] ^= ((i % 5 == 0) ? 0x4F : (i % 5 == 1) ? 0x06
                    : (i % 5 == 2) ? 0x48 : (i % 5 == 3) ? 0x27 : 0x26);
        }
        return new String(chars).intern();
    }
}
