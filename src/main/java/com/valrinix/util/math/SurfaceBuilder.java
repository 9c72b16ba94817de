/*
 * Fits a surface to scattered 2-D samples as a weighted sum of basis functions, by generalized
 * least squares with a sample covariance supplied by a pluggable kernel. Every mutator calls
 * invalidate, which drops the cached coefficient solution and the per-fractile solvers. build,
 * coefficients and fitAt therefore recompute lazily after any change. fitAt keeps one Solver per
 * fractile, and the three bound methods wrap it with blend weights 0, 0.5 and 1.
 */
package com.valrinix.util.math;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class SurfaceBuilder {
    private AbstractCombiner kernel;
    /**
     * Coefficient column from the last solve. Null means stale and forces solve on the next build
     * or coefficients call.
     */
    private Matrix solution = null;
    /**
     * A TreeMap orders samples by location, so Point2 keys must be comparable. Adding an existing
     * location replaces its value, and the key order fixes the row order in solve.
     */
    private final Map samples = new TreeMap();
    /**
     * Maps each fractile to its Solver. It is emptied by invalidate.
     */
    private final TreeMap cache = new TreeMap();
    private ArrayList functions = new ArrayList();
    private static String[] messages = new String[] { decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")) };

    public SurfaceBuilder() {
        this.kernel = new ConstantKernel();
        this.invalidate();
    }

    public void addSample(Point2 location, double value) {
        this.invalidate();
        this.samples.put(location, value);
    }

    public void removeSample(Point2 location) {
        this.samples.keySet().remove(location);
        this.invalidate();
    }

    public void clearSamples() {
        this.samples.clear();
        this.invalidate();
    }

    public void addFunction(PointFeature fn) {
        this.functions.add(fn);
        this.invalidate();
    }

    public void removeFunction(PointFeature fn) {
        this.functions.remove(fn);
        this.invalidate();
    }

    public void clearFunctions() {
        this.functions = new ArrayList();
        this.invalidate();
    }

    public void setKernel(AbstractCombiner kernel) {
        this.kernel = kernel;
        this.invalidate();
    }

    public PointFeature build() {
        this.validate();
        if (this.solution == null) {
            this.solve();
        }

        // build hands over a copy of the function list, so later addFunction or removeFunction
        // calls do not alter the returned function's basis. invalidate only nulls the solution
        // field, so a function returned earlier keeps its matrix.
        ArrayList fnsList = new ArrayList();
        fnsList.addAll(this.functions);
        return new WeightedSumFunction(this.solution, fnsList);
    }

    public PointMapper fitAt(double fractile) {
        this.validate();
        // The double fractile is boxed as a Double key. A cached Solver is reused until a mutator
        // clears the cache.
        if (this.cache.get(fractile) == null) {
            this.cache.put(fractile, new Solver(this.samples, this.functions,
                    this.kernel, fractile));
        }

        return (PointMapper) this.cache.get(fractile);
    }

    public PointFeature minBound(double fractile) {
        return new WeightedBlendFunction(this.fitAt(fractile), 0.0D);
    }

    public PointFeature maxBound(double fractile) {
        return new WeightedBlendFunction(this.fitAt(fractile), 1.0D);
    }

    public PointFeature medianBound(double fractile) {
        return new WeightedBlendFunction(this.fitAt(fractile), 0.5D);
    }

    /**
     * Returns one coefficient per function, in the order the functions were added, read from
     * column 0 of the solution.
     */
    public double[] coefficients() {
        boolean tmp = AbstractCombiner.enabled;
        this.validate();
        if (this.solution == null) {
            this.solve();
        }

        int size = this.functions.size();
        double[] arr = new double[size];

        for (int i = 0; i < size; ++i) {
            arr[i] = this.solution.get(i, 0);
            if (tmp) {
                break;
            }
        }

        return arr;
    }

    private void solve() {
        boolean tmp = AbstractCombiner.enabled;
        this.validate();
        // The locations come out in TreeMap key order, and the value and function loops walk this
        // same array. Row r of the values, the function matrix and the kernel matrix therefore all
        // describe the same sample.
        Point2[] locations = (Point2[]) this.samples.keySet().toArray(new Point2[0]);
        int nloc = locations.length;

        int nfn = this.functions.size();
        // The kernel turns the locations into the covariance matrix C, which is inverted below to
        // weight the fit, so it must be non-singular.
        Matrix cmtrx = this.kernel.combine(locations);
        double[] lhsArr = new double[nloc];
        int i = 0;
        Point2[] keys = locations;
        int keyCount = locations.length;

        for (int j = 0; j < keyCount; ++j) {
            Point2 pt = keys[j];
            double val = ((Double) this.samples.get(pt)).doubleValue();
            lhsArr[i++] = val;
            if (tmp) {
                break;
            }
        }

        // The sample values become the nloc×1 column y. fnMtrx below is F, with one row per sample
        // and one column per function (nloc×nfn).
        Matrix lhs = (new Matrix(lhsArr)).transpose();
        double[][] rhsArr = new double[nloc][nfn];

        int row;
        int fn;
        for (row = 0; row < nloc; ++row) {
            for (fn = 0; fn < nfn; ++fn) {
                rhsArr[row][fn] = ((PointFeature) this.functions.get(fn))
                        .valueAt(locations[row]);
                if (tmp) {
                    break;
                }
            }

            if (tmp) {
                break;
            }
        }

        Matrix fnMtrx = new Matrix(rhsArr);
        Matrix inverse = cmtrx.inverse();

        // generalized least squares: (F^T C^-1 F) x = F^T C^-1 y
        Matrix weighted = fnMtrx.transpose().multiply(inverse);
        Matrix rhs = weighted.multiply(lhs);
        // FᵀC⁻¹F is nfn×nfn, which is why validate demands at least as many samples as functions.
        // Example: 3 samples and 2 functions give a 2×2 system whose solution is a 2×1 coefficient
        // column.
        this.solution = weighted.multiply(fnMtrx).solve(rhs);
    }

    /**
     * Throws when there are no samples, no functions, or more functions than samples. build,
     * fitAt, coefficients and solve all call it first, so each rejects these states before any
     * matrix work.
     */
    private void validate() {
        if (this.samples.keySet().size() == 0) {
            throw new IllegalArgumentException(messages[2]);
        } else if (this.functions.size() == 0) {
            throw new IllegalArgumentException(messages[5]);
        } else if (this.functions.size() > this.samples.keySet().size()) {
            throw new IllegalArgumentException(messages[1] + this.samples.keySet().size()
                    + messages[4] + this.functions.size() + messages[3]);
        }
    }

    private static void printMatrix(Matrix mtrx) {
        boolean tmp = AbstractCombiner.enabled;
        System.out.println(messages[6] + mtrx.getRows() + "" + mtrx.getCols() + messages[7]);

        for (int i = 0; i < mtrx.getRows(); ++i) {
            for (int j = 0; j < mtrx.getCols(); ++j) {
                System.out.print(mtrx.get(i, j) + " ");
                if (tmp) {
                    break;
                }
            }

            System.out.println();
            if (tmp) {
                break;
            }
        }

    }

    private static void printValue(double d) {
        System.out.println(messages[0] + d);
    }

    /**
     * The single reset point for derived state. The constructor and every mutator call it.
     */
    private void invalidate() {
        this.solution = null;
        this.cache.clear();
    }

    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 122;
        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++)
            chars[i] ^= (0 == i % 5 ? 95 : (1 == i % 5 ? 76 : (2 == i % 5 ? 53 : (3 == i % 5 ? 88 : 122))));
        return new String(chars).intern();
    }
}
