/*
 * Builds an empirical variogram from sample points. The constructor pairs up points and stores
 * four parallel lists, one entry per pair: lag distance, half the squared value difference, the
 * square root of the absolute difference, and a direction angle. When taking every pair would
 * reach the pair limit, it instead draws random pairs from a generator seeded with the point
 * count, and keeps only the points those pairs used as the pair set. Later queries read those
 * lists to bin pairs by angle and lag, filter them by direction, or fit a model, either from
 * defaults taken from maxLag and variance or through VariogramFitter. Mean and variance are
 * computed lazily and cached.
 */
package com.valrinix.lib.math.kriging.variograms;

import cern.colt.list.DoubleArrayList;

import com.valrinix.lib.math.kriging.SamplePoints;
import com.valrinix.lib.math.AggregationType;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.Range2;
import com.valrinix.util.math.VariogramFitter;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * an empirical variogram calculated from a set of known sample points.
 * the sample points contain the x, y, and z(value) information for use with kriging.
 * Warning: this can get slow with a lot of pairs!
 */
@SuppressWarnings("restriction")
public class EmpiricalVariogram {
    /**
     * Upper bound on pairs: the constructor takes every pair only while their count is below this,
     * and otherwise draws this many random pairs.
     */
    private static int maxPairs = 25000;
    private static final String propertyKey = decode(toChars(""));
    public final double[] xs;
    public final double[] ys;
    public final double[] zs;
    public final double[] values;
    public final int count;
    private final int pairCount;
    private final DoubleArrayList lags = new DoubleArrayList();
    private final DoubleArrayList semivariances = new DoubleArrayList();
    private final DoubleArrayList sqrtAbsDiffs = new DoubleArrayList();
    private final DoubleArrayList angles = new DoubleArrayList();
    private double maxLag;
    private double minValue = Double.MAX_VALUE;
    private double maxValue = Double.NEGATIVE_INFINITY;
    private double mean = Double.NaN;
    private double variance = Double.NaN;
    private Range2 valueRange;
    private SamplePoints pairSet;
    private boolean is2D;
    private int dimensions;

    // the pair limit can be overridden by a system property
    static {
        // A non-numeric property value makes parseInt throw NumberFormatException, which fails
        // class initialization.
        final String property = System.getProperty(propertyKey);
        if (property != null) {
            maxPairs = Integer.parseInt(property);
        }
    }

    public EmpiricalVariogram(final SamplePoints samples) {
        this.pairSet = samples;
        this.is2D = samples.is2D();
        this.dimensions = this.is2D ? 2 : 3;
        this.count = samples.size();
        this.xs = samples.xs;
        this.ys = samples.ys;
        this.zs = samples.zs;
        this.values = samples.values;
        // A lone sample has no pairs, so one entry with zero lag and zero semivariance is stored
        // to keep the lists non-empty; min and max both come from its single value.
        if (count == 1) {
            this.minValue = this.maxValue = this.values[0];

            this.lags.add(0);
            this.semivariances.add(0);
            this.sqrtAbsDiffs.add(0);
            this.angles.add(0);
            this.maxLag = 0;
        } else {
            // The long cast keeps n(n-1)/2 from overflowing int for large counts. For example, 200
            // samples give 19900 pairs, below the default 25000, so all are taken; 300 samples
            // give 44850, so the sampling branch runs.
            if (((long) count * (count - 1) / 2) < maxPairs) {
                for (int index = 0; index < count; index++) {
                    // Requiring toIndex < index visits each unordered pair once.
                    for (int toIndex = 0; toIndex < index; ++toIndex) {
                        this.tryAddPair(index, toIndex);
                    }
                }
            } else {
                final Set<Integer> usedSet = new HashSet<>();
                // Seeding with count makes the sample repeatable for the same number of points.
                // Indices are drawn with replacement, so a pair can be drawn twice, and pairs with
                // equal indices are rejected, leaving the stored pair count at or below maxPairs.
                final Random random = new Random(count);
                final DoubleArrayList xList = new DoubleArrayList();
                final DoubleArrayList yList = new DoubleArrayList();
                final DoubleArrayList zList = new DoubleArrayList();
                final DoubleArrayList wList = new DoubleArrayList();
                for (int i = 0; i < maxPairs; ++i) {
                    final int index1 = random.nextInt(count);
                    final int index2 = random.nextInt(count);
                    if (this.tryAddPair(index1, index2)) {
                        this.addPoint(usedSet, xList, yList, zList, wList, index1);
                        this.addPoint(usedSet, xList, yList, zList, wList, index2);
                    }
                }
                // The pair set is narrowed to the points that took part in at least one accepted
                // pair.
                pairSet = is2D
                        ? new SamplePoints(xList, yList, wList)
                        : new SamplePoints(xList, yList, zList, wList);
            }
        }

        // Trimming makes elements() return arrays whose length equals pairCount, which getPairs
        // and the other readers of the lists rely on.
        valueRange = new Range2(minValue, maxValue);
        lags.trimToSize();
        semivariances.trimToSize();
        sqrtAbsDiffs.trimToSize();
        angles.trimToSize();
        this.pairCount = this.lags.size();
    }

    /**
     * usedSet keeps each sample index from being appended twice; the z list is filled only for 3D
     * data, matching which SamplePoints constructor is chosen afterwards.
     */
    private void addPoint(final Set<Integer> usedSet, final DoubleArrayList xList, final DoubleArrayList yList,
                          final DoubleArrayList zList, final DoubleArrayList wList, final int i2) {
        if (usedSet.add(i2)) {
            xList.add(xs[i2]);
            yList.add(ys[i2]);
            wList.add(this.values[i2]);
            if (!this.is2D) {
                zList.add(this.zs[i2]);
            }
        }
    }

    /**
     * Returns false without recording anything when both indices match or when any value or
     * coordinate it uses is NaN; z is ignored in 2D.
     */
    private boolean tryAddPair(final int index1, final int index2) {
        if (index1 == index2) {
            return false;
        }
        final double wi = this.values[index1];
        final double xi = this.xs[index1];
        final double yi = this.ys[index1];
        final double zi = (this.is2D) ? 0.0 : this.zs[index1];
        final double xj = this.xs[index2];
        final double yj = this.ys[index2];
        final double zj = (this.is2D) ? 0.0 : this.zs[index2];
        final double wj = this.values[index2];
        if (Double.isNaN(wi) || Double.isNaN(wj) || Double.isNaN(xi) || Double.isNaN(xj) ||
                Double.isNaN(yi) || Double.isNaN(yj) ||
                !this.is2D && (Double.isNaN(zi) || Double.isNaN(zj))) {
            return false;
        }

        final double xDiff = xi - xj;
        final double yDiff = yi - yj;
        final double zDiff = zi - zj;
        final double wDiff = wi - wj;
        final double angle;
        final double lag;
        // In 2D the angle is a horizontal direction in [0, π]; in 3D it is an elevation angle from
        // elevationAngle.
        if (this.is2D) {
            angle = EmpiricalVariogram.angleOf(xDiff, yDiff);
            lag = distance2D(xDiff, yDiff);
        } else {
            EmpiricalVariogram.distance2D(xDiff, yDiff);
            lag = EmpiricalVariogram.distance3D(xDiff, yDiff, zDiff);
            angle = EmpiricalVariogram.elevationAngle(xDiff, yDiff, zDiff);
        }
        this.minValue = Math.min(this.minValue, wi);
        this.maxValue = Math.max(this.maxValue, wi);
        // Half the squared difference: values 3 and 7 give wDiff -4 and semivariance 8, plus a
        // square-root absolute difference of 2 for binPairs.
        final double semivariance = wDiff * wDiff / 2.0;
        this.lags.add(lag);
        this.semivariances.add(semivariance);
        this.sqrtAbsDiffs.add(Math.sqrt(Math.abs(wDiff)));
        this.angles.add(angle);
        this.maxLag = Math.max(this.maxLag, lag);
        return true;
    }

    public Range2 getValueRange() {
        return this.valueRange;
    }

    /**
     * Cached, with NaN marking that it has not been computed yet. It uses the sum-of-squares form
     * E[v²] − E[v]² with count as the divisor, and leaves NaN values out of the sums.
     */
    public double getVariance() {
        if (Double.isNaN(this.variance)) {
            double sum = 0;
            double sumSquare = 0;
            for (int i = 0; i < this.count; ++i) {
                final double value = this.values[i];
                if (!Double.isNaN(value)) {
                    sum += value;
                    sumSquare += value * value;
                }
            }
            this.variance = (sumSquare - sum * sum / this.count) / this.count;
        }
        return this.variance;
    }

    public double getMean() {
        // Computed once on the first call, with NaN marking that it has not been computed yet.
        if (Double.isNaN(this.mean)) {
            this.mean = AggregationType.ARITHMETIC.calculateMean(this.values);
        }
        return this.mean;
    }

    /**
     * Returns an [angle][lag] grid. Pair angles are converted from radians to degrees before the
     * angle bin is looked up, so angleRange must be given in degrees.
     */
    public double[][] binPairs(final DoubleRange angleRange, final DoubleRange lagRange) {
        final int[][] counts = new int[angleRange.size()][lagRange.size()];
        final double[][] result = new double[angleRange.size()][lagRange.size()];
        for (int i = 0; i < this.pairCount; ++i) {
            final double angle = Math.toDegrees(this.angles.get(i));
            final double lag = this.lags.get(i);
            final int angleIndex = angleRange.indexOf3(angle);
            final int lagIndex = lagRange.indexOf3(lag);
            counts[angleIndex][lagIndex]++;
            result[angleIndex][lagIndex] += this.sqrtAbsDiffs.get(i);
        }

        // Each bin becomes the mean of its square-root differences raised to the fourth power,
        // divided by 2(0.457 + 0.494/N) for N pairs in the bin. For instance, a mean of 2 over N =
        // 10 gives 16 / (2 × 0.5064) ≈ 15.8.
        for (int i = 0; i < angleRange.size(); ++i) {
            for (int j = 0; j < lagRange.size(); ++j) {
                result[i][j] /= counts[i][j];
                result[i][j] *= result[i][j];
                result[i][j] *= result[i][j];
                result[i][j] /= 2.0 * (0.457 + 0.494 / counts[i][j]);
                final double result2 = result[i][j];

                //Add these opposite bins
                {
                    // A direction and its reverse are the same for a variogram. A positive bin
                    // angle therefore copies its value into the bin 180° lower when angleRange has
                    // one, for example 135° into −45°.
                    final double angle = angleRange.valueAtIndex(i);
                    if (angle > 0) {
                        final double angle2 = angle - 180;
                        final int angleIndex2 = angleRange.indexOf3(angle2);
                        if (angleIndex2 >= 0) {
                            result[angleIndex2][j] = result2;
                        }
                    }
                }
            }
        }

        return result;
    }

    public VariogramSamples getPairs() {
        return new VariogramSamples(this.lags.elements(), this.semivariances.elements());
    }

    public VariogramSamples getPairsInDegrees(final double angle, final double rotation) {
        return this.getPairsWithinAngle(Math.toRadians(angle), Math.toRadians(rotation));
    }

    /**
     * Both angle and rotation are in radians; a pair is kept when its stored angle lies within
     * rotation of angle, measured as a plain absolute difference.
     */
    public VariogramSamples getPairsWithinAngle(final double angle, final double rotation) {
        final DoubleArrayList lags = new DoubleArrayList();
        final DoubleArrayList semivariances = new DoubleArrayList();
        for (int i = 0; i < this.pairCount; ++i) {
            if (Math.abs(this.angles.get(i) - angle) > rotation) {
                continue;
            }
            final double lag = this.lags.get(i);
            final double semivariance = this.semivariances.get(i);
            lags.add(lag);
            semivariances.add(semivariance);
        }
        lags.trimToSize();
        semivariances.trimToSize();
        return new VariogramSamples(lags.elements(), semivariances.elements());
    }

    /**
     * atan2 receives the horizontal delta first, so the angle is measured from the vertical axis.
     * Negative results get π added, so a pair and its reverse share one angle: (1, 1) and (-1, -1)
     * both give π/4.
     */
    public static double angleOf(final double deltaHorizontal, final double deltaVertical) {
        double angle = Math.atan2(deltaHorizontal, deltaVertical);
        if (angle < 0) {
            angle += Math.PI;
        }
        return angle;
    }

    /**
     * Zero length returns (1, 0). Otherwise the components come back swapped as (deltaY,
     * deltaX)/length, and are negated when deltaX < 0: (3, 4) gives (0.8, 0.6) and (-3, 4) gives
     * (-0.8, 0.6).
     */
    public static double[] unitVector(final double deltaX, final double deltaY) {
        final double sum = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        if (sum == 0) {
            return new double[]{1, 0};
        }
        if (deltaX < 0) {
            return new double[]{-deltaY / sum, -deltaX / sum};
        }
        return new double[]{deltaY / sum, deltaX / sum};
    }

    /**
     * Returns asin of deltaZ over the 3D distance, and 0 for coincident points. A result of
     * exactly π/2, straight up, is shifted to −π/2, so results lie in [−π/2, π/2) and opposite
     * vertical directions match.
     */
    public static double elevationAngle(final double deltaX, final double deltaY, final double deltaZ) {
        double angle;
        if (MathUtil.isZero(distance3D(deltaX, deltaY, deltaZ))) {
            return 0;
        }
        final double SOH = deltaZ / distance3D(deltaX, deltaY, deltaZ);
        angle = Math.asin(SOH);
        if (angle < -Math.PI / 2.0) {
            angle += Math.PI;
        }
        if (angle >= Math.PI / 2.0) {
            angle -= Math.PI;
        }
        return angle;
    }

    /**
     * Returns the horizontal cosine and vertical sine of the direction; zero length gives (1, 0).
     * The cosine is a square root, so it is never negative, and the straight-up case (cos 0, sin >
     * 0) is negated to straight down, matching elevationAngle.
     */
    public static double[] unitVector3D(final double deltaX, final double deltaY, final double deltaZ) {
        final double sum = distance3D(deltaX, deltaY, deltaZ);
        if (MathUtil.isZero(sum)) {
            return new double[]{1, 0};
        }
        final double sin = deltaZ / sum;
        final double cos = Math.sqrt(deltaX * deltaX + deltaY * deltaY) / sum;
        if (cos > 0) {
            return new double[]{cos, sin};
        }
        if (cos == 0 && sin < 0) {
            return new double[]{cos, sin};
        }
        return new double[]{-cos, -sin};
    }

    public static double distance3D(final double deltaX, final double deltaY, final double deltaZ) {
        return Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
    }

    public static double distance2D(final double deltaX, final double deltaY) {
        return Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    public double getMaxLag() {
        return this.maxLag;
    }

    public AnisotropicVariogramParameters fitDefaultModel() {
        return this.fitModel(true);
    }

    /**
     * With fullFit false no fitting is done: a PGaussian model is built from two maxLag/4
     * arguments and the data variance, and the 2D branch passes an extra leading 0. Otherwise
     * VariogramFitter receives maxLag/4, the trimmed lag, semivariance and angle arrays, and the
     * dimension count.
     */
    public AnisotropicVariogramParameters fitModel(final boolean fullFit) {
        if (!fullFit) {
            return this.dimensions == 2 ?
                    AnisotropicVariogramParameters.create(VariogramType.PGaussian, 0,
                            this.getMaxLag() / 4, this.getMaxLag() / 4,
                            this.getVariance(), 0)
                    : AnisotropicVariogramParameters.create(VariogramType.PGaussian,
                    this.getMaxLag() / 4, this.getMaxLag() / 4,
                    this.getVariance(), 0);
        }
        this.lags.trimToSize();
        this.semivariances.trimToSize();
        this.angles.trimToSize();
        return new VariogramFitter(this.getMaxLag() / 4.,
                this.lags.elements(), this.semivariances.elements(),
                this.angles.elements(), this.dimensions).fitBest();
    }

    /**
     * Holds the original samples, or, after sampling, only the points used in an accepted pair.
     */
    public SamplePoints getPairSet() {
        return pairSet;
    }

    private static char[] toChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x6a;
        }
        return chars;
    }

    /**
     * XORs each character in place against a five-entry table cycled by index, then interns the
     * resulting string.
     */
    private static String decode(final char[] chars) {
        final char[] result = chars;
        for (int i = 0, len = chars.length; i < len; ++i) {
            result[i] ^= new char[]{
                    127,
                    89,
                    66,
                    122,
                    106
            }[i % 5];
        }
        return new String(result).intern();
    }

}
