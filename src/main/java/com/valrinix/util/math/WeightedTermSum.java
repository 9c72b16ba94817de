package com.valrinix.util.math;

import com.valrinix.util.math.vector.VectorMath;

/**
 * Evaluates and differentiates a sum of <code>LabeledFunctions</code>, given values for every
 * argument, and a set of weights, one per group of arguments.
 * <p>The terms are instances of LabeledFunction.</p>
 */
public class WeightedTermSum {

  private final int termCount;
  private final LabeledFunction[] terms;
  private final double[] weights;

  /**
   * Constructs a WeightedTermSum to evaluate the sum of the given terms.
   *
   * @param terms   the labeled functions, i.e. the terms of the sum.
   * @param weights one weight per group of arguments.
   */
  public WeightedTermSum(LabeledFunction[] terms, double[] weights) {
    this.termCount = terms.length;
    this.terms = terms;
    this.weights = weights;
  }

  /**
   * Calculates the sum of the terms, given the weights.
   *
   * @param arguments logarithms of the argument values, grouped per weight.
   * @return the natural log of one plus the sum of all evaluated terms.
   */
  public double logEvaluate(double[] arguments) {
    int pointCount = arguments.length / weights.length;
    double[][] values = new double[3][pointCount];
    for (int j = 0; j < weights.length; j++) {
      for (int k = 0, start = j * pointCount; k < pointCount; k++) {
        values[j][k] = Math.exp(arguments[start + k]);
        values[j][k] *= weights[j];
      }
    }
    for (int j = weights.length; j < 3; j++) {
      values[j] = null;
    }

    double result = 0;
    for (int j = 0; j < termCount; j++) {
      result += terms[j].scaledValue(values);
    }
    return Math.log(result + 1.0);
  }

  /**
   * Calculates the sum of the terms, given the weights.<br> Fills in the gradient with the gradient
   * of logEvaluate, the ln of one plus the sum of the terms.
   *
   * @param arguments logarithms of the argument values, grouped per weight; it doesnt get overwritten.
   * @param gradient  is expected to have the same length, and its values get modified.
   * @return the natural log of one plus the sum of all evaluated terms, NOT the same as what was put into the gradient.
   */
  public double logGradient(double[] arguments, final double[] gradient) {
    int pointCount = arguments.length / weights.length;
    double[][] values = new double[weights.length][pointCount];
    for (int j = 0; j < weights.length; j++) {
      for (int k = 0, start = j * pointCount; k < pointCount; k++) {
        values[j][k] = Math.exp(arguments[start + k]);
        values[j][k] *= weights[j];
      }
    }

    double result = 0;
    for (int j = 0; j < termCount; j++) {
      result += terms[j].valueAt(values, gradient);
    }
    // chain rule for the exponential: scale every gradient entry by its value
    for (int j = 0; j < weights.length; j++) {
      for (int k = 0, start = j * pointCount; k < pointCount; k++) {
        gradient[start + k] *= values[j][k];
      }
    }
    VectorMath.scaleInPlace(gradient, 1.0 / (1 + result));
    return Math.log(result + 1.0);
  }

  /**
   * Calculates the result of the summands individually, without summing them.
   *
   * @param reducedArguments the argument values, grouped per weight.
   * @return the array of results, one for each term.
   */
  public double[] termValues(double[][] reducedArguments) {
    double[] result = new double[termCount];
    for (int j = 0; j < termCount; j++) {
      result[j] = terms[j].value(reducedArguments);
    }
    return result;
  }

  /**
   * Calculates the scaled value of every term individually.
   *
   * @param reducedArguments the argument values, grouped per weight.
   * @return the array of scaled values, one per term.
   */
  public double[] termGradients(double[][] reducedArguments) {
    double[] result = new double[termCount];
    for (int j = 0; j < termCount; j++) {
      result[j] = terms[j].scaledValue(reducedArguments);
    }
    return result;
  }

  /**
   * @return an array of strings, one for every term, containing the label of the LabeledFunction of that term.
   */
  public String[] termNames() {
    String[] result = new String[termCount];
    for (int j = 0; j < result.length; j++) {
      result[j] = terms[j].getLabel();
    }
    return result;
  }
}
