/*
 * Holds seven matrices together with the WeightSolver they belong to. All of them are set once in
 * the constructor and read through static accessors, each of which takes the instance as its
 * argument.
 */
package com.valrinix.util;

import com.valrinix.lib.math.Matrix;

class ParameterSet {
    private final Matrix first; private final Matrix second; private final Matrix third;
    private final Matrix fourth; private final Matrix fifth; private final Matrix seventh;
    private final Matrix sixth; final WeightSolver owner;

    public ParameterSet(WeightSolver owner0, Matrix a, Matrix b, Matrix c,
                        Matrix dGrad, Matrix eMatrix, Matrix f, Matrix gMatrix) {
        this.owner = owner0;
        this.first = a; this.second = b; this.third = c; this.fourth = dGrad;
        // Arguments map to fields in order, a to first through gMatrix to seventh, even though the
        // field declarations list seventh before sixth.
        this.fifth = eMatrix; sixth = f; this.seventh = gMatrix;
    }

    static Matrix getSecond(ParameterSet e) {return e.second;}

    static Matrix getFirst(ParameterSet e) {return e.first;}

    static Matrix getThird(ParameterSet e) {return e.third;}

    static Matrix getFourth(ParameterSet a) {return a.fourth;}

    static Matrix getFifth(ParameterSet c) {return c.fifth;}

    static Matrix getSixth(ParameterSet c) {return c.sixth;}

    static Matrix getSeventh(ParameterSet b) {return b.seventh;}
}
