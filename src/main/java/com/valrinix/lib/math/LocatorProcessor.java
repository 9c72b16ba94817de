/*
 * Searches for the placement of a fixed-size window that contains a target point and has the
 * lowest sample variance, in 1D signals, 2D grids or 3D cubes. The static methods work on any
 * array. Instances copy an array and the window sizes in their constructors. They then call the
 * static 2D or 3D search, or a private variance scan for 1D. checkOddSizes guards window sizes.
 * Many loops also read the shared TraceFormat.interrupted value; when it is zero, those loops run
 * over their full ranges.
 */
package com.valrinix.lib.math;

import cern.colt.list.DoubleArrayList;
import cern.jet.stat.Descriptive;

import com.valrinix.util.math.vector.VectorMath;
import com.valrinix.util.serialisation.Memento;

/**
 * Finds, among the windows that contain a given position, the one with the lowest sample
 * variance, in one-, two- or three-dimensional data.
 */
public class LocatorProcessor {
    /**
     * Set only by the 1D constructor, as a copy of the caller's signal; the grid and cube fields
     * stay null in that case.
     */
    private double signal[];
    /**
     * Set only by the 2D constructors, as a rectangular copy sized from the first row.
     */
    private double grid[][];
    /**
     * Set only by the 3D constructor, as a copy sized from the first row and first column.
     */
    private double cube[][][];
    private int windowSize;
    private int windowHeight;
    private int windowDepth;
    private double scale;

    public static int[] findMinVarianceWindow(double[][] values, int xInt, int yInt, int windowWidth,
                                              int windowHeight) {
        // A scale of 1 leaves the centred window unweighted, so the search picks the lowest
        // variance outright.
        return findMinVarianceWindow(values, xInt, yInt, windowWidth, windowHeight, 1.0);
    }

    /**
     * Returns the bounds {xStart, xEnd, yStart, yEnd} of the lowest-variance window that contains
     * (xInt, yInt). The variance of the window centred on that point is multiplied by
     * <tt>scale</tt>; a scale of 0 returns the centred window directly. Window sizes must be odd.
     */
    public static int[] findMinVarianceWindow(double[][] values, int xInt, int yInt, int windowWidth,
                                              int windowHeight, double scale) {
        double val;
        int abrupt = TraceFormat.interrupted;
        // Even sizes are rejected before anything else, so the half sizes below satisfy size = 2 *
        // half + 1.
        checkOddSizes(new int[]{windowWidth, windowHeight});
        // For an odd size, (size - 1) / 2.0 is exact; a width of 5 gives a half width of 2.
        int halfWidth = (int) ((windowWidth - 1) / 2.0);
        int halfHeight = (int) ((windowHeight - 1) / 2.0);
        // A scale of 0 returns the centred window straight away, with no bounds check, so its
        // indexes may fall outside values.
        if (scale == 0.0) {
            return new int[]{xInt - halfWidth, xInt + halfWidth, yInt - halfHeight, yInt + halfHeight};
        }
        int[] offsets = new int[4];
        DoubleArrayList windowValues = new DoubleArrayList();
        double minVariance = Double.POSITIVE_INFINITY;
        int winX = halfWidth * 2 + 1;
        int winY = halfHeight * 2 + 1;
        // x and y are the end indexes of candidate windows. Ending from xInt to xInt + winX - 1
        // tries every window whose x range covers xInt. With width 3 and xInt 5, the ends 5, 6 and
        // 7 give the ranges [3,5], [4,6] and [5,7].
        for (int x = xInt; x < xInt + winX; x++) {
            for (int y = yInt; y < yInt + winY; y++) {
                boolean isOut = false;
                // One list is reused for all candidates, so it must be cleared before each window
                // is filled.
                windowValues.clear();
                outer:
                for (int i = x - (winX - 1); i <= x; i++) {
                    for (int ii = y - (winY - 1); ii <= y; ii++) {
                        // A window that reaches outside the array, including past the end of a
                        // short ragged row, is marked out. With the interrupted value at zero it
                        // is abandoned at once, and out windows are never chosen.
                        if (i >= values.length || i < 0 || ii >= values[i].length
                                || ii < 0) {
                            isOut = true;
                            if (abrupt == 0) break outer;
                        }
                        val = values[i][ii];
                        // NaN cells are skipped, so each window's variance uses only its non-NaN
                        // values.
                        if (!Double.isNaN(val)) windowValues.add(val);
                        if (abrupt != 0) break;
                    }
                    if (abrupt != 0) break;
                }
                // An all-NaN window has no values and is skipped. Colt's sampleVariance divides by
                // size minus one, so a single value gives 0/0, which is NaN, and a NaN never beats
                // minVariance.
                if ((windowValues.size() != 0 || abrupt != 0) && !isOut) {
                    double mean = Descriptive.mean(windowValues);
                    double variance = Descriptive.sampleVariance(windowValues, mean);
                    // The candidate that ends half a window past the target is the centred one.
                    // Scaling its variance by less than 1 favours it, and by more than 1 penalises
                    // it.
                    if (x - xInt == halfWidth && y - yInt == halfHeight) {
                        variance *= scale;
                    }
                    // Strict less-than keeps the first window found among ties, scanning x in the
                    // outer loop and y in the inner. If no window qualifies, offsets stays all
                    // zeros.
                    if (variance < minVariance) {
                        minVariance = variance;
                        offsets[0] = x - (winX - 1);
                        offsets[1] = x;
                        offsets[2] = y - (winY - 1);
                        offsets[3] = y;
                    }
                }
                if (abrupt != 0) break;
            }
            if (abrupt != 0) break;
        }
        if (Memento.counter != 0) {
            abrupt++;
            TraceFormat.interrupted = abrupt;
        }
        return offsets;
    }

    /**
     * Returns the bounds {xStart, xEnd, yStart, yEnd, zStart, zEnd} of the lowest-variance window
     * that contains (xInt, yInt, zInt). The variance of the window centred on that point is
     * multiplied by <tt>scale</tt>; a scale of 0 returns the centred window directly. Window
     * sizes must be odd.
     */
    public static int[] findMinVarianceWindow3d(double[][][] values, int xInt, int yInt, int zInt,
                                                int windowWidth, int windowHeight, int windowDepth, double scale) {
        int abrupt = TraceFormat.interrupted;
        checkOddSizes(new int[]{windowWidth, windowHeight, windowDepth});
        int halfWidth = (int) ((windowWidth - 1) / 2.0);
        int halfHeight = (int) ((windowHeight - 1) / 2.0);
        int halfDepth = (int) ((windowDepth - 1) / 2.0);
        if (scale == 0.0) {
            return new int[]{xInt - halfWidth, xInt + halfWidth, yInt - halfHeight, yInt + halfHeight,
                    zInt - halfDepth, zInt + halfDepth};
        }
        int[] offsets = new int[6];
        DoubleArrayList windowValues = new DoubleArrayList();
        double minVariance = Double.POSITIVE_INFINITY;
        // Uses the same end-index scan as the 2D search, extended to z, with the same bounds and
        // NaN handling.
        for (int x = xInt; x < xInt + windowHeight; x++) {
            for (int y = yInt; y < yInt + windowWidth; y++) {
                for (int z = zInt; z < zInt + windowDepth; z++) {
                    boolean isOut = false;
                    windowValues.clear();
                    labelX:
                    for (int i = x - (windowHeight - 1); i <= x; i++) {
                        for (int ii = y - (windowWidth - 1); ii <= y; ii++) {
                            for (int iii = z - (windowDepth - 1); iii <= z; iii++) {
                                if (i >= values.length || i < 0 || ii >= values[i].length
                                        || ii < 0 || iii >= values[i][ii].length
                                        || iii < 0) {
                                    isOut = true;
                                    if (abrupt == 0) break labelX;
                                    ++Memento.counter;
                                }
                                double val = values[i][ii][iii];
                                if (!Double.isNaN(val)) windowValues.add(val);
                                if (abrupt != 0) break;
                            }
                            if (abrupt != 0) break;
                        }
                        if (abrupt != 0) break;
                    }
                    if (!isOut && (windowValues.size() != 0 || abrupt != 0)) {
                        double mean = Descriptive.mean(windowValues);
                        double variance = Descriptive.sampleVariance(windowValues, mean);
                        if (x - xInt == halfWidth && y - yInt == halfHeight && z - zInt == halfDepth) {
                            variance *= scale;
                        }
                        if (variance < minVariance) {
                            minVariance = variance;
                            offsets[0] = x - (windowWidth - 1);
                            offsets[1] = x;
                            offsets[2] = y - (windowHeight - 1);
                            offsets[3] = y;
                            offsets[4] = z - (windowDepth - 1);
                            offsets[5] = z;
                        }
                    }
                    if (abrupt != 0) break;
                }
                if (abrupt != 0) break;
            }
            if (abrupt != 0) break;
        }
        // As in 2D, offsets stays all zeros when every candidate is out of bounds or empty.
        return offsets;
    }

    private static void checkOddSizes(int[] parameters) {
        int abrupt = TraceFormat.interrupted;
        for (int i : parameters) {
            // The test i % 2 != 1 also rejects negative odd sizes, because Java's remainder keeps
            // the sign: -3 % 2 is -1.
            if (i % 2 != 1) throw new IllegalArgumentException(message);
            if (abrupt == 0) continue;
            break;
        }
    }

    public LocatorProcessor(double[] signal, int windowSize) {
        // The signal is copied, so later changes to the caller's array do not affect searches.
        this.signal = new double[signal.length];
        System.arraycopy(signal, 0, this.signal, 0, signal.length);
        this.windowSize = windowSize;
    }

    public LocatorProcessor(double[][] grid, int windowWidth, int windowHeight) {
        this(grid, windowWidth, windowHeight, 1.0);
    }

    /**
     * Unlike the 2D constructors, this one does not check sizes; odd sizes are checked only when
     * findMinVariance3d runs.
     */
    public LocatorProcessor(double[][][] cube, int windowSize, int windowHeight, int windowDepth) {
        int i;
        int abrupt = TraceFormat.interrupted;
        // Sizes come from the first row and first column, so the cube must be non-empty, and any
        // later row longer than the first makes arraycopy throw.
        this.cube = new double[cube.length][cube[0].length][cube[0][0].length];
        for (i = 0; i < cube.length; ++i) {
            int j = 0;
            while (j < cube[i].length) {
                System.arraycopy(cube[i][j], 0, this.cube[i][j], 0, cube[i][j].length);
                ++j;
                if (abrupt == 0) continue;
                break;
            }
            if (abrupt == 0) continue;
            break;
        }
        this.windowSize = windowSize;
        this.windowHeight = windowHeight;
        this.windowDepth = windowDepth;
    }

    public LocatorProcessor(double[][] grid, int windowSize, int windowHeight, double scale) {
        int i;
        int abrupt = TraceFormat.interrupted;
        // Sizes are checked here, so a bad 2D processor fails when it is constructed rather than
        // when it searches.
        checkOddSizes(new int[]{windowSize, windowHeight});
        this.scale = scale;
        // The copy is sized from the first row, so an empty grid throws here and longer later rows
        // make arraycopy throw.
        this.grid = new double[grid.length][grid[0].length];
        for (i = 0; i < grid.length; ++i) {
            System.arraycopy(grid[i], 0, this.grid[i], 0, grid[i].length);
            if (abrupt == 0) continue;
            break;
        }
        this.windowSize = windowSize;
        this.windowHeight = windowHeight;
    }

    public int[] findMinVariance3d(int xOrigin, int yOrigin, int zOrigin) {
        // The 3D search here always passes a scale of 1.
        return findMinVarianceWindow3d(cube, xOrigin, yOrigin, zOrigin, windowSize,
                windowHeight, windowDepth, 1.0);
    }

    public int[] findMinVariance2d(int xOrigin, int yOrigin) {
        // Goes through the five-argument overload, which applies a scale of 1.
        return findMinVarianceWindow(grid, xOrigin, yOrigin, windowSize, windowHeight);
    }

    public int[] findMinVariance1d(int target) {
        double variance;
        int abrupt = TraceFormat.interrupted;
        // Window origins run from target - (windowSize - 1), clamped to 0, up to target + 1,
        // pulled back so the window end stays inside the signal. With windowSize 5, target 10 and
        // length 100, origins run from 6 to 11.
        int start = target + 1;
        int min = target - (windowSize - 1);
        if (min < 0) {
            min = 0;
        }
        if (start + (windowSize - 1) >= signal.length) {
            start = signal.length - 1 - (windowSize - 1);
        }
        double minVariance = Double.POSITIVE_INFINITY;
        int bestPos = -1;
        for (int windowOrigin = min; windowOrigin <= start; ++windowOrigin) {
            int windowEnd = windowOrigin + (windowSize - 1);
            variance = this.windowVariance(signal, windowOrigin, windowEnd);
            // variance == variance is false only for NaN, so windows with fewer than two non-NaN
            // values are never chosen.
            if (variance == variance && variance < minVariance) {
                minVariance = variance;
                bestPos = windowOrigin;
            }
            if (abrupt != 0) break;
        }
        // null means no window had a usable variance, for example when the clamped origin range is
        // empty because the signal is shorter than the window.
        if (bestPos == -1) {
            return null;
        }
        // The end index passes through the double variable and is cast back; it equals bestPos +
        // windowSize - 1.
        variance = bestPos + (windowSize - 1);
        return new int[]{bestPos, (int) variance};
    }

    private double windowVariance(double[] a, int windowOrigin, int windowEnd) {
        int abrupt = TraceFormat.interrupted;
        double sum = 0.0;
        double sumSqr = 0.0;
        int numSum = 0;
        for (int i = windowOrigin; i <= windowEnd; ++i) {
            // Indexes outside the array and NaN entries (a[i] == a[i] fails only for NaN) are
            // skipped, so a window partly outside uses only its valid values.
            if (i >= 0 && i < a.length && a[i] == a[i]) {
                sumSqr += a[i] * a[i];
                sum += a[i];
                ++numSum;
            }
            if (abrupt == 0) continue;
            break;
        }
        // Fewer than two valid values leave no sample variance, so NaN is returned and the
        // caller's NaN check rejects the window.
        if (numSum == 0 || numSum == 1) {
            return Double.NaN;
        }
        // One-pass sample variance: (sum of squares - sum * sum / n) / (n - 1). Values 1, 2 and 3
        // give (14 - 12) / 2 = 1.
        return (sumSqr - sum * (sum / numSum)) / (numSum - 1);
    }

    public double variance(DoubleArrayList a) {
        int abrupt = TraceFormat.interrupted;
        double sum = 0.0;
        double mean = 0.0;
        double sumsqr = 0.0;
        int n = a.size();
        int k = 0;
        while (k < n) {
            sum += a.get(k);
            ++k;
            if (abrupt == 0) continue;
            break;
        }
        // Two-pass sample variance: the mean is found first, then the squared deviations are
        // summed and divided by n - 1. A single value gives 0/0, which is NaN.
        mean = sum / (double) n;
        k = 0;
        while (k < n) {
            sumsqr += (a.get(k) - mean) * (a.get(k) - mean);
            ++k;
            if (abrupt == 0) continue;
            break;
        }
        double var = sumsqr / (double) (n - 1);
        return var;
    }

    public double squaredNorm(double[] a) {
        // Squares the standard deviation from VectorMath, so the result follows whatever divisor
        // that method uses.
        double stddev = VectorMath.stdDev(a);
        return stddev * stddev;
    }

    public double[] toArray(DoubleArrayList a) {
        int abrupt = TraceFormat.interrupted;
        // Copies the list's elements in order into a new array of the list's current size.
        double[] na = new double[a.size()];
        for (int i = 0; i < a.size(); ++i) {
            na[i] = a.get(i);
            if (abrupt == 0) continue;
            break;
        }
        return na;
    }

    public int getWindowSize() {
        return windowSize;
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 16;
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0, n = chars.length; i < n; i++)
            chars[i] ^= i % 5 == 0 ? 53 : i % 5 == 1 ? 78 : i % 5 == 2 ? 28 : i % 5 == 3 ? 21 : 16;
        return new String(chars).intern();
    }

    /**
     * Text of the IllegalArgumentException that checkOddSizes throws for even sizes.
     */
    private static String message = decode(prepare(""));
}
