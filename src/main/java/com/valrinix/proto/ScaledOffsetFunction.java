/*
 * Evaluates the base source's model at the given value and adds the base's rms times a fixed
 * factor, shifting the model curve by a scaled rms.
 */
package com.valrinix.proto;

class ScaledOffsetFunction implements ScalarFunction {
  final double factor;
  final AbstractRmsValueSource base;

  ScaledOffsetFunction(AbstractRmsValueSource base, double scalar) {
    this.base = base;
    factor = scalar;
  }

  @Override
  public double evaluate(double value) {
    return AbstractRmsValueSource.modelOf(base).evaluate(value) + base.rms * factor;
  }
}
