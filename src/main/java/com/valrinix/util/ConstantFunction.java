/*
 * A DoubleTransform that ignores its argument and always returns the value given at construction.
 */
package com.valrinix.util;

final class ConstantFunction implements DoubleTransform {
    final double value; final double input;

    ConstantFunction(double value0) {input = value0; this.value = input;}

    @Override
    public double apply(double v) {return value;}
}
