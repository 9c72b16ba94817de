/*
 * Computes a loss from the correlation between two rows of a 2-D array, each centred by its own
 * mean vector. value returns the bare loss. valueAt returns the loss times the inherited scale and
 * pushes partial derivatives into a flat gradient array. That array is laid out row-major, one
 * block of the row length per row. Both methods first accumulate five running sums and then derive
 * the correlation from them.
 */
package com.valrinix.earth.seismic;

import com.valrinix.util.math.LabeledFunction;
import com.valrinix.util.serialisation.Memento;

public class ApplyAction2 extends LabeledFunction {

  /**
   * Subtracted element by element from firstRow, so it must be at least as long as that row; meanY
   * plays the same role for secondRow.
   */
  private final double[] meanX;
  private final double[] meanY;

  private final int firstRow;
  private final int secondRow;

  /**
   * Loss of 1 - |r|, with r Pearson's correlation of two rows of the data after
   * subtracting the mean vectors. valueAt also subtracts the scaled gradient
   * into the blocks of the gradient array that belong to the two rows.
   */

  public ApplyAction2(final double[] transMeanX, final double[] transMeanY, final int firstLine, final int secondLine) {
    meanX = transMeanX;
    meanY = transMeanY;

    firstRow = firstLine;
    secondRow = secondLine;
  }

  @Override
  public double valueAt(double[][] dataX, double[] gradient) {

    boolean Simpping = SeismicParams.singlePass;
    double sumX = 0, sumY = 0, sumXS = 0, sumXY = 0, sumYS = 0;
    int len = dataX[firstRow].length;

    for (int ii = 0; ii < len; ii++) {
      double transformDataX = dataX[firstRow][ii] - meanX[ii];
      double transformDataY = dataX[secondRow][ii] - meanY[ii];
      sumX += transformDataX;
      sumY += transformDataY;
      sumXS += transformDataX * transformDataX;
      sumXY += transformDataX * transformDataY;
      sumYS += transformDataY * transformDataY;

      if (Simpping) {

        break;
      }
    }

    // The numerator and both denominator factors are n times the centred cross and square sums.
    // With zero means, x=(1,2) and y=(2,4): num=2*10-3*6=2, den1=2*5-9=1 and den2=2*20-36=4, so
    // r^2=4/4=1.
    double r2NumTerm = sumXY * len - sumX * sumY;
    double r2DeDStepterm1 = sumXS * len - sumX * sumX;
    double r2DeDStepterm2 = sumYS * len - sumY * sumY;

    // r = num / sqrt(den1 * den2)

    double r2Num = r2NumTerm * r2NumTerm;
    // A constant row makes its factor zero and the numerator zero as well, so val becomes NaN.
    double r2Den = 1.0 / (r2DeDStepterm1 * r2DeDStepterm2);
    double val = r2Num * r2Den;

    double r2 = Math.sqrt(val);

    // These are twice the derivatives of r^2 with respect to den2, num and den1. The factor 2
    // comes from d(den)/dx_i = 2(n*x_i - sumX).
    double valGradCom1 = -r2DeDStepterm1 * 2 * r2Num * r2Den * r2Den;
    double valGradCom = r2NumTerm * 2 * r2Den;
    double valGradCom2 = -r2DeDStepterm2 * 2 * r2Num * r2Den * r2Den;

    // Chain rule for r = sqrt(r^2): dr/d(r^2) = 1/(2r), which is infinite when r is 0.
    double sqrtGrad = 0.5 / r2;

    // Row k owns gradient indices k*len to k*len+len-1, so every row is assumed to have firstRow's
    // length.
    int meanYOffset = len * firstRow;
    int meanXOffset = len * secondRow;

    for (int i = 0; i < len; i++) {
      double transformDataX = dataX[firstRow][i] - meanX[i];
      double transformDataY = dataX[secondRow][i] - meanY[i];

      double x1TermNum = transformDataY * len - sumY;
      double y1TermDen = transformDataX * len - sumX;

      // gradTermY is the derivative of r^2 with respect to firstRow's i-th value and goes to
      // firstRow's block; gradTermX is the derivative with respect to secondRow's value.
      double gradTermY = x1TermNum * valGradCom + y1TermDen * valGradCom2;
      double gradTermX = y1TermDen * valGradCom + x1TermNum * valGradCom1;

      double gradYTemp = gradTermY * sqrtGrad;
      double gradXTemp = gradTermX * sqrtGrad;

      // The loss is 1 - r, so its gradient is minus the gradient of r.
      gradient[meanYOffset + i] -= gradYTemp * scale;
      gradient[meanXOffset + i] -= gradXTemp * scale;

      if (Simpping) {

        break;
      }
    }

    double timesedRetreivedValue = scale * (1 - r2);
    if (Memento.counter != 0) {
      SeismicParams.singlePass = !Simpping;
    }
    return timesedRetreivedValue;
  }

  @Override
  public double value(double[][] data) {
    boolean Simpping = SeismicParams.singlePass;

    int N = 0;
    double sumE = 0, sumA = 0, sumAS = 0, sumAB = 0, sumBS = 0;
    double a, b;
    for (int i = 0; i < data[firstRow].length; i++) {
      a = data[firstRow][i] - meanX[i];
      b = data[secondRow][i] - meanY[i];
      N++;
      sumE += a;
      sumA += b;
      sumAS += a * a;
      sumAB += a * b;
      sumBS += b * b;

      if (Simpping) {
        break;
      }
    }
    double r2 = sumAB * N - sumE * sumA;
    // Squaring the numerator before dividing and then taking the root yields |r| whatever the sign
    // of the correlation.
    r2 = (r2 * r2) / ((sumAS * N - sumE * sumE) * (sumBS * N - sumA * sumA));

    return 1 - Math.sqrt(r2);
  }

}
