package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;

public class OrderedFactory implements FunctionFactories
{

   public static final OrderedFactory DEFAULT = new OrderedFactory(4);

   private static String[] text;

   private final int order;

   public OrderedFactory(final int length)
   {
      order = length - 1;
   }

   private IntTriple locate(final double value, final SampledAxis axis)
   {
      IntTriple tempReturn = null;
      tempReturn = Interpolation2.locate(value, order, axis);
      return tempReturn;
   }

   private IntTriple locate(final float value, final SampledAxis axis)
   {
      IntTriple tempReturn = null;
      tempReturn = Interpolation2.locate(value, order, axis);
      return tempReturn;
   }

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

            tempReturn = new LagrangeInterpolant(this, delegate.getDomain(), delegate.getRange(), delegate);
         }
      }
      return tempReturn;
   }

   @Override
   public NullableRealFunction toFunctionWith(final com.valrinix.experimental.sample.SampleView delegate,
                                              final ArraySampler parameters)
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

            tempReturn = new PointType(this, delegate.getDomain(), delegate, parameters);
         }
      }
      return tempReturn;
   }

   @Override
   public String toString()
   {
      String tempReturn = null;
      tempReturn = text[1] + (order + 1) + text[0];
      return tempReturn;
   }

   static IntTriple locate(final OrderedFactory _this, final double value, final SampledAxis axis)
   {
      return _this.locate(value, axis);
   }

   static IntTriple locate(final OrderedFactory _this, final float value, final SampledAxis axis)
   {
      return _this.locate(value, axis);
   }

   private static String xorString(final char[] string)
   {
      for (int length = string.length, i = 0; length > i; i++)
      {
         string[i] = ((char) (string[i] ^ "\u0004\u0010Ul^".charAt(i % "\u0004\u0010Ul^".length())));
      }
      return new String(string).intern();
   }

   private static char[] xorChars(final String string)
   {
      char ch[] = string.toCharArray();
      if (ch.length ==  1)
      {
         ch[0] = (char) (ch[0] ^ '^');
      }
      return ch;
   }

   static
   {
      text = new String[]
      {
         xorString(xorChars("")), xorString(xorChars("")),
      };

   }

}
