package com.valrinix.earth.properties;

import com.valrinix.util.math.MathUtil;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key for a property sampled along one of its dimensions.
 * <p>
 * Optionally can contain Z-coordinate value.
 *
 */
public class SampleKey {
   /**
    * PropertyField this sample is being drawn along.
    */
   private PropertyField cse;
   /** dimension sample is drawn along. */
   private int dimension;
   /** x coordinate. */
   private double x;
   /** y coordinate. */
   private double y;
   /** optional z axis coordinate. */
   private double z = -1;
   /** hashCode, cached as immutable. */
   private int hash;

   public SampleKey(PropertyField cse, int dimension, double x, double y, double z) {
      this(cse, dimension, x, y);
      this.z = z;
   }

   public SampleKey(PropertyField cse, int dimension, double x, double y) {
      this.cse = cse;
      this.dimension = dimension;
      this.x = x;
      this.y = y;

      hash = new HashCodeBuilder(-143789083, -198332913).append(this.cse).append(this.dimension)
            .append(this.x).append(this.y).append(z).toHashCode();
   }

   /**
    * Formatted output.
    */
   @Override
   public String toString() {
      return String.format(formatString, dimension, x, y);
   }

   /**
    * hashCode based on 5 fields.
    */
   @Override
   public int hashCode() {
      return hash;
   }

   /**
    * Equality based on approx equality and same object references.
    */
   @Override
   public boolean equals(Object o) {
      if (o == this) {
         return true;
      }
      if (!(o instanceof SampleKey)) {
         return false;
      }
      SampleKey sk = (SampleKey) o;
      if (this.hash != sk.hash) {
         return false;
      }

      return (cse == sk.cse) && MathUtil.approxEquals(x, sk.x, 0.000000001)
            && MathUtil.approxEquals(y, sk.y, 0.000000001) && MathUtil.approxEquals(z, sk.z, 0.000000001)
            && ObjectUtils.equals(dimension, sk.dimension);
   }



   private static String formatString= xorToString(toXorChars(""));
   /** Decodes an XOR-obfuscated string literal. */
  private static char[] toXorChars(String input) {
    char[] q = input.toCharArray();
    if (q.length == 1) q[0] ^= 10;
    return q;
  }
  private static String xorToString(char[] c) {
     for(int i=0, len = c.length; i<len;i++) {
       switch(i%5) {
       case 0:c[i]^=((char) 0x29);break;
       case 1:c[i]^=((char) 0x0B);break;
       case 2:c[i]^=((char) 0x2E);break;
       case 3:c[i]^=((char) 0x1C);break;
       case 4:c[i]^=((char) 0x0A);break;
     }}
     return new String(c).intern();
  }
}
