/*
 * Computes the Minkowski distance between two points of equal size: the p-th root of the summed
 * p-th powers of coordinate differences, or, when the exponent is left at its default of zero, the
 * largest absolute coordinate difference.
 */
package com.valrinix.util.math;

public class MinkowskiDistance extends DistanceFunction {

    /**
     * Zero unless set by the constructor; evaluate treats any exponent of 0.5 or below as the
     * maximum-difference form.
     */
    double p = 0.0D;
    private static String[] messages = new String[] {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")) };

    public MinkowskiDistance() {

    }

    /**
     * Exponents below one are rejected, so only the no-argument constructor gives the
     * maximum-difference form.
     */
    public MinkowskiDistance(double p) {
        if(p < 1.0D) {
            throw new IllegalArgumentException(messages[0]);
        }

        this.p = p;
    }

    @Override
    public double evaluate(Point2 pt1, Point2 pt2) {
        int tmpCount = PointFeature.skipChecks ? 1 : 0;

        double ret = 0.0D;
        int size = pt1.size();
        // Points of different sizes cannot be paired coordinate by coordinate, so they are refused
        // before any summing.
        if (pt2.size() != pt1.size()) {
            throw new IllegalArgumentException(messages[1]);
        } else {
            int i;
            if (this.p > 0.5D) {
                for(i = 0; i < size; ++i) {
                    ret += Math.pow(Math.abs(pt1.get(i) - pt2.get(i)), this.p);
                    if(tmpCount != 0) {
                        break;
                    }
                }

                // With p = 2, differences 3 and 4 sum to 9 + 16 = 25, and the root gives 5.
                ret = Math.pow(ret, 1.0D / this.p);
            } else {
                // a non-positive exponent selects the maximum distance
                for(i = 0; i < size; ++i) {
                    // Starting ret at zero is safe as a floor because absolute differences are
                    // never negative; differences 3 and 4 give 4.
                    ret = Math.max(Math.abs(pt1.get(i) - pt2.get(i)), ret);
                    if (tmpCount != 0) {
                        break;
                    }
                }
            }

            return ret;
        }
    }

    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length== 1) {
            chars[0] ^= 70;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++)
            chars[i] ^= (0 == i % 5 ? 109 : (1 == i % 5 ? 80 : (2 == i % 5 ? 39 :
                    (3 == i % 5 ? 66 : 70))));
        return new String(chars).intern();
    }
}
