package com.valrinix.util.math;

import com.valrinix.lib.math.Matrix;

/**
 * Roughly based on the secant method for solving non-linear equations
 * which requires NO access to the second derivative.
 * By using the gradient at a number of points, it calculates a linear
 * approximation of the gradient in the space, giving a zero crossing
 * at the local extremum.
 */
public class SecantOptimizer extends Constants {

  @Override
  public double[] optimize(Objective objective, double precision) {
    double interval = 1E-3;

    int n = objective.getArgumentCount();

    double[][] vertices = randomSimplex(objective.getArgumentCount());

    double[][] gradients = new double[n + 1][];

    for (int i = 0; i < n + 1; i++) {
      gradients[i] = numericGradient(objective, vertices[i], interval);
    }

    double[] dXBuf = new double[n * n];
    double[] dGBuf = new double[n * n];

    // Calculate the differences between consecutive points, and the gradient difference
    // At each of these points.

    for (int i = 0; i < n; i++) {
      for (int j = 0; j < n; j++) {
        dXBuf[i * n + j] = vertices[i + 1][j] - vertices[i][j];
        dGBuf[i * n + j] = gradients[i + 1][j] - gradients[i][j];
      }
    }

    while (true) {

      Matrix dXMat = new Matrix(dXBuf, n, n);

      // calculate the B factor which is multiplied with the gradient at point0
      // to approximate the solution.

      Matrix dGMat = new Matrix(dGBuf, n, n);
      Matrix JL = dGMat.invert().multiply(dXMat);

      Matrix V = new Matrix(gradients[0], 1, gradients[0].length);

      // the approximate solution should be at point0 - B * G0

      Matrix W = V.multiply(JL);

      // now make a guess at where the lowest point might be

      double[] targetPoint = new double[n];
      for (int k = 0; k < n; k++) {
        targetPoint[k] = vertices[0][k] - W.getDoubleValue(0, k);
      }

      // if that point is too close to the most recent point, quit.

      double sqDist = 0;
      for (int o = 0; o < n; o++) {
        sqDist += (targetPoint[o] - vertices[n][o]) * (targetPoint[o] - vertices[n][o]);
      }

      objective.evaluate(targetPoint);
      if (sqDist < precision * precision) {
        return targetPoint;
      }

      // we havent quitted so we make a guess at the gradient in the target point

      double[] gTarget = numericGradient(objective, targetPoint, interval);

      // update the vertices at which we search for the gradient
      // by shifting points and dropping the oldest one.

      for (int p = 0; p < n; p++) {
        vertices[p] = vertices[p + 1];
        gradients[p] = gradients[p + 1];
      }

      vertices[n] = targetPoint;
      gradients[n] = gTarget;

      // update
      for (int p = 0; p < n - 1; p++) {
        for (int o = 0; o < n; o++) {
          dXBuf[p * n + o] = dXBuf[(p + 1) * n + o];
          dGBuf[p * n + o] = dGBuf[(p + 1) * n + o];
        }
      }

      for (int q = 0; q < n; q++) {
        dXBuf[(n - 1) * n + q] = vertices[n][q] - vertices[n - 1][q];
        dGBuf[(n - 1) * n + q] = gradients[n][q] - gradients[n - 1][q];
      }
    }
  }

  /**
   * Uses the <code>Objective</code> to calculate a central difference gradient.
   *
   * @param objective the function to differentiate.
   * @param point     the point at which to differentiate.
   * @param interval  the width of the difference step.
   * @return the approximate gradient of the objective function at point.
   */
  private double[] numericGradient(Objective objective, double[] point, double interval) {
    int n = point.length;
    final double[] grad = new double[n];
    double[] comp = new double[n];
    // put point in comp
    for (int i = 0; i < n; i++) {
      comp[i] = point[i];
    }

    for (int i = 0; i < n; i++) {
      // calculate the difference for parameter i and store into gradient
      comp[i] += interval / 2;
      grad[i] = objective.evaluate(comp);
      comp[i] -= interval;
      grad[i] -= objective.evaluate(comp);
      grad[i] /= interval;
      comp[i] += interval / 2;
    }

    return grad;
  }

  /**
   * Returns a simplex such that all points are distributed according to a normal
   * Gaussian.
   *
   * @param nDim the number of dimensions.
   * @return nDim + 1 random points.
   */
  protected double[][] randomSimplex(int nDim) {

    double[][] result = new double[nDim + 1][nDim];
    for (int i = 0; i < nDim + 1; i++) {
      for (int j = 0; j < nDim; j++) {
        result[i][j] = (start != null && j < start.length ? start[j] : 0) + random.nextGaussian();
      }
    }

    return result;
  }


}
