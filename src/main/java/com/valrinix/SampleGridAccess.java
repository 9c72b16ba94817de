/*
 * Declares operations on a grid of doubles: lookups by row, column, point, range and slice, access
 * to values, weights and statistics, and setters for slices and ranges.
 */
package com.valrinix;

import com.valrinix.util.Comparator2;

import java.util.TreeSet;

/**
 * Access to a grid of double values.
 */
public interface SampleGridAccess {
    double[] getRow(double[] offset);

    double[] getColumn(double[] decay);

    double[][] sampleAt(double a, double b);

    double[][] sampleAtRange(double a, double b);

    double[] sampleSlice(int dimension, double a, double b);

    double[][] getValues();

    double[][] getWeights();

    Comparator2 getStatistics();

    void setSlice(int index, double slice, double z);

    void setRange(int a, double b, double c);

    /**
     * Because the return type is TreeSet, the keys always come back sorted.
     */
    TreeSet getSortedKeys(int dimension);

    TreeSet getSortedValues(int dimension);

    double[][][] sampleVolume(double a, double b);
}
