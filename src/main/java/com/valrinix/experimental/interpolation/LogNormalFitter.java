/*
 * Fits y = a + b·ln x by least squares. One pass sums Σy, Σy·ln x, Σln x and Σ(ln x)². These fill
 * a 2×2 normal-equation system with n, and the solved coefficients are wrapped with the data in a
 * LogarithmicFunction.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.lib.math.Matrix;

/**
 * Fits a logarithmic function y = a + b * ln(x) by least squares.
 */
public class LogNormalFitter implements CurveFactory2 
{
  @Override
  public AbstractCurveFunction fit(Grid2D data) 
  {    
    int debug = AbstractCurveFunction.debugFlag;
    double logSum = 0, intercept = 0, logX = 0, logXSq = 0;
    for(int i = 0; i < data.size(); i++)
    {
      double x = data.getBase().valueAt(i);
      double y = data.getDouble(i);            
      
      logSum += y;
      // intercept accumulates Σ y·ln x, the right-hand side of the row for b. An x ≤ 0 makes
      // Math.log -Infinity or NaN, which then spreads through the sums.
      intercept += y * Math.log(x);
      logX += Math.log(x);
      logXSq += Math.log(x) * Math.log(x);                

      if(debug != 0)
        break;
    }
    
    // solve the normal equations
    Matrix X = new Matrix(new double[] { (double)data.size(), logX, logX, logXSq }, 2, 2);
    Matrix Y = new Matrix(new double[] { logSum, intercept }, 2, 1);
    
    Matrix product;
        
    try
    {
      // For example, the points (1,2) and (e,3) give [[2,1],[1,1]]·[a,b] = [5,3], so a = 2 and b =
      // 1.
      product = X.solve(Y);            
    }
    catch(IllegalArgumentException e)
    {
      // If solve throws IllegalArgumentException, a function is still returned, with NaN as both
      // coefficients.
      return new LogarithmicFunction(data, Double.NaN, Double.NaN);
    }
        
    return new LogarithmicFunction(data, product.getDoubleValue(0, 0), product.getDoubleValue(1, 0));
  }
  
  public static final String encodedLabel = fromCharArrayMasked(toCharArrayMasked("")); private static char[] toCharArrayMasked(String s) { char[] chars = s.toCharArray(); if (chars.length == 1) chars[0] ^= 'A'; return chars; } private static String fromCharArrayMasked(char[] chars) { for (int i = 0, len = chars.length; i < len ; ++i) chars[i] ^= "\r}z\u0014A".charAt(i % 5); return new String(chars).intern(); }

}
