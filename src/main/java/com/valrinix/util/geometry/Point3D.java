/*
 * An immutable point of three doubles. Equality, hashing and ordering are built with commons-lang
 * builders over the same three coordinates, and translate returns a new point. toString joins the
 * coordinates with separators from a string table built once at class load.
 */
package com.valrinix.util.geometry;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 3D point
 */
public class Point3D implements Comparable
{
   /** X coordinate. */
   private final double x;
   /** Y coordinate. */
   private final double y;
   /** Z coordinate. */
   private final double z;

   /**
    * No checks are made, so NaN and infinite coordinates are accepted.
    */
   public Point3D(double x, double y, double z)
   {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   /**
    * Copy constructor.
    * 
    * @param t The Point3D to clone
    */
   public Point3D(Point3D t)
   {
      // A null argument throws NullPointerException.
      this.x = t.x;
      this.y = t.y;
      this.z = t.z;
   }

   /**
    * @return the x
    */
   public double getX()
   {
      return this.x;
   }

   /**
    * @return the y
    */
   public double getY()
   {
      return this.y;
   }
   
   /**
    * @return the z
    */
   public double getZ()
   {
      return this.z;
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString()
   {
      // strings[1] comes before x and strings[0] goes between coordinates; doubles print through
      // Double.toString, so 1 shows as 1.0.
      return strings[1]+this.x+strings[0]+this.y+strings[0]+this.z+"";
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Comparable#compareTo(java.lang.Object)
    */
   public int compareTo(Object o)
   {
      final Point3D other = (Point3D) o;
      // Orders by x, then y, then z; for example, (1, 5, 0) sorts before (2, 0, 0). An argument
      // that is not a Point3D throws ClassCastException.
      return new CompareToBuilder()
         .append(this.x, other.x)
         .append(this.y, other.y)
         .append(this.z, other.z)
         .toComparison();
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#equals(java.lang.Object)
    */
   @Override
   public boolean equals(Object o)
   {
      if (o == this)
      {
         return true;
      }
      // An instanceof check, so an instance of a subclass can equal a Point3D.
      if (!(o instanceof Point3D))
      {
         return false;
      }
      final Point3D other = (Point3D) o;
      // EqualsBuilder compares doubles by their bit patterns, so 0.0 and -0.0 differ while NaN
      // equals NaN. The order z before y does not change the result.
      return new EqualsBuilder()
         .append(x, other.x)
         .append(z, other.z)
         .append(y, other.y)
         .isEquals();
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#hashCode()
    */
   @Override
   public int hashCode()
   {
      // HashCodeBuilder requires both seed numbers to be odd and throws otherwise. The fields are
      // hashed in the same order that equals appends them.
      return new HashCodeBuilder(-2101123271, 1053508175).append(this.x).append(
            this.z).append(this.y).toHashCode();
   }

   /**
    * @param dx
    * @param dy
    * @param dz
    * @return A Point3D translated from this point
    */
   public Point3D translate(double dx, double dy, double dz)
   {
      // Returns a new point and leaves this one unchanged.
      return new Point3D(this.x + dx, this.y + dy, this.z + dz);
   }




   private static char[] decodeChars(String string)
   {
      char[] chars = string.toCharArray();
      if(chars.length== 1){chars[0]^=31;}
      return chars;
   }

   /**
    * XORs each character with a key chosen by its index modulo 5 and interns the result;
    * decodeChars first applies one key to a single-character input.
    */
   private static String decode(char[] chars)
   {
      int length = chars.length;
      for(int i = 0; length > i; i++)
      {
         char current = chars[i];
         int bitChar;
         switch (i % 5){
            case 0:
               bitChar = 96; break;
            case 1:
               bitChar = 1; break;
            case 2:
               bitChar = 90; break;
            case 3:
               bitChar = 125; break;
            default:
               bitChar = 31;}
         char newChar = (char)(current ^ bitChar);
         chars[i] = newChar;
      }
      return new String(chars).intern();
   }

   /**
    * Both separator strings are computed once when the class loads.
    */
   private static String[] strings = new String[]{decode(decodeChars("")),decode(decodeChars(""))};
}
