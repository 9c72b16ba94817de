/*
 * Describes a three-axis grid whose x, y and z axes are the sequences of the first three Extents
 * of an Extent2. Each iterator() call returns a new GridIterator that shares these axes, one
 * DimensionSelector and the reuse flag, so the grid can be walked any number of times. Without a
 * DimensionTriple, the default slot order is used.
 */
package com.valrinix.earth.properties;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.serialisation.Memento;

import java.util.Iterator;

public class GridIterable implements Iterable {
   private final DoubleRange xAxis;
   private final DoubleRange yAxis;
   private final DoubleRange zAxis;
   private final DimensionSelector context;
   private final boolean reuseVertices;

   private GridIterable(final DoubleRange xAxis, final DoubleRange yAxis, final DoubleRange zAxis, final boolean reuseVertices) {
      this(xAxis, yAxis, zAxis, new DimensionTriple(), reuseVertices);
   }

   private GridIterable(final DoubleRange xAxis, final DoubleRange yAxis, final DoubleRange zAxis, final DimensionTriple perspective, final boolean reuseVertices) {
      this.xAxis = xAxis;
      this.yAxis = yAxis;
      this.zAxis = zAxis;
      // The selector is built once here, so every iterator from this iterable uses the same one.
      this.context = new DimensionSelector(perspective);
      this.reuseVertices = reuseVertices;
   }

   public GridIterable(final Extent2 extent, final boolean reuseVertices) {
      this(((Extent) extent.get(0)).getSequence(), ((Extent) extent.get(1)).getSequence(), ((Extent) extent.get(2)).getSequence(), reuseVertices);
      // The assert has to follow the delegating call because this(...) must come first, and it
      // runs only when assertions are enabled.
      assert extent.size() == 3;
   }

   public GridIterable(final Extent2 extent, final DimensionTriple perspective, final boolean reuseVertices) {
      this(((Extent) extent.get(0)).getSequence(), ((Extent) extent.get(1)).getSequence(), ((Extent) extent.get(2)).getSequence(), perspective, reuseVertices);

      final boolean guard = DimensionTriple.guardFlag;
      assert extent.size() == 3;
      if (Memento.counter != 0) {
         DimensionTriple.guardFlag = !guard;
      }
   }

   /*
    * (non-Javadoc)
    * @see java.lang.Iterable#iterator()
    */
   @Override
   public Iterator iterator() {
      return new GridIterator(this, xAxis, yAxis, zAxis, context, reuseVertices);

   }
}
