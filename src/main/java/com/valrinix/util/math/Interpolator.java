package com.valrinix.util.math;

import com.valrinix.util.TextFormats;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Random;

/**
 * Base class for interpolation functions that fit one-dimensional
 * data tables.
 *
 */
public abstract class Interpolator {

    /** The underlying data. */
    protected double[][] table;

    /** The number of intervals between the data points. */
    protected int segmentCount;

    /** The smallest y value of the data. */
    protected double min;

    /** The largest y value of the data. */
    protected double max;
    private static String[] encodedStrings = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")) };

    private static Random rng = new Random(641);
    static final Comparator comparator = new FirstElementComparator();

    /**
     * Loads a cubic spline interpolator from a file of x/y points.
     *
     * @param pointsFile the text file containing x/y points
     * @return a cubic spline interpolator
     */
    public static CubicSplineInterpolator load(File pointsFile) throws IOException {
        return Interpolator.load(pointsFile, false);
    }

    /**
     * Loads an interpolator from a file.
     * @param pointsFile the text file containing x/y points
     * @param asStraightTable true for a {@link ClampedLinearInterpolation}, false for a cubic spline
     * @return the interpolator
     */
    public static CubicSplineInterpolator load(File pointsFile, boolean asStraightTable) throws IOException {
        ArrayList pointList = readPoints(pointsFile);
        return asStraightTable ? new ClampedLinearInterpolation(pointList) : new CubicSplineInterpolator(pointList);
    }

    /**
     * Loads a clamped interpolator from a points file.
     * @param pointsFile the text file containing x/y points
     * @return the clamped interpolator
     */
    public static ClampedInterpolation loadAsStepTable(File pointsFile) throws IOException {
        ArrayList pointList = readPoints(pointsFile);
        return new ClampedInterpolation(pointList);
    }

    /**
     * Reads points from a text file, parsing delimited x/y pairs in ascending order of x.
     * @param pointsFile the file to read
     * @return a list of double[2] point arrays
     * @throws FileNotFoundException if the file does not exist
     * @throws IOException if a read error occurs
     */
    private static ArrayList readPoints(File pointsFile) throws FileNotFoundException, IOException {
        boolean halt = LoopControl.stop;
        ArrayList pointList = new ArrayList();
        BufferedReader reader = new BufferedReader(new FileReader(pointsFile));

        try {
            String line = reader.readLine();

            do {
                if (line == null) {
                    break;
                }

                String[] fields = line.split(encodedStrings[13]);
                double[] xy = new double[2];
                if (fields.length >= 2) {
                    try {
                        xy[0] = Double.parseDouble(fields[0]);
                        xy[1] = Double.parseDouble(fields[1]);
                        if (pointList.size() > 0 && xy[0] <= ((double[]) pointList.get(pointList.size() - 1))[0])
                            throw new RuntimeException(encodedStrings[14] + pointsFile.getAbsolutePath() + encodedStrings[5] + xy[0] + encodedStrings[8] + ((double[]) pointList.get(pointList.size() - 1))[0] + encodedStrings[9] + TextFormats.ordinal(pointList.size() + 1) + encodedStrings[7]);

                        pointList.add(xy);
                    } catch (NumberFormatException nfe) {
                        // lines that do not parse as numbers are skipped
                    }
                }

                line = reader.readLine();
            } while (!halt);
        } finally {
            reader.close();
        }

        if (pointList.size() < 2)
            throw new RuntimeException((pointList.size() == 0 ? encodedStrings[6] : encodedStrings[10]) + encodedStrings[12] + pointsFile.getAbsolutePath() + encodedStrings[11]);
        return pointList;
    }

    /**
     * Creates an interpolator from an unsorted list of points, averaging the y values of repeated x values.
     * @param data the list of double[2] data points
     */
    public Interpolator(ArrayList data) {
        this(data, false);
    }

    /**
     * Creates an interpolator from an unsorted list of points, optionally adding Gaussian jitter to repeated x values.
     * @param data the list of double[2] data points
     * @param applyGaussianBiasCorrection true to randomly offset repeated x values
     */
    public Interpolator(ArrayList data, boolean applyGaussianBiasCorrection) {
        this(data, applyGaussianBiasCorrection, 1.0E-6D);
    }

    /**
     * Creates an interpolator from an unsorted list of points, with configurable Gaussian jitter scale.
     * Duplicate x values are either jittered or averaged depending on the jitter flag.
     * @param data the list of double[2] data points
     * @param applyGaussianJitter true to apply a Gaussian offset to x to prevent duplicates
     * @param intervalSeparation standard deviation of the Gaussian jitter; zero disables the jitter
     */
    public Interpolator(ArrayList data, boolean applyGaussianJitter, double intervalSeparation) {
        boolean halt = LoopControl.stop;
        this.segmentCount = 0;
        this.min = Double.POSITIVE_INFINITY;
        this.max = Double.NEGATIVE_INFINITY;
        if (intervalSeparation == 0.0D) {
            applyGaussianJitter = false;
        }

        ArrayList ordered = new ArrayList(data);
        Collections.sort(ordered, comparator);

        countSegments:
        {
            if (applyGaussianJitter) {
                this.segmentCount = ordered.size() - 1;
                if (!halt)
                    break countSegments;
            }

            this.segmentCount = 0;
            double match1 = ((double[]) ordered.get(0))[0];

            for (Iterator it = ordered.iterator(); it.hasNext(); ) {
                double[] point = (double[]) it.next();
                if (point[0] != match1) {
                    this.segmentCount++;
                }

                match1 = point[0];
                if (halt)
                    break;
            }
        }

        this.table = new double[this.segmentCount + 1][2];
        double[] weights = new double[this.segmentCount + 1];
        int idx = -1;
        double previousX = ((double[]) ordered.get(0))[0] - 1.0;

        for (Iterator it = ordered.iterator(); it.hasNext(); ) {
            double[] point = (double[]) it.next();
            addPoint:
            {
                if (point[0] != previousX) {
                    ++idx;
                    this.table[idx][0] = point[0];
                    this.table[idx][1] = point[1];
                    weights[idx] = 1.0D;
                    if (!halt)
                        break addPoint;
                }

                if (applyGaussianJitter) {
                    ++idx;
                    this.table[idx][0] = point[0] + rng.nextGaussian() * intervalSeparation;
                    this.table[idx][1] = point[1];
                    weights[idx] = 1.0D;
                    if (halt) {
                        this.table[idx][1] += point[1];
                        ++weights[idx];
                    }
                } else {
                    this.table[idx][1] += point[1];
                    ++weights[idx];
                }
            }

            previousX = point[0];
            this.min = Math.min(point[1], this.min);
            this.max = Math.max(point[1], this.max);
            if (halt)
                break;
        }

        if (!applyGaussianJitter) {
            for (int k = 0; k <= this.segmentCount; ++k) {
                this.table[k][1] /= weights[k];
                if (halt)
                    break;
            }
        }
    }

    /**
     * Returns the x-width of a segment between consecutive knots.
     * @param i the segment index
     * @return the interval width
     */
    protected double segmentWidth(int i) {
        return this.knotX(i + 1) - this.knotX(i);
    }

    /**
     * Returns the x-coordinate of the knot at the given index.
     * @param i the knot index
     * @return the x value
     */
    protected double knotX(int i) {
        return this.table[i][0];
    }

    /**
     * Returns the y-coordinate of the knot at the given index.
     * @param i the knot index
     * @return the y value
     */
    protected double knotY(int i) {
        return this.table[i][1];
    }

    /**
     * Evaluates the interpolator at all of the given x values.
     * @param values the x values to evaluate
     * @return an array of interpolated y values
     */
    public double[] evaluateAll(double[] values) {
        boolean halt = LoopControl.stop;
        double[] yValues = new double[values.length];

        int i;
        for (i = 0; i < yValues.length; ++i) {
            yValues[i] = this.evaluate(values[i]);
            if (halt)
                break;
        }

        return yValues;
    }

    /**
     * Returns the order of the interpolation function.
     * @return the interpolation order
     */
    public abstract double getOrder();

    /**
     * Returns the number of parameters of this interpolator.
     * @return the parameter count
     */
    public abstract double getParameterCount();

    /**
     * Returns the evaluated value of the interpolator at the given x.
     * @param x the x value
     * @return the interpolated y value
     */
    public abstract double evaluate(double x);

    /**
     * Returns the first derivative of the interpolator at the given x.
     * @param x the x value
     * @return the derivative
     */
    public abstract double derivative(double x);

    /**
     * Recursively searches for the segment containing the given x within knot indices low..high.
     * @param x the value to locate
     * @param low lower bracket index
     * @param high upper bracket index
     * @return the segment index containing x
     */
    protected int searchInterval(double x, int low, int high) {
        assert x >= this.knotX(low) && x < this.knotX(high) : encodedStrings[0] + x + encodedStrings[1] + low + encodedStrings[2] + high + encodedStrings[3] + this.knotX(low) + encodedStrings[4] + this.knotX(high);
        if (low == high)
            return low;
        if (low == high - 1)
            return low;

        int mid = (low + high) / 2;
        return x < this.knotX(mid) ? this.searchInterval(x, low, mid) : this.searchInterval(x, mid, high);
    }

    /**
     * Returns the minimum y value in the interpolated table.
     * @return the minimum y
     */
    public double getMin() {
        return this.min;
    }

    /**
     * Returns the maximum y value in the interpolated table.
     * @return the maximum y
     */
    public double getMax() {
        return this.max;
    }

    private static char[] decodeChars(String encodedString) {
        char[] chars = encodedString.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 56);
        }
        return chars;
    }

    private static String decodeString(char[] input) {
        int len = input.length;
        char[] chars = input;

        for (int i = 0; (len = len) > i; ++i) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 56;
            }
            chars[i] = (char) (c ^ key);
        }

        return new String(chars).intern();
    }
}
