/*
 * Builds a covariance matrix over three elastic properties plus one entry per supplied function,
 * and passes it, wrapped in a SumKernel with a ScaledKernelFunction, to the MatrixModel base. The
 * static buildModel runs inside the super call, so it can use only its arguments and static state.
 * The first three scales are the getMedian values of three ElasticProperty constants. Each extra
 * scale is estimated from the samples in the first list.
 */
package com.valrinix;

import com.valrinix.earth.rock.ElasticProperty;
import com.valrinix.lib.math.Matrix;
import com.valrinix.process.function.Function2;
import com.valrinix.util.Comparator2;
import com.valrinix.util.DistanceMetric;
import com.valrinix.util.Interpolation3;
import com.valrinix.util.MatrixModel;
import com.valrinix.util.ScaledKernelFunction;
import com.valrinix.util.SumKernel;
import com.valrinix.util.serialisation.Memento;

import java.util.ArrayList;
import java.util.List;

public class CovarianceModel extends MatrixModel {

    public static boolean debug;

    /**
     * The last list sets the matrix size in buildModel and also goes to the base constructor;
     * list2 goes only to the base.
     */
    public CovarianceModel(Interpolation3 interpolation3, Comparator2 c, double corrPvPv, double corrPvSv, double corrPvRho, double corrSvSv, double corrSvRho, List list1, List list2, double[][] weights, List list) {
        super( buildModel(interpolation3, c, corrPvPv, corrPvSv, corrPvRho, corrSvSv, corrSvRho, list1, list),
                list1, list2, weights, list, true);

        if (debug) ++ Memento.counter;
    }

    /**
     * Delegates with the two given factors, zeros for the other three and an empty function list,
     * so buildModel makes a 3x3 matrix. Entries (0,1) and (1,0) are scaled by stdDevPimp, and
     * entries pairing index 2 with index 0 or 1 are scaled by stdDevSimp.
     */
    public CovarianceModel(Interpolation3 interpolation3, Comparator2 c, double stdDevPimp, double stdDevSimp, List list1, List list2, double[][] weights) {
        this(interpolation3, c, stdDevPimp, stdDevSimp, 0, 0, 0, list1, list2, weights, new ArrayList(1));

        if (Memento.counter != 0)
            debug = !debug;
    }

    private static DistanceMetric buildModel(Interpolation3 c, Comparator2 d, double v2, double v3, double v4, double v5, double v6, List list1, List list2) {
        boolean b = debug;
        // Size is three fixed properties plus one per function.
        int i = 3 + list2.size();
        Matrix mat = new Matrix(i, i);
        double[] arr = new double[i];

        arr[0] = ElasticProperty.PIMP.getMedian();
        arr[1] = ElasticProperty.SIMP.getMedian();
        arr[2] = ElasticProperty.RHO.getMedian();

        int j = 3;
        do {
            if (j >= i) break;
            int iResult = 0;
            double a_res = 0.0;
            Function2 function2 = (Function2) list2.get(j - 3);

            for (double[] o : (List<double[]>)list1) {
                a_res += Math.abs(function2.evaluate(o));
                iResult++;
                if (b) break;
            }

            // Dividing the mean absolute value by sqrt(2/pi) estimates a standard deviation, since
            // for a zero-mean normal variable E|X| is sigma times sqrt(2/pi); a mean of 0.8 gives
            // about 1.0. An empty sample list gives 0/0, which is NaN.
            arr[j] = a_res / iResult / Math.sqrt( 2 / Math.PI);
            j++;
            if (b) break;
        } while (b == false);

        int k = 0;
        do {
            if (k >= i) break;
            int l = 0;
            do {
                if (l >= i) break;
                double a_calc = arr[k] * arr[l];
                int n = 0;
                // n adds a row group (0 for indices 0-1, 1 for index 2, 2 above) to a column group
                // (0, 3, 6), so both orders of a group pair hit the same case; k=0, l=4 gives 6
                // and k=4, l=0 gives 2, both using v4.
                if (k == 2) n += 1;
                if (k > 2) n += 2;
                if (l == 2) n += 3;
                if (l > 2) n += 6;

                // Off-diagonal entries are scaled by the factor for their pair of property groups
                if (k != l) {
                    switch (n) {
                        case 0:
                            a_calc *= v2;
                            if (!b) break;
                        case 1:
                        case 3:
                            a_calc *= v3;
                            if (!b) break;
                        case 2:
                        case 6:
                            a_calc *= v4;
                            if (!b) break;
                        case 5:
                        case 7:
                            a_calc *= v5;
                            if (!b) break;
                        case 8:
                            a_calc *= v6;
                            if (!b) break;
                        default:
                            break;
                    }

                }


                // Diagonal entries keep the plain squared scale.
                mat.set(k, l, a_calc);
                l++;
                if (b) break;
            } while (b == false);

            k++;
            if (b) break;
        } while (b == false);

        return new SumKernel(new ScaledKernelFunction(c, d), mat);
    }
}
