/*
 * Maps a query point to two roots of a quadratic. The quadratic is built from fixed sample points
 * with Double values, a list of point features, and a combiner that turns a list of points into a
 * matrix. apply keeps recent results in a small cache ordered by last use. computeRoots builds one
 * combiner matrix over the query plus the samples and one over the samples alone. It mixes these
 * with the feature values and the sample values into coefficients a, b and c. Intermediate values
 * are collected in a buffer that is printed only when an exception is thrown.
 */
package com.valrinix.util.math;

import com.valrinix.util.serialisation.Memento;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class Solver extends PointMapper {

    /**
     * Maps each sample point to its Double value. The TreeMap has no comparator, so Point2 must be
     * Comparable, and its ordering fixes the row order of every sample matrix.
     */
    private TreeMap pointMap;
    private List models;
    private double scale;
    private AbstractCombiner grid;
    private TreeMap cache = new TreeMap();

    /**
     * Holds the cached points from least to most recently used. It must contain exactly the keys
     * of cache.
     */
    private LinkedList recent = new LinkedList();
    private static String[] strings;
    static
    {
        strings =new String[]{
                decode(decode("")),
                decode(decode("")),
                decode(decode("")),
                decode(decode("")),
                decode(decode("")),
                decode(decode("")),
                decode(decode("")),
                decode(decode("")),
                decode(decode("")),
                decode(decode("")),
                decode(decode("")),
                decode(decode("")),
                decode(decode("")),
                decode(decode("")),
                decode(decode("")),
                decode(decode("")),
                decode(decode("")),
                decode(decode("")),
                decode(decode("")),
                decode(decode("")),
                decode(decode("")),
                decode(decode("")),
                decode(decode("")),
                decode(decode("")),
                decode(decode("")),
                decode(decode(""))
        };

    }

    public Solver(Map weightMap, List models, AbstractCombiner grid, double bandScale) {

        super();
        // When AbstractCombiner.enabled is set, each loop in this class stops after its first
        // element.
        boolean v = AbstractCombiner.enabled;
        this.pointMap = new TreeMap();
        for (Point2 key : (Set<Point2>) weightMap.keySet())
        {
            this.pointMap.put(key, weightMap.get(key));
            if(v){
                Memento.counter++;
                break;
            }
        }
        // Copies the caller's list, so later changes to that list do not reach this solver.
        this.models = new ArrayList();
        this.models.addAll(models);
        this.scale = bandScale;
        this.grid = grid;
    }


    @Override
    public double[] apply(Point2 ii) {
        double[] result = (double[]) cache.get(ii);
        if(result != null){
            // A hit moves to the end of recent, marking it as most recently used.
            recent.remove(ii);
            recent.add(ii);
            return result;
        } else {
            result = computeRoots(ii);
            recent.add(ii);
            cache.put(ii, result);
            // keep at most 25 cached points, dropping the oldest
            if(recent.size() > 25){
                // Evicts the point at the front of recent, which is the least recently used, and
                // removes its entry from cache so the two stay in step.
                Point2 oldest = (Point2) recent.remove(0);
                cache.keySet().remove(oldest);
            }
            return result;
        }
    }




    private double[] computeRoots(Point2 pointEstimate) {
        boolean v = AbstractCombiner.enabled;

        StringBuffer sb = new StringBuffer();//debugging
        double alphaS;
        ArrayList points = new ArrayList();
        points.add(pointEstimate);
        points.addAll(pointMap.keySet());
        // The query point sits at index 0, so row 0 of the inverse belongs to it.
        Matrix Ginverse = grid.combineAll(points);


        sb.append(strings[16]+Ginverse+"\n");
        sb.append(strings[4]+Ginverse.leadingMinorSigns()+"\n");
        Matrix GinverseRow = Ginverse.inverse().getRow(0);
        sb.append(strings[17]+GinverseRow+"\n");
        // alphaS is divided into several terms below, so a zero value makes those terms infinite
        // or NaN.
        alphaS = GinverseRow.get(0, 0);
        sb.append(strings[7]+alphaS+"\n");
        // The rest of the query's row, from column 1 onward, becomes a column with one entry per
        // sample.
        Matrix GinverseRowSliced = GinverseRow.sliceColumns(1, GinverseRow.getCols()).transpose();
        Matrix G = grid.combineAll(pointMap.keySet());
        sb.append(strings[8]+G+"\n");
        sb.append(strings[4]+G.leadingMinorSigns()+"\n");
        Matrix GInverse = G.inverse();
        sb.append(strings[15]+GInverse+"\n");
        // Both this array and combineAll(pointMap.keySet()) follow the TreeMap's key order. This
        // keeps the rows of modelValuesM and vs aligned with G.
        Point2[] xArray = (Point2[]) pointMap.keySet().toArray(new Point2[]{});
        int n = xArray.length, q = models.size();
        double[][] modelValuesM = new double[n][q];
        for(int i = 0; i < n; i++)
        {
            for(int j = 0; j < q; j ++)
            {
                PointFeature model = (PointFeature) models.get(j);
                modelValuesM[i][j] = model.valueAt(xArray[i]);
                if(v){
                    break;
                }
            }
            if(v) break;
        }//end compute matrix

        Matrix modelValuesMatrix = new Matrix(modelValuesM);
        sb.append(strings[10]+modelValuesMatrix+"\n");
        double [] modelValues = new double[q];
        for(int i = 0 ; i < q; i++)
        {
            PointFeature model = (PointFeature) models.get(i);
            modelValues[i] = model.valueAt(pointEstimate);
            if(v){
                break;
            }
        }
        // Feature values at the query point, as a q-by-1 column.
        Matrix modelValuesTransposeAtA = new Matrix(modelValues).transpose();
        sb.append(strings[3]+modelValuesTransposeAtA+"\n");

        double[] vs = new double[n];

        {
            int i = 0;
            Point2[] point2Array = xArray;
            for(int j = 0; j < point2Array.length; j++)
            {
                Point2 k = point2Array[j];
                vs[i++] = ((Double)pointMap.get(k)).doubleValue();
                if(v)
                    break;
            }
        }
        Matrix Y = (new Matrix(vs)).transpose();
        sb.append(strings[21]+Y+"\n");
        // M1 = Mᵀ·g/alphaS + m, where M holds the features at the samples, g is the sliced row and
        // m is the query column. The result is a q-by-1 column.
        Matrix M1 = modelValuesMatrix.transpose().multiply(GinverseRowSliced).scale(1/alphaS).add(modelValuesTransposeAtA);
        sb.append(strings[11]+M1+"\n");
        double B1 = GinverseRowSliced.transpose().multiply(Y).scale(1/alphaS).get(0, 0);
        sb.append(strings[13]+B1+"\n");
        double A1 = alphaS;
        sb.append(strings[20]+A1+"\n");
        Matrix J1 = M1.scale(-2.0d*alphaS);
        sb.append(strings[18]+J1+"\n");
        // H1 = MᵀG⁻¹M + alphaS·M1·M1ᵀ, a q-by-q matrix that is inverted next.
        Matrix H1 = (modelValuesMatrix.transpose().multiply(GInverse).multiply(modelValuesMatrix).add(M1.multiply(M1.transpose())
                        .scale(alphaS)));
        sb.append(strings[22]+H1+"\n");
        Matrix H2 = H1.inverse();
        sb.append(strings[14]+H2+"\n");
        double D1 = 2.0d*A1*B1;
        sb.append(strings[1]+D1+"\n");
        Matrix L = modelValuesMatrix.transpose().multiply(GInverse).multiply(Y).scale(-2.0d).subtract(M1.scale(2.0d*alphaS*B1));
        sb.append(strings[25]+L+"\n");
        double E1 = Y.transpose().multiply(GInverse).multiply(Y).get(0, 0)+
                (alphaS*B1*B1)+2.0d*Math.log(scale);
        sb.append(strings[2]+E1+"\n");
        // Each coefficient subtracts a quadratic form in H2 from four times a base term.
        double a = 4.0d*A1-(J1.transpose().multiply(H2).multiply(J1)).get(0, 0);
        double b = 4.0d*D1-2.0d*(L.transpose().multiply(H2).multiply(J1)).get(0, 0);
        double c = 4.0d*E1-(L.transpose().multiply(H2).multiply(L)).get(0, 0);
        double disc = b*b-4.0d*a*c;
        sb.append(strings[6]+a+strings[5]+b+strings[19]+c+strings[12]+disc);
        // A negative discriminant throws only when H2 reports itself valid. Otherwise the code
        // continues, and Math.sqrt of a negative value gives NaN roots.
        if(H2.isValid() && disc < 0){
                System.out.printf(strings[9], new Object[]{new Double(disc)});
                System.out.printf(strings[23], new Object[]{new Double(a),
                        new Double(b), new Double(c)});
                System.out.println(sb);
                throw new IllegalArgumentException(strings[24]);
        }
        // The smaller root comes first when a > 0. For example, a=1, b=-3 and c=2 give disc 1 and
        // roots {1, 2}.
        return (new double[]{(-b-Math.sqrt(disc))/(2*a), (-b+Math.sqrt(disc))/(2*a)});
    }


    private void logValue(double v)
    {
        // Prints a fixed header line followed by the value.
        System.out.println(strings[0]);
        System.out.println(v);
    }


    private void logMatrix(Matrix m)
    {
        System.out.println(strings[0]);
        System.out.println(m.toString());
    }




    private static char[] decode(String str){
        char[] cs = str.toCharArray();
        if( cs.length == 1){
            // Only a one-character input is masked.
            cs[0] ^= 0x44;
        }
        return cs;
    }

    private static String decode(char[] cs){
        char[] cs2 = cs;
        for(int i = 0; i < cs2.length; i++){
            // Each character is XORed in place with one of five masks, chosen by its index modulo
            // 5.
            cs2[i] ^= (i % 5 == 0) ? 0x19 : ((i % 5 == 1) ? 0x6f : ((i % 5 == 2) ? 0x11 : ((i % 5 == 3) ? 0x08 : 0x44)));
        }
        return new String(cs2).intern();
    }
}
