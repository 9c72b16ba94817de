/*
 * Implements DoubleTransform as Math.sin, with the argument taken in radians.
 */
package com.valrinix.util;

        /**
         * Sine function.
         *
         */
final class SaveAction implements DoubleTransform {
    public double apply(final double arg) {
        return Math.sin(arg);
    }
}
