/*
 * Holds an ordering of the three PropertyDimension values, with slots one to three defaulting to
 * DIMENSION1, DIMENSION2 and DIMENSION3, and setDimensions replaces all three in one call.
 * guardFlag is a single static, mutable flag shared by every instance.
 */
package com.valrinix.earth.properties;


public class DimensionTriple {
   private PropertyDimension dimension3;
   private PropertyDimension dimension2;
   private PropertyDimension dimension1 = PropertyDimension.DIMENSION1;
   public static boolean guardFlag = false;

   public DimensionTriple() {
      dimension2 = PropertyDimension.DIMENSION2;
      dimension3 = PropertyDimension.DIMENSION3;
   }

   public PropertyDimension getDimension3() {
      return dimension3;
   }

   public PropertyDimension getDimension2() {
      return dimension2;
   }

   public PropertyDimension getDimension1() {
      return dimension1;
   }

   public void setDimensions(final PropertyDimension d1, final PropertyDimension d2, final PropertyDimension d3) {
      this.dimension3 = d3;
      this.dimension2 = d2;
      this.dimension1 = d1;
   }
}
