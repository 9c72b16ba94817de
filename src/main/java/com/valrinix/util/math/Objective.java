/*
 * A function of a double[] whose required length getArgumentCount reports.
 */
package com.valrinix.util.math;

public interface Objective {
  public double evaluate(double[] argument);

  public int getArgumentCount();
}
