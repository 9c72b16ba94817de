/*
 * A function that maps one double to another double.
 */
package com.valrinix.util;

public interface DoubleTransform {

    double apply(double a);
}
