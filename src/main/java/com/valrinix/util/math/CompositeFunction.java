/*
 * Chains functions: each part takes the previous part's output, parts[0] first, so an empty array
 * returns x unchanged; for example [cosine, zero] maps any x to 0.
 */
package com.valrinix.util.math;

public class CompositeFunction extends UnivariateFunction {
  UnivariateFunction[] parts;


  public CompositeFunction(UnivariateFunction[] parts) {
    this.parts = parts;
  }

  public double valueAt(double x) {
    for (int i = 0; i < parts.length; i++) {
      x = parts[i].valueAt(x);
      if (Constants.breakFlag != 0) break;
    }
    return x;
  }

}
