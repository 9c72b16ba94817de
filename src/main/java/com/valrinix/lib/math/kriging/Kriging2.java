/*
 * Estimates a value at every point of a PointSets grid by simple kriging from scattered
 * observations. krige drops NaN observations, builds the covariance matrix between the kept
 * observation points and inverts it once. For each target point it then forms the covariance
 * vector to the observations, which gives both the weighted estimate and the kriging variance.
 * covariance supplies every matrix entry from an exponential model.
 */
package com.valrinix.lib.math.kriging;

import cern.colt.matrix.impl.DenseDoubleMatrix2D;
import cern.colt.matrix.linalg.Algebra;

import com.valrinix.lib.math.PointSample;
import com.valrinix.process.PointSets;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Kriging2 {
    private static String logPrefix=decodeString(decodeChars(""));
    private static final boolean assertionsOff;

    static {
        assertionsOff=!Kriging2.class.desiredAssertionStatus();
    }

    /**
     * Points and values are paired by index, so observedPoints must be at least as long as
     * observedValues. The result holds one PointSample per target point, in the iteration order of
     * the point set. When SamplePoints.singleStep is set, each loop below stops after its first
     * pass.
     */
    public static List krige(PointSets pointSets, List observedPoints, List observedValues, double aniX, double aniY, double major_range, double minor_range, double sill, double nugget) {
        boolean debugTrace=SamplePoints.singleStep;
        List krigePoints=new ArrayList();
        List kValues=new ArrayList();
        for (int i = 0; i < observedValues.size(); i++) {
            // A NaN drops both the value and its point so the two kept lists stay aligned; the
            // dropped point is printed after logPrefix.
            if (!((Double) observedValues.get(i)).isNaN()) {
                kValues.add(observedValues.get(i));
                krigePoints.add(observedPoints.get(i));
            } else {
                System.out.println(logPrefix+ observedPoints.get(i));
            }
            if (debugTrace) {
                break;
            }
        }
        List kv=kValues;
        List kp=krigePoints;
        if (!assertionsOff&&kp.size()!=kv.size()) {
            throw new AssertionError();
        }
        // Every row of m is a copy of the kept values, so row 0 of m times a weight vector is the
        // weighted sum of the observations.
        DenseDoubleMatrix2D m = new DenseDoubleMatrix2D(kp.size(), kp.size());
        for (int r = 0; r < kp.size(); r++) {
            for (int c = 0; c < kp.size(); c++) {
                m.set(r, c, (Double) kv.get(c));
                if (debugTrace) {
                    break;
                }
            }
            if (debugTrace) {
                break;
            }
        }
        // inv first holds the observation-to-observation covariances and is replaced by their
        // inverse below; two observations at the same point give identical rows, making the matrix
        // singular.
        DenseDoubleMatrix2D inv = new DenseDoubleMatrix2D(kp.size(), kp.size());
        for (int r = 0; r < kp.size(); r++) {
            Point m_i = (Point) kp.get(r);
            for (int c = 0; c < kp.size(); c++) {
                Point m_j = (Point) kp.get(c);
                double cov = covariance(m_i.x - m_j.x, m_i.y - m_j.y, aniX, aniY, major_range, minor_range, sill, nugget);
                inv.set(r, c, cov);
                if (debugTrace) {
                    break;
                }
            }
            if (debugTrace) {
                break;
            }
        }
        inv = (DenseDoubleMatrix2D) Algebra.DEFAULT.inverse(inv);
        List result = new ArrayList(pointSets.getPoints().size());
        int pCount = 0;
        DenseDoubleMatrix2D covInv = new DenseDoubleMatrix2D(kp.size(), 1);
        pointSets.getPoints().size();
        for (Point dp_i : (Set<Point>) pointSets.getPoints()) {
            for (int r = 0; r < kp.size(); r++) {
                Point m_j = (Point) kp.get(r);
                double cov = covariance((dp_i).x - m_j.x, (dp_i).y - m_j.y, aniX, aniY, major_range, minor_range, sill, nugget);
                covInv.set(r, 0, cov);
                if (debugTrace) {
                    break;
                }
            }
            // mid is the inverse covariance matrix times k, that is the kriging weights for this
            // target, and ret's first entry is their dot product with the observed values.
            DenseDoubleMatrix2D mid = (DenseDoubleMatrix2D) Algebra.DEFAULT.mult(inv, covInv);
            DenseDoubleMatrix2D ret = (DenseDoubleMatrix2D) Algebra.DEFAULT.mult(m, mid);
            // sill minus sig is the kriging variance: at an observed point k equals that point's
            // covariance column, so sig is sill and the variance is zero, and far from all
            // observations it approaches sill.
            DenseDoubleMatrix2D sig = (DenseDoubleMatrix2D) Algebra.DEFAULT.mult(Algebra.DEFAULT.transpose(covInv), mid);
            PointSample krigePoint=new PointSample();
            krigePoint.setPoint(dp_i);
            krigePoint.setValue(ret.get(0, 0));
            krigePoint.setWeight(sill - sig.get(0, 0));
            result.add(krigePoint);
            pCount++;
            if (debugTrace) {
                break;
            }
        }
        return result;
    }

    // exponential covariance of the rotated, anisotropically scaled offset
    private static double covariance(int xd, int yd, double aniX, double aniY, double major_range, double minor_range, double sill, double nugget) {
        // The offset is scaled by aniX and aniY, rotated by the angle passed as nugget in radians,
        // and divided by the two ranges; h is its length, giving sill at h=0 and about 0.0498*sill
        // at h=1.
        double arg3=3.;
        double adx=xd*aniX*java.lang.Math.cos(nugget)-yd*aniY*java.lang.Math.sin(nugget);
        double ady=xd*aniX*java.lang.Math.sin(nugget)+yd*aniY*java.lang.Math.cos(nugget);
        double hij=java.lang.Math.sqrt(adx/major_range*(adx/major_range)+ady/minor_range*(ady/minor_range));
        return sill*java.lang.Math.exp(-arg3*hij);
    }

    private static char[] decodeChars(String in) {
        char[] out = in.toCharArray();
        if(out.length== 1)out[0]^=0x67;
        return out;
    }

    private static String decodeString(char[] in) {
        for (int i = 0,len = in.length;i < len;i++) {
            in[i] = (char) (in[i] ^ (i % 5 == 0 ? 58 : (i % 5 == 1 ? 17 :
                    (i % 5 == 2 ? 71 : (i % 5 == 3 ? 68 : 103)))));
        }
        return (new String(in)).intern();
    }

}
