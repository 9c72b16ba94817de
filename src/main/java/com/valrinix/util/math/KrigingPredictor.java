/*
 * Fits a kriging model to 2-D samples: a map from Point2 to Double observations, a list of
 * PointFeature basis functions and a covariance combiner. getInstance memoises predictors in a
 * static three-level map keyed by those three objects. The constructor precomputes the feature
 * matrix X, the observation column y and the products yᵀC⁻¹X and XᵀC⁻¹X, which getCoefficients
 * later solves for the trend weights. coefficientsAt adds a query point to the covariance, derives
 * a pair of numbers from the projected inverse, and keeps up to 200 such pairs in a
 * recency-ordered cache that the as… wrappers read through this instance.
 */
package com.valrinix.util.math;

import com.valrinix.util.serialisation.Memento;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Kriging / Gaussian process core routines and memoized instances.
 */
public class KrigingPredictor {
    private KrigingPredictor(Map sampleMap, List featureList, AbstractCombiner combinerRef) {

        // Validation runs first, so a predictor is never built from empty inputs or from more
        // features than samples.
        validateInputs(sampleMap, featureList);

        this.observations = sampleMap;
        this.basisFunctions = featureList;
        this.model = combinerRef;

        // Pre-calculate X Matrix for later reuse
        // X has one column per feature, and a row for each input point
        Point2[] inputArray = (Point2[]) sampleMap.keySet().toArray(new Point2[0]);
        // X has one row per sample and one column per feature. The rows of X, y and the covariance
        // all follow the map's key iteration order, so the map must not change between these steps
        // or after construction.
        int numRows = inputArray.length;
        int numCols = featureList.size();

        double[][] tempValues = new double[numRows][numCols];
        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < numCols; j++) {
                PointFeature currFeature = (PointFeature) featureList.get(j);
                tempValues[i][j] = currFeature.valueAt(inputArray[i]);
                if (AbstractCombiner.skipChecks) {
                    break;
                }
            }
            if (AbstractCombiner.skipChecks) {
                break;
            }
        }
        featureMatrix = new Matrix(tempValues);

        // Create vector of target observations: y
        double[] targetArray = new double[numRows];
        int tempIndex = 0;
        Point2[] inputCopy = inputArray;
        for (int i = 0, l = inputCopy.length; i < l; i++) {
            Point2 currPoint = inputCopy[i];
            // Each target is unboxed from a Double, so a null or non-Double value fails here.
            targetArray[tempIndex++] = ((Double) sampleMap.get(currPoint)).doubleValue();
            if (AbstractCombiner.skipChecks) {
                break;
            }
        }
        // Matrix(double[]) makes a 1×n row; transposing gives the n×1 column y that later products
        // need.
        observationVector = new Matrix(targetArray).transpose();

        // Create correlation between data
        // Calculate XT sigma^-1 X
        Matrix invCovMatrix = model.combineAll(sampleMap.keySet()).inverse();
        Matrix controlMatrix = invCovMatrix.multiply(featureMatrix);
        // With n samples and p features, gradientTerm is the 1×p product yᵀC⁻¹X and hessianTerm is
        // the p×p product XᵀC⁻¹X.
        gradientTerm = observationVector.transpose().multiply(controlMatrix);
        hessianTerm = featureMatrix.transpose().multiply(controlMatrix);

        // Initialize cache for storing already calculated points
        basisCache = new TreeMap();
        // TreeMap uses natural ordering here, so Point2 keys must be Comparable.
        recentKeys = new LinkedList();
    }


    private Map observations;
    private List basisFunctions;
    private AbstractCombiner model;

    private Matrix featureMatrix;
    private Matrix observationVector;
    private Matrix gradientTerm;
    private Matrix hessianTerm;

    /**
 * Basis cache.
 */
    private TreeMap basisCache;
    private LinkedList recentKeys;

    /**
     * Requiring no more features than samples keeps XᵀC⁻¹X from being built out of fewer rows than
     * it has columns.
     */
    private void validateInputs(Map sampleMap, List featureList) {
        if (sampleMap.keySet().size() == 0)
            throw new IllegalArgumentException(strings[1]);
        if (featureList.size() == 0)
            throw new IllegalArgumentException(strings[3]);
        if (featureList.size() > sampleMap.keySet().size()) {
            StringBuffer msg = new StringBuffer();
            msg.append(strings[5]);
            msg.append(sampleMap.keySet().size());
            msg.append(strings[4]);
            msg.append(featureList.size());
            msg.append(strings[2]);
            throw new IllegalArgumentException(msg.toString());
        }

    }

    public static KrigingPredictor getInstance(Map sampleMap, List featureList, AbstractCombiner combinerRef) {

        // Keys are matched by equals and hashCode, so equal sample maps and equal feature lists
        // share one predictor. If the constructor throws, the intermediate maps already inserted
        // stay in the cache.
        if (!cache.containsKey(sampleMap)) {
            cache.put(sampleMap, new HashMap());
        }
        Map functionMap = (Map) cache.get(sampleMap);
        if (!functionMap.containsKey(featureList)) {
            functionMap.put(featureList, new HashMap());
        }
        Map modelMap = (Map) functionMap.get(featureList);
        if (!modelMap.containsKey(combinerRef)) {
            modelMap.put(combinerRef, new KrigingPredictor(sampleMap, featureList, combinerRef));
        }

        return (KrigingPredictor) modelMap.get(combinerRef);
    }

    /**
 * Cache of instances.
 */
    private static final Map cache = Collections.synchronizedMap(new HashMap());

    public static void clearCache() {
        cache.clear();
    }

    /**
     * Counts predictors by summing the sizes of the innermost combiner maps.
     */
    public static int cacheSize() {
        int size = 0;

        for (Iterator i = cache.keySet().iterator(); i.hasNext();) {
            Map functionMap = (Map) cache.get(i.next());
            for (Iterator j = functionMap.keySet().iterator(); j.hasNext();) {
                Map modelMap = (Map) functionMap.get(j.next());
                size += modelMap.size();
                if (AbstractCombiner.skipChecks) {
                    return size;
                }
            }
            if (AbstractCombiner.skipChecks) {
                return size;
            }
        }

        return size;
    }

    /**
 * Evaluate the Kriging interpolation result for a given sample point.
 */
    double[] coefficientsAt(Point2 newPoint) {
        boolean skip = AbstractCombiner.skipChecks;

        // On a miss, the covariance is rebuilt over the query point followed by every sample in
        // key order, giving an (n+1)×(n+1) matrix whose first row and column belong to the query
        // point.
        if (!basisCache.containsKey(newPoint)) {
            // Inversion of covariance matrix
            ArrayList allPoints = new ArrayList();
            allPoints.add(newPoint);
            allPoints.addAll(this.observations.keySet());
            Matrix invCovMatrix = model.combineAll(allPoints).inverse();

            // f_* vector for new point
            int numCols = basisFunctions.size();
            double[] tempValues = new double[numCols];
            for (int i = 0; i < numCols; i++) {
                PointFeature currFeature = (PointFeature) basisFunctions.get(i);
                tempValues[i] = currFeature.valueAt(newPoint);
                if (skip) {
                    break;
                }
            }
            // The query point's feature row is stacked on X to give an (n+1)×p matrix F, in the
            // same row order as the augmented covariance.
            Matrix basisMatrix = new Matrix(tempValues).appendRows(this.featureMatrix);
            Matrix cInv_f = invCovMatrix.multiply(basisMatrix);
            Matrix cInv_fT = cInv_f.transpose();

            // Calculate term [cInv_f * (fT cInv_f)^-1 * cInv_fT]
            Matrix augTerm = cInv_f.multiply(cInv_fT.multiply(basisMatrix).inverse()).multiply(cInv_fT);
            // Row 0 of C⁻¹ − C⁻¹F(FᵀC⁻¹F)⁻¹FᵀC⁻¹ splits into the query's own entry (pivot) and its
            // n weights against the samples.
            Matrix firstRow = invCovMatrix.subtract(augTerm).sliceRows(0, 1);
            double pivot = firstRow.get(0, 0);
            Matrix rest = firstRow.sliceColumns(1, firstRow.getCols());

            // For pivot 0.5 and rest·y = 1, the stored pair is {1/0.25, −1/0.5} = {4, −2}; a zero
            // pivot yields infinities rather than an exception.
            double valArg1 = 1 / (pivot * pivot);
            double valArg2 = -rest.multiply(observationVector).get(0, 0) / pivot;

            basisCache.put(newPoint, new double[]{valArg1, valArg2});

            if (!basisCache.containsKey(newPoint)) {
                System.out.println(strings[0]);
            }
        }

        double[] retValue = (double[]) basisCache.get(newPoint);

        // Moving the point to the front keeps recentKeys ordered from most to least recently used,
        // whether or not it was a cache hit.
        recentKeys.remove(newPoint);
        recentKeys.addFirst(newPoint);

        // Evicting the tail whenever the list exceeds 200 keeps both the list and basisCache at no
        // more than 200 points.
        if (recentKeys.size() > 200) {
            // Drop the least recently used point
            Point2 key = (Point2) recentKeys.removeLast();
            basisCache.keySet().remove(key);
        }

        // A fresh array is returned so callers cannot alter the cached pair.
        double[] result = new double[]{retValue[0], retValue[1]};
        if (Memento.guardCounter != 0) {
            AbstractCombiner.skipChecks = !skip;
        }
        return result;
    }

    public PointFeature asValueFunction() {
        return new SecondComponentFunction(this);
    }

    public PointFeature asVarianceFunction() {
        return new ComponentFunction(this);
    }

    public PointFeature asDerivativeFunction() {
        return new SqrtTerm(this);
    }

    public PointMapper asCovarianceFunction(double distance) {
        return new ConfidenceBand(this, distance);
    }

    /**
     * The trend weights are computed before the wrapper is built, using the same basis list as the
     * constructor.
     */
    public PointFeature asTrendFunction() {
        return new WeightedSumFunction2(getCoefficients(), basisFunctions);
    }

    /**
     * Stays null until the first getCoefficients call; it depends only on terms fixed in the
     * constructor, so it is never recomputed.
     */
    private double[] coefficients;

    public double[] getCoefficients() {
        if (coefficients == null) {
            // Solves (XᵀC⁻¹X)β = (yᵀC⁻¹X)ᵀ and copies the p×1 result into a plain array.
            Matrix localCoefficients = hessianTerm.solve(gradientTerm.transpose());

            coefficients = new double[localCoefficients.getRows()];
            for (int i = 0; i < coefficients.length; i++) {
                coefficients[i] = localCoefficients.get(i, 0);
                if (AbstractCombiner.skipChecks) {
                    break;
                }
            }
        }

        return coefficients;
    }

    private static char[] toMaskedChars(String value) {
        char[] result = value.toCharArray();
        if (result.length ==  1) {
            result[0] = (char) (result[0] ^ 26);
        }
        return result;
    }

    private static String decodeString(char[] buffer) {
        for (int z = 0, len = buffer.length; z < len; z++) {
            int key = 34;
            switch (z % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 26;
                    break;
            }
            buffer[z] = (char) (buffer[z] ^ key);
        }
        return new String(buffer).intern();
    }

    /**
     * Built once at class load; validateInputs and coefficientsAt take their messages from here by
     * index.
     */
    private static String[] strings = new String[]{
            decodeString(toMaskedChars("")),
            decodeString(toMaskedChars("")),
            decodeString(toMaskedChars("")),
            decodeString(toMaskedChars("")),
            decodeString(toMaskedChars("")),
            decodeString(toMaskedChars(""))
    };
}
