/*
 * Produces a CrossplotMapper for a DataViewModel. compute calls buildResult, which takes the
 * glyph's shape at 0.0, makes a shape filter on the outer model from it and wraps that filter in a
 * crossplot view.
 */
package com.valrinix.experimental;

import com.valrinix.earth.medium.LabelGlyph;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

import java.awt.Shape;

class ShapeDataProvider extends Thunk {
   final LabelGlyph surface;
   final DataViewModel outer;

   ShapeDataProvider(DataViewModel outer, ChangeSource[] sources, LabelGlyph surface) {
      super(sources);
      this.outer = outer;
      this.surface = surface;
   }

   protected CrossplotMapper buildResult() {
      Shape shape = this.surface.shapeAt(0.0F);
      return DataViewModel.crossplotViewOf(this.outer, DataViewModel.shapeFilterOf(this.outer, shape));
   }

   @Override
   protected Object compute() {
      return this.buildResult();
   }
}
