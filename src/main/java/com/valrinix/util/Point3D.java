/*
 * Holds an immutable point in three dimensions whose equality and hash use coordinates rounded at
 * a chosen precision, while the getters, compareTo and toString use the raw values. The
 * constructor rounds each coordinate with MathUtil.round and builds the hash from the three
 * rounded values once, so equals can reject points with differing hashes before comparing the
 * rounded coordinates.
 */
package com.valrinix.util;

import com.valrinix.util.math.MathUtil;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Point3D implements Comparable
{
   protected final double xValue;
   protected final double yValue;
   protected final double zValue;
   /**
    * Computed once from the rounded coordinates, so two points that round alike share it, as
    * equals needs.
    */
   protected final int hash;
   /**
    * Rounded copies used only by equals and the hash.
    */
   private double roundedX;
   private double roundedY;
   private double roundedZ;
   private static String[] strings = { decodeString(decodeChars("")), decodeString(decodeChars(""))
};
   
   public Point3D(double xValue, double yValue, double zValue)
   {
      // Rounds with MathUtil.DEFAULT_PRECISION.
      this(xValue, yValue, zValue, MathUtil.DEFAULT_PRECISION);
   }
   
   public Point3D(double xValue, double yValue, double zValue, int precision)
   {
      this.xValue = xValue;
      this.yValue = yValue;
      this.zValue = zValue;
      
      this.roundedX = MathUtil.round(this.xValue, precision);
      this.roundedY = MathUtil.round(this.yValue, precision);
      this.roundedZ = MathUtil.round(this.zValue, precision);

      this.hash = new HashCodeBuilder(-1308224113, -1512910831).
         append(this.roundedX).
         append(this.roundedY).
         append(this.roundedZ).toHashCode();
   }
   
   public boolean equals(Object obj)
   {
      if (obj == this)
         return true;
      
      try
      {
         // A null or non-Point3D argument ends in the catch below and gives false.
         Point3D rhs = (Point3D)obj;
         if (this.hash != rhs.hash)
            return false ;
         if (this.roundedX != rhs.roundedX) return false;
         if (this.roundedY != rhs.roundedY) return false;
         if (this.roundedZ != rhs.roundedZ) return false;
         
         return true; 
      }catch(Throwable t){
         return false ;
      }
   }
   
   public int hashCode()
   {
      return hash;
   }
   
   public double getXValue()
   {
      return xValue;
   }
   
   public double getYValue()
   {
      return yValue;
   }
   
   public double getZValue()
   {
      return zValue;
   }

   /**
    * Maps index 0, 1 and 2 to x, y and z; any other index throws IllegalArgumentException with the
    * index appended to the message.
    */
   public double getCoordinate(int index)
   {
      switch (index)
      {
         case 0:
            return getXValue();

         case 1:
            return getYValue();

         case 2:
            return getZValue();

         default:
            throw new IllegalArgumentException(strings[0] + index);
      }
   }

   /**
    * Orders by raw x, then y, then z without rounding, so points equal after rounding can still
    * compare as non-zero; the cast throws ClassCastException for a non-Point3D argument.
    */
   public int compareTo(Object obj)
   {
      Point3D obj3D = (Point3D)obj;
      return new CompareToBuilder().
         append(this.xValue, obj3D.xValue).
         append(this.yValue, obj3D.yValue).
         append(this.zValue, obj3D.zValue).toComparison();
   }
   
   public String toString()
   {
      // Formats the three raw coordinates with the pattern held in strings[1].
      return String.format(strings[1],this.xValue,this.yValue,this.zValue) ;
   }

  private static char[] decodeChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length ==  1)
      chars[0] = ((char)(chars[0] ^ 'p'));
    return chars;
  }
  
  private static String decodeString(char[] chars)
  {
    int i = 0; for (int j = chars.length; i < j; i++)
    {
      chars[i] = ((char)(chars[i] ^ ((i % 5 == 0) ? 'N' : i % 5 == 1 ? ' ' : i % 5 == 2 ? 'M' : i % 5 == 3 ? 'L' : 'p')));
    }
    return new String(chars).intern();
   }
}
