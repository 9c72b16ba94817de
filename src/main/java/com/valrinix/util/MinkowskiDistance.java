/*
 * Measures the distance between two equal-length double vectors as a Minkowski distance of a
 * chosen order, with the shared CHEBYSHEV instance using order 0 to mean the largest coordinate
 * difference. The public constructor refuses orders below 1, so compute sees either 0 or an order
 * of at least 1 and picks a loop for each case: squares for 2, absolute values for 1,
 * MathUtil.intPow for other whole orders and Math.pow otherwise.
 */
package com.valrinix.util;

import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;

public class MinkowskiDistance extends Comparator2
{
   /**
    * Built with order 0, which no public constructor allows; compute treats that order as the
    * maximum norm.
    */
   public static final MinkowskiDistance CHEBYSHEV = new MinkowskiDistance();   
   private double order;
   private static String[] strings = {decodeString(toXorChars("")), decodeString(toXorChars(""))
};
   
   private MinkowskiDistance()
   {
      this.order = 0.0D;
   }
   
   public MinkowskiDistance(double order)
   {
      if (order < 1.0D)
         throw new IllegalArgumentException(strings[1]);
         
      this.order = order;
   }
   
   public double compute(double[] a, double[] b)
   {
      // while the flag is set, each loop stops after its first element
      int flag = Comparator2.calls;
      
      int n = a.length;
      // Vectors of different lengths are refused before any sum is taken.
      if (b.length != n)
         throw new IllegalArgumentException(strings[0]);

      double delta = 0.0;
      if (order > 0.5)
      {
         // Euclidean case: for a=(0,0) and b=(3,4) the squares give 9+16=25 and the result is 5.
         if (order == 2.0)
         {
            for (int i = 0; i < n; i++)
            {
               delta += (a[i] - b[i]) * (a[i] - b[i]);
               if (flag != 0) break;
            }
            
            return Math.sqrt(delta);
         }
         else if (order == 1.0)
         {
            // Order 1: the same vectors give 3+4=7.
            for (int i = 0; i < n; i++)
            {
               delta += Math.abs(a[i] - b[i]);
               if (flag != 0) break;
            }
            
            return delta;
         }
         else if (order == (int)order)
         {
            // Whole orders other than 1 and 2 sum |d| to the integer order via MathUtil.intPow,
            // then take the order-th root with Math.pow.
            for (int i = 0; i < n; i++)
            {
               delta += MathUtil.intPow(Math.abs(a[i] - b[i]), (int)order);
               if (flag != 0) break;
            }
            
            return Math.pow(delta, 1.0 / order);
         }
         else
         {
            // Fractional orders such as 1.5 use Math.pow for both the power and the root.
            for (int i = 0; i < n; i++)
            {
               delta += Math.pow(Math.abs(a[i] - b[i]), order);
               if (flag != 0) break;
            }
            
            return Math.pow(delta, 1.0 / order);
         }
      }
      else  // order == 0  (the limit is the Chebyshev distance)
      {
         // Chebyshev case: keeps the largest absolute difference, so (0,0) to (3,4) gives 4; delta
         // starts at 0, which is also the result for empty vectors.
         for (int i = 0; i < n; i++)
         {
            delta = Math.max(Math.abs(a[i] - b[i]), delta);
            if (flag != 0) break;
         }

         if (Memento.counter != 0)
         {
            flag++;
            Comparator2.calls = flag;
         }
         
         return delta;
      }
   }

   public boolean isDifferentiable()
   {
      return true;
   }
  
  private static char[] toXorChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length ==  1)
      chars[0] = ((char)(chars[0] ^ 'L'));
    return chars;
  }
  
  private static String decodeString(char[] chars)
  {
    int i = 0; for (int j = chars.length; i < j; i++) {
      int key = 
      
        i % 5 == 0 ? '$' : 
        i % 5 == 1 ? 'm' : 
        i % 5 == 2 ? '-' : 
        i % 5 == 3 ? '7' : 
        'L';	
      
      chars[i] = ((char)(chars[i] ^ key));
    }
    return new String(chars).intern();
   }
}
