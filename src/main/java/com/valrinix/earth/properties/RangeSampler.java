/*
 * Gathers the values of a FixedDimensionResult that lie in a box around a point, as an
 * ArrayEvaluator. compute(double, double, double) asks each of the first three axis sequences for
 * the range within plus or minus its half-width of the point, visits every combination of those
 * axis values with i outermost and k innermost, and reads each value from the model, optionally
 * dropping NaNs. compute(int, int, int) turns grid indices into axis values with sequences
 * captured at construction and goes through evaluateCopy.
 */
package com.valrinix.earth.properties;

import cern.colt.list.DoubleArrayList;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.util.math.DoubleRange;

import org.apache.commons.collections.primitives.DoubleIterator;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Pulls out the values of a FixedDimensionResult within a range around a point.
 */
public class RangeSampler extends ArrayEvaluator {
    private final FixedDimensionResult model;
    private final double extentI;
    private final double extentJ;
    private final double extentK;
    private final boolean ignoreNaN;
    private final DoubleRange axisI;
    private final DoubleRange axisJ;
    private final DoubleRange axisK;
    /**
     * Field names for toString, built at class load through the character helpers; toString uses
     * them in a different order from the array's.
     */
    private static String[] labels = {unscramble(toScrambled("")), unscramble(toScrambled("")),
            unscramble(toScrambled("")), unscramble(toScrambled("")),
            unscramble(toScrambled(""))};

    /**
     * Uses the same half-width on all three axes, widened from int to double.
     */
    public RangeSampler(FixedDimensionResult model, int subsetSize, boolean ignoreNaN) {
        this(model, subsetSize, subsetSize, subsetSize, ignoreNaN);
    }

    /**
     * Extents are half-widths in axis coordinates.
     */
    public RangeSampler(FixedDimensionResult model, double extentI, double extentJ, double extentK,
                        boolean ignoreNaN) {
        this.model = model;
        this.extentI = extentI;
        this.extentJ = extentJ;
        this.extentK = extentK;
        this.ignoreNaN = ignoreNaN;
        // Axis sequences are read once here for the index-to-value lookup in compute(int, int,
        // int), while compute(double, double, double) re-reads the extents on every call.
        axisI = ((Extent) model.getExtents().get(0)).getSequence();
        axisJ = ((Extent) model.getExtents().get(1)).getSequence();
        axisK = ((Extent) model.getExtents().get(2)).getSequence();
    }

    @Override
    public double[] compute(double i, double j, double k) {
        Extent2 ex = model.getExtents();
        DoubleRange rangeI = ((Extent) ex.get(0)).getSequence().rangeBetween(i - extentI, i + extentI);
        DoubleRange rangeJ = ((Extent) ex.get(1)).getSequence().rangeBetween(j - extentJ, j + extentJ);
        DoubleRange rangeK = ((Extent) ex.get(2)).getSequence().rangeBetween(k - extentK, k + extentK);
        // The product of interval counts only sets the list's starting capacity; the list holds
        // just the values actually added.
        DoubleArrayList values =
                new DoubleArrayList(rangeI.countIntervals() * rangeJ.countIntervals() *
                        rangeK.countIntervals());
        DoubleIterator iterI = rangeI.doubleIterator();
        while (iterI.hasNext()) {
            double ii = iterI.next();
            DoubleIterator iterJ = rangeJ.doubleIterator();
            while (iterJ.hasNext()) {
                double jj = iterJ.next();
                DoubleIterator iterK = rangeK.doubleIterator();
                while (iterK.hasNext()) {
                    double kk = iterK.next();
                    double value = model.getValue(ii, jj, kk);
                    // With ignoreNaN set, NaN values are skipped, so the result can be shorter
                    // than the number of grid points visited, down to an empty array.
                    if (ignoreNaN && Double.isNaN(value)) {
                        continue;
                    }
                    values.add(value);
                }
            }
        }
        // Trimming makes elements() return an array exactly as long as the number of values added.
        values.trimToSize();
        return values.elements();
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append(labels[3], ignoreNaN).append(labels[2], extentI)
                .append(labels[1], extentJ).append(labels[4], extentK).append(labels[0], model.getExtents())
                .toString();
    }

    @Override
    public double[] compute(int i, int j, int k) {
        // Indices are converted to axis values before sampling, and the call goes through
        // evaluateCopy rather than straight to compute(double, double, double).
        return evaluateCopy(axisI.valueAtIndex(i), axisJ.valueAtIndex(j),
                axisK.valueAtIndex(k));
    }

    /**
     * Only a single-character input is XORed with 113; any other length comes back as its
     * characters unchanged.
     */
    private static char[] toScrambled(String s) {
        char[] chars = s.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 113);
        }

        return chars;
    }

    /**
     * XORs each character in place with a key picked by position modulo 5, cycling through 86, 55,
     * 114, 86 and 113, then interns the resulting string.
     */
    private static String unscramble(char[] chars) {
        int length = chars.length;

        for (int i = 0; length > i; ++i) {
            char c = chars[i];
            char key = 0;
            switch (i % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 113;
            }

            chars[i] = (char) (c ^ key);
        }

        return (new String(chars)).intern();
    }
}
