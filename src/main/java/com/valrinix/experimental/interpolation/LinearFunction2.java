/*
 * Represents the straight line y = j0 + j1 * x over a grid's domain and range, keeping the
 * intercept and slope in a two-element array. apply evaluates the line, and getSamples exposes
 * that same array. getName builds a text form from the intercept, the sign of the slope and the
 * slope's magnitude.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;

public class LinearFunction2 extends AbstractCurveFunction
{

   private double[] coefficients;

   private static final String[] EMPTY_NAMES;

   private static String[] text;

   public LinearFunction2(final Grid2D node, final double j0, final double j1)
   {
      super(node.getDomain(), node.getRange());
      coefficients = new double[]
      {
         j0, j1,
      };

   }

   @Override
   public double apply(final double argument)
   {
      double tempReturn = 0.0d;
      // Coefficients 2 and -0.5 at argument 4 give 2 + 4 * -0.5 = 0.
      tempReturn = coefficients[0] + argument * coefficients[1];
      return tempReturn;
   }

   @Override
   public String[] getLabels()
   {
      String[] tempReturn = null;
      tempReturn = EMPTY_NAMES;
      return tempReturn;
   }

   @Override
   public double[] getSamples()
   {
      double[] tempReturn = null;
      // The array itself is returned, so a caller who writes into it changes the line that apply
      // evaluates.
      tempReturn = coefficients;
      return tempReturn;
   }

   @Override
   public String getName()
   {
      String tempReturn = null;
      // The slope's sign picks the joining fragment and Math.abs drops the minus, so a slope of
      // -0.5 is written as 0.5 after the fragment chosen for negatives.
      tempReturn = text[2] + coefficients[0] + (coefficients[1]
                                                < 0.0D ? text[3] : text[0]) + Math.abs(coefficients[1]) + text[1];
      return tempReturn;
   }

   private static String xorString(final char[] string)
   {
      for (int length = string.length, i = 0; length > i; i++)
      {
         string[i] = ((char) (string[i] ^ "00xEw".charAt(i % "00xEw".length())));
      }
      return new String(string).intern();
   }

   private static char[] xorChars(final String string)
   {
      char ch[] = string.toCharArray();
      if (ch.length ==  1)
      {
         ch[0] = (char) (ch[0] ^ 'w');
      }
      return ch;
   }

   static
   {
      EMPTY_NAMES = new String[]
      {
         "", "",
      };

      // The fragments used by getName are built once, when the class loads.
      text = new String[]
      {
         xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
      };

   }

}
