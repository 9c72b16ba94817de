/*
 * Chooses a small neighbourhood of sample points for a single prediction location. A SampleGrid
 * first supplies candidate points near the location. selectGreedy then adds candidates one at a
 * time to a KrigingInterpolator2 centred on that location, each time taking the candidate with the
 * largest absolute model error. It stops when that error falls below the tolerance or maxPoints
 * points have been chosen. The weight matrix of the final model is kept per thread and can be read
 * back with getLastMatrix.
 */
package com.valrinix.lib.math.kriging;

import cern.colt.Arrays;
import cern.colt.list.DoubleArrayList;
import com.valrinix.lib.math.Matrix;
import com.valrinix.lib.math.kriging.variograms.VariogramModel;

import java.util.HashSet;
import java.util.Iterator;

public class GreedyKriging implements KrigingPredictor2 {

    private static final double DEFAULT_TOLERANCE = 0.01;
    private static final double DEFAULT_FACTOR = 1.5;

    private VariogramModel variogram;
    private double tolerance;
    private int maxPoints;
    private KrigingPredictor2 initialSelector;
    /**
     * Each thread sees only the weights from its own most recent selectGreedy call, and the value
     * is null on a thread that has not made one.
     */
    private ThreadLocal lastMatrix = new ThreadLocal();


    /**
     * Exception messages for the null checks on the variogram (index 0) and the points (index 1).
     */
    private static String[] strings = {

            decodeString(prepareChars("")), //0
            decodeString(prepareChars("")) //1

    };

    public GreedyKriging(SamplePoints points, VariogramModel variogram, double tolerance, int maxPoints, double factor) {
        if (variogram == null)
            throw new IllegalArgumentException(strings[0]);
        if (points == null)
            throw new IllegalArgumentException(strings[1]);

        // A non-positive maxPoints means no limit on how many points are chosen.
        if (maxPoints <= 0)
            maxPoints = Integer.MAX_VALUE;

        this.variogram = variogram;
        this.tolerance = tolerance;
        this.maxPoints = maxPoints;
        this.initialSelector = new SampleGrid(points, variogram, factor, maxPoints, 20);
    }

    public GreedyKriging(SamplePoints points, VariogramModel variogram, int maxPoints) {
        this(points, variogram, DEFAULT_TOLERANCE, maxPoints, DEFAULT_FACTOR);
    }

    @Override
    public SamplePoints predict(double x, double y) {
        int done = NeighborhoodKriging.debugFlag;
        // Copies the grid's neighbourhood into fresh lists, so the greedy step gets its own
        // SamplePoints.
        DoubleArrayList pointx = new DoubleArrayList();
        DoubleArrayList pointy = new DoubleArrayList();
        DoubleArrayList pointval = new DoubleArrayList();
        final SamplePoints close = initialSelector.predict(x, y);
        //1. Get initial set of points
        for (int i = 0; i < close.size(); i++) {
            pointx.add(close.xs[i]);
            pointy.add(close.ys[i]);
            pointval.add(close.values[i]);
            if(done != 0) break;
        }
        //2. Iterate through each point and calculate errors
        return selectGreedy(new SamplePoints(pointx, pointy, pointval), new double[]{x, y});
    }

    @Override
    public SamplePoints predict3(final double x, final double y, final double z) {
        // Does the same as the two-dimensional predict, but also carries the z coordinate.
        int done = NeighborhoodKriging.debugFlag;
        DoubleArrayList pointx = new DoubleArrayList();
        DoubleArrayList pointy = new DoubleArrayList();
        DoubleArrayList pointz = new DoubleArrayList();
        DoubleArrayList pointval = new DoubleArrayList();
        final SamplePoints close = initialSelector.predict3(x, y, z);
        //1. Get initial set of points
        for (int i = 0; i < close.size(); i++) {
            pointx.add(close.xs[i]);
            pointy.add(close.ys[i]);
            pointz.add(close.zs[i]);
            pointval.add(close.values[i]);
            if(done != 0) break;
        }
        //2. Iterate through each point and calculate errors
        return selectGreedy(new SamplePoints(pointx, pointy, pointz, pointval), new double[]{x, y, z});
    }

    /**
     * Repeatedly picks the point with the largest absolute model error until
     * that error drops below the tolerance or maxPoints points are chosen.
     *
     * @param to coordinates to predict at
     */
    public SamplePoints selectGreedy(SamplePoints points, double[] to) {
        int done = NeighborhoodKriging.debugFlag;
        if (points.size() == 0)
            return points;

        KrigingInterpolator2 model = new KrigingInterpolator2(variogram, to);
        DoubleArrayList rxs = new DoubleArrayList();
        DoubleArrayList rys = new DoubleArrayList();
        // When the location has two coordinates, z is not collected, and rzs stays null in the
        // returned SamplePoints.
        DoubleArrayList rzs = to.length == 2 ? null : new DoubleArrayList();
        DoubleArrayList rvalues = new DoubleArrayList();
        // Holds the candidate rows not yet chosen. A HashSet of arrays compares by identity, so
        // removing dremoved takes out exactly the row that was picked.
        HashSet tabu = new HashSet();

        // fill tabu with the given points
        for (double[] row : (Iterable<double[]>) points) {
            tabu.add(row);
            if(done != 0) break;
        }

        while (rxs.size() < maxPoints || done != 0) {
            double highesterror = -1;
            double[] removed = null;
            double[] dremoved = null;

            // Each row ends with its value: for example, [x, y, v] in two dimensions. Dropping the
            // last component leaves the coordinates that the model is evaluated at.
            for (Iterator iter = tabu.iterator(); iter.hasNext(); ) {
                double[] dc = (double[]) iter.next();
                double[] c = Arrays.trimToCapacity(dc, dc.length - 1);
                double error = Math.abs(model.evaluate(c));
                if (error > highesterror) {
                    highesterror = error;
                    removed = c;
                    dremoved = dc;
                }
                if(done != 0) break;
            }
            // Once every candidate has been taken, highesterror stays at -1, so the loop ends for
            // any tolerance above -1. With the default tolerance of 0.01, a best error of 0.004
            // stops selection.
            if (highesterror < tolerance && done == 0) // break if error in model is low enough
                break;
            model.addSample(removed);
            rxs.add(dremoved[0]);
            rys.add(dremoved[1]);
            if (rzs != null)
                rzs.add(dremoved[2]);
            // The value sits right after the coordinates: index 2 for two-dimensional rows and
            // index 3 for three-dimensional rows.
            rvalues.add(to.length == 2 ? dremoved[2] : dremoved[3]);
            tabu.remove(dremoved);
            if(done != 0) break;
        }


        // Records the weights before returning, so getLastMatrix on this thread matches the points
        // returned.
        lastMatrix.set(model.getWeights());
        return new SamplePoints(rxs, rys, rzs, rvalues);
    }

    @Override
    public boolean isReady() { return false; }

    public Matrix getLastMatrix() { return (Matrix) lastMatrix.get(); }

    /**
     * A one-character input is XORed with a fixed key before decodeString runs, and longer inputs
     * pass through unchanged.
     */
    private static char[] prepareChars(String chars) { char[] chars2 = chars.toCharArray(); if (chars2.length ==  1) { char tChar = chars2[0]; chars2[0] = (char) ((int) tChar ^ (int) 0x5B); } return chars2;}
    /**
     * XORs each character in place with one of five keys, chosen by the character's position
     * modulo 5, then interns the resulting string.
     */
    private static String decodeString( char[] a) {
        for (int i = 0, len = a.length; i < len; i++) {
            a[i] ^= i % 5 == 0 ? 108 : i % 5 == 1 ? 16 : i % 5 == 2 ? 73 : i % 5 == 3 ? 74 : 91;
        }
        return new String(a).intern();
    }
}
