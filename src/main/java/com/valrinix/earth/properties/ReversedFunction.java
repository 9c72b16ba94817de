/*
 * Wraps another TriLinearFunction with evaluate and evaluateInverse exchanged, sending each call
 * to the opposite method of the inner function, so reversing twice restores the original
 * behaviour.
 */
package com.valrinix.earth.properties;


class ReversedFunction extends TriLinearFunction {
   final TriLinearFunction inner;

   ReversedFunction(final TriLinearFunction inner) {
      super();
      this.inner = inner;
   }

   @Override
   public double evaluate(final PropertyDimension dimension, final double value) {
      return inner.evaluateInverse(dimension, value);
   }

   @Override
   public double evaluateInverse(final PropertyDimension dimension, final double value) {
      return inner.evaluate(dimension, value);
   }
}
