/*
 * Adapts a KrigingPredictor to Function2, so kriging can be used wherever a plain function of a
 * coordinate vector is expected. evaluate returns the first element of the predictor's
 * conservative prediction, and toString returns a fixed label built when the class loads.
 */
package com.valrinix.lib.math.kriging;

import com.valrinix.process.function.Function2;

public class KrigingFunction implements Function2 {

    private final KrigingPredictor predictor;

    private static String label = decodeString(prepareChars(""));

    public KrigingFunction(KrigingPredictor predictor) {
        this.predictor = predictor;
    }

    @Override
    public double evaluate(double[] x) {
        // Only element 0 is used, and any further entries of the conservative prediction are
        // dropped.
        return predictor.predictConservative(x)[0];
    }

    @Override
    public String toString() {
        return label;
    }

    private static char[] prepareChars(String chars) { char[] chars2 = chars.toCharArray(); if (chars2.length ==  1) { char tChar = chars2[0]; chars2[0] = (char) ((int) tChar ^ (int) 0x7B); } return chars2;}
    private static String decodeString( char[] a) {
        for (int i = 0, len = a.length; i < len; i++) {
            a[i] ^= i % 5 == 0 ? 110 : i % 5 == 1 ? 119 : i % 5 == 2 ? 23 : i % 5 == 3 ? 45 : 123;
        }
        return new String(a).intern();
    }
}
