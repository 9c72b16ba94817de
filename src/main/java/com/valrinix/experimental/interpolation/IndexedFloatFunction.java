package com.valrinix.experimental.interpolation;

/** A float function of a value at a (row, column) index of a grid. */
public interface IndexedFloatFunction {
    /**
     * Maps the value at grid index (i, j) to a float; the indices let the result vary by position.
     */
    float evaluate(int i, int j, float value);
}
