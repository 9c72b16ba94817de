/*
 * Builds evaluable functions from sampled data. toFunction wraps a Grid2D and toFunctionWith wraps
 * a SampleView. Each returns null for a null input, NaNFunction or NullTransform when the input
 * holds no samples, and otherwise a DerivativeTransform or GridPoint that gets this factory as its
 * owner. The only state is a static string, set once at class load, that toString returns.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;

public class DefaultFunctionFactory implements FunctionFactories
{

   /**
    * Computed once during class initialisation by passing the chars from constructors through
    * xorString, so every toString call returns the same interned instance.
    */
   private static String instantiate = xorString(constructors(""));

   /**
    * Copies the string into a new char array and XORs the character with a fixed char only when
    * the array is exactly one long; any other length is returned unchanged.
    */
   private static char[] constructors(String parsed)
   {
      char ch[] = parsed.toCharArray();
      if (ch.length ==  1)
      {
         ch[0] = (char) (ch[0] ^ '4');
      }
      return ch;
   }

   @Override
   public String toString()
   {
      return instantiate;
   }

   /**
    * An empty grid (size 0) still yields a function over the grid's domain and range, so null
    * comes back only for a null grid.
    */
   @Override
   public Evaluable toFunction(final Grid2D delegate)
   {
      Evaluable tempReturn;
      if (delegate == null)
      {
         tempReturn = null;

      } else
      {
         if (delegate.size() == 0)
         {
            tempReturn = new NaNFunction(delegate.getDomain(), delegate.getRange());

         } else
         {

            tempReturn = new DerivativeTransform(this, delegate.getDomain(), delegate.getRange(), delegate);
         }
      }
      return tempReturn;
   }

   @Override
   public NullableRealFunction toFunctionWith(final com.valrinix.experimental.sample.SampleView delegate, final ArraySampler parameters)
   {
      NullableRealFunction tempReturn;
      if (delegate == null)
      {
         tempReturn = null;

      } else
      {
         if (delegate.getSeries().length() == 0)
         {
            tempReturn = new NullTransform(delegate.getDomain());

         } else
         {

            tempReturn = new GridPoint(this, delegate.getDomain(), delegate);
         }
      }
      return tempReturn;
   }

   /**
    * XORs each character in place with the key character at i modulo the key length, so the key
    * repeats over longer input, then interns the result.
    */
   private static String xorString(char[] string)
   {
      for (int length = string.length, i = 0; length > i; i++)
      {
         string[i] = ((char) (string[i] ^ "V\nF\u007f4".charAt(i % "V\nF\u007f4".length())));
      }
      return new String(string).intern();
   }

}
