/*
 * Adapts CrossplotType.of to fj's two-argument function F2, so generic code can turn a pair of
 * curve descriptors into a crossplot type.
 */
package com.valrinix.earth.medium.lithofluid;

import fj.F2;

final class CrossplotTypeFactory implements F2 {

   public CrossplotType create(CurveDescriptor type1, CurveDescriptor type2) {
      return CrossplotType.of(type1, type2);
   }

   @Override
   public Object f(Object first, Object second) {
      return this.create((CurveDescriptor)first, (CurveDescriptor)second);
   }
}
