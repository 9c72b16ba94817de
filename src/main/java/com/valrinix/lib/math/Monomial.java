/*
 * Holds an exponent vector and evaluates the product of each coordinate raised to its exponent.
 * For exponents {2,0,1} and point {3,5,2} it returns 3^2 * 2 = 18, since zero exponents are
 * skipped.
 */
package com.valrinix.lib.math;

import cern.colt.Arrays;

import com.valrinix.util.math.MathUtil;

public class Monomial {

    private final int[] exponents;
    
    public Monomial(int[] p) {
        exponents = p;
    }
    
    public double evaluate(double[] p) {
        boolean singleStep = MonomialTable.singleStep;
        double result = 1;
        for (int index = 0; index < exponents.length; index++) {
            if (exponents[index] > 0) {
                // A positive exponent on a coordinate the point lacks makes the whole term 0.
                if (index >= p.length) return 0;
                result *= MathUtil.pow(p[index], exponents[index]);
            }
            if (singleStep) break;
        }
        return result;
    }    
    
    @Override
    public String toString() {
        return "" + Arrays.toString(exponents);
    }    
    
}
