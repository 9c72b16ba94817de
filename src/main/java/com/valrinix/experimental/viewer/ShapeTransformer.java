/*
 * Applies an AxisSpec to every shape in a list of pairs. Each result pair keeps the first element
 * and holds spec.transformShape of the second, which must be a Shape.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.AxisSpec;

import fj.F2;
import fj.P;
import fj.P2;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

class ShapeTransformer
   implements F2<List, AxisSpec, List> {
   final CompositeViewModel owner;

   ShapeTransformer(final CompositeViewModel compositeViewModel){
      owner = compositeViewModel;
   }

   public List transformShapes(final List shapes, final AxisSpec spec){
      int flag = ProductView.count;
      // Sized to the input, so the result lists pairs in input order.
      final List result = new ArrayList(shapes.size());
      for(final P2 sh : (List<P2>)shapes){

         result.add(P.p(sh._1(), spec.transformShape((Shape)sh._2())));

         if(flag != 0) break;
      }
      return result;
   }

   @Override
   public List f(final List a, final AxisSpec b){
      return transformShapes(a, b);
   }
}
