/*
 * Dimensionless quantity fixed to Unit.ONE and typed as a number, with a parser and a gcd over
 * doubles.
 */
package com.valrinix.skippy;

import javax.measure.unit.Unit;

public class NumericValue extends Quantity2 {

    @Override
    public ValueType type() {
        return ValueType.number;
    }

    public static Quantity2 parse2(String s) {
        return of(Double.parseDouble(s));
    }

    protected NumericValue(double value) {
        super(value, Unit.ONE);
    }

    /**
     * Euclid's remainder loop: gcd(12, 18) passes through (18, 12), (12, 6) and (6, 0) and returns
     * 6.
     */
    private static double gcd(double a, double b) {
        while (b != 0) {
            double t = a % b;
            a = b;
            b = t;
            if (AbstractValue.earlyExit) break;
        }
        return a;
    }
    static double gcdOf(double a, double b) {
        return gcd(a, b);
    }
}
