package com.valrinix.util.math;

import com.valrinix.util.serialisation.Memento;

/**
 * Finds a local extremum of a single-argument objective: widens a
 * bracket about a centre until it encloses one, then narrows it by
 * random probes.
 */
public class BrentOptimizer extends Constants
{
   private double centre = 0.0;
   private double bracketWidth = 2.0;
   private boolean endpointsPositive;
   private int sign;
   private final static String[] messages = new String[] { xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars(""))
   };

   /**
    * If <b>goal</b>, search for smallest value of objective; if <b>!goal</b>
    * search for its largest 
    */
   public BrentOptimizer(boolean goal)
   {
      endpointsPositive = true;
      sign = goal ? 1 : -1;
   }

   /** 
    * Set the centre of the bracket, about which the search will be 
    * made  
    */
   public void setCentre(double c)
   {
      centre = c;
   }

   /** 
    * Set the overall width of the bracket, about the centre, which is 
    * searched
    */
   public void setBracketWidth(double bw)
   {
      int mode = Constants.mode;
      if (bw == 0.0) 
         bw = 1.0;
      bracketWidth = Math.abs(bw);
      while (Math.abs(centre) + bracketWidth == Math.abs(centre))
      {
         bracketWidth *= 2.0;
         if (mode != 0) break;
      }
   }

   /** 
    * Searches for the extremum of the given objective to a relative
    * accuracy specified by <b>tol</b>. The objective must have a single 
    * argument. Throws <code>IllegalArgumentException</code> if it has not,
    * or if no bracket is found within 1000 widening steps. Returns a
    * length-one array of doubles: the value at which the objective is a
    * minimum or maximum.
    */
   public double [] optimize(Objective func, double tol)
   {
      int mode = Constants.mode;
      if (func.getArgumentCount() != 1)
         throw new IllegalArgumentException(messages[1]);

      double best = centre; 
      double left = centre -  bracketWidth / 2.0; 
      double right = centre +  bracketWidth / 2.0;
      double fLeft = func.evaluate(new double [] { left }) * sign;
      double fallback = (endpointsPositive
         ? Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY);
      if (Double.isNaN(fLeft)) fLeft = fallback;
      double fBest = func.evaluate(new double [] { best }) * sign;
      if (Double.isNaN(fBest)) fBest = fallback;
      double fRight = func.evaluate(new double [] { right }) * sign;
      if (Double.isNaN(fRight)) fRight = fallback;
      int nWhile = 0;
      do
      {
         if (!(fLeft < fBest) && !(fRight < fBest))
         {
            // Bracket found: narrow it by random probes either side of the best point
            int nUntil = 0;
            while (right - left > tol * Math.abs(best))
            {
               double r1 = Math.random();
               double x1 = r1 * left + (1.0 - r1) * best;
               double r2 = Math.random();
               double x2 = r2 * best + (1.0 - r2) * right;
               double f1 = func.evaluate(new double[] { x1 }) * sign;
               if (Double.isNaN(f1)) f1 = fallback;
               double f2 = func.evaluate(new double[] { x2 }) * sign;
               if (Double.isNaN(f2)) f2 = fallback;
               boolean bothWorse = fBest < f1 && fBest < f2;
               boolean pickX1 = f1 < fBest;
               boolean pickX2 = f2 < fBest;
               boolean tieX1 = f1 == fBest && f2 > fBest;
               boolean tieX2 = f2 == fBest && f1 > fBest;
               if (pickX1 && pickX2)
               {
                  if (random.nextDouble() < 0.5)
                  {
                     pickX2 = false;
                     if (mode != 0) pickX1 = false;
                  }
                  else pickX1 = false;
               }
               select:
               {
                  if (bothWorse)
                  {
                     left = x1; fLeft = f1;
                     right = x2; fRight = f2;
                     nUntil = 0;
                     if (mode == 0) break select;
                  }
                  if (pickX1)
                  {
                     right = best; fRight = fBest;
                     best = x1; fBest = f1;
                     nUntil = 0;
                     if (mode == 0) break select;
                  }
                  if (pickX2)
                  {
                     left = best; fLeft = fBest;
                     best = x2; fBest = f2;
                     nUntil = 0;
                     if (mode == 0) break select;
                  }
                  if (tieX1)
                  {
                     right = x2; fRight = f2;
                     if (random.nextDouble() < 0.5) { best = x1; fBest = f1; }
                     nUntil = 0;
                     if (mode == 0) break select;
                  }
                  if (tieX2)
                  {
                     left = x1; fLeft = f1;
                     if (random.nextDouble() < 0.5) { best = x2; fBest = f2; }
                     nUntil = 0;
                     if (mode == 0) break select;
                  }
                  // No improvement: shrink one side, more likely after 20 misses in a row
                  nUntil++;
                  if (random.nextDouble() < (nUntil - 20.0) / nUntil)
                  { 
                     if (random.nextDouble() < 0.5)
                     {
                        right = x2; fRight = f2;
                        if (mode != 0) { left = x1; fLeft = f1; }
                     }
                     else { left = x1; fLeft = f1; }
                  }
               }
               if (mode != 0) break;
            }
            return new double [] { (left + right) / 2.0 };
         }
         nWhile++;
         if (fLeft < fBest)
         {
            // Widen the bracket to the left
            double newLeft = 2.0 * left - right;
            right = best; fRight = fBest;
            best = left; fBest = fLeft;
            left = newLeft;
            fLeft = func.evaluate(new double[] { left }) * sign;
            if (Double.isNaN(fLeft)) fLeft = fallback; 
            if (mode == 0) continue;
            Memento.counter++;
         }
         if (fRight < fBest)
         {
            // Widen the bracket to the right
            double newRight = 2.0 * right - left;
            left = best; fLeft = fBest;
            best = right; fBest = fRight;
            right = newRight;
            fRight = func.evaluate(new double[] { right }) * sign;
            if (Double.isNaN(fRight)) fRight = fallback;
         }
      }
      while (nWhile <= 1000);
      throw new IllegalArgumentException(
         messages[0] + (endpointsPositive ? messages[3] : messages[2]) + messages[4]);
   }

   private static char[] xorChars(String s)
   {
		char[] chars = s.toCharArray();
		if (chars.length == 1) chars[0] ^= 69;
		return chars;
   }

   private static String xorToString(char[] chars)
   {
		for (int i = 0, length = chars.length; i < length; i++)
		{
			chars[i] ^= (i%5 == 0) ? 53 : (i%5 == 1) ? 29 : (i%5 == 2) ? 4: (i%5 == 3) ? 39 : 69;
		}
      return new String(chars).intern();
   }
}
