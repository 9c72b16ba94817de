/*
 * Declares a single operation that reduces a double array to one double.
 */
package com.valrinix.lib.math;

public interface LayerList {
    double apply(double[] xArray);
}
