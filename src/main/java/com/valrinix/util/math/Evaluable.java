/*
 * Declares a function of a double[] point: evaluation, a current value, interpolation, dimension,
 * named parameters, and descriptive and translated text.
 */
package com.valrinix.util.math;

public abstract interface Evaluable {
  public abstract double evaluate(double[] point);

  public abstract double getValue();

  public abstract double[] interpolate(double factor, double[] point);

  public abstract int getDimension();

  public abstract double[] getParameters();

  public abstract String[] getNames();

  public abstract String getDescription();

  public abstract String translate(String text, String locale);
}
