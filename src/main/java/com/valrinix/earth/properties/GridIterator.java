/*
 * Walks every node of a three-axis grid in row-major order, with the third axis varying fastest,
 * and produces one Property per node. The work is lazy: hasNext and nextPoint both call advance,
 * which moves to the next node only when needsAdvance is set. nextPoint sets needsAdvance again
 * after handing out the point, so repeated hasNext calls never skip a node.
 */
package com.valrinix.earth.properties;

import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.serialisation.Memento;

import java.util.Iterator;

class GridIterator implements Iterator {
   private final long countX;
   private final long countY;
   private final long countZ;
   private final long total;
   private final DoubleRange xAxis;
   private final DoubleRange yAxis;
   private final DoubleRange zAxis;
   private final DimensionSelector sampler;
   private final boolean reuseVertices;
   private long index;
   private boolean needsAdvance;
   private Property current;
   final GridIterable outer;

   public GridIterator(final GridIterable outer, final DoubleRange xAxis, final DoubleRange yAxis, final DoubleRange zAxis, final DimensionSelector perspective, final boolean reuseVertices) {
      final boolean guard = DimensionTriple.guardFlag;
      this.outer = outer;
      this.current = new Property();
      this.xAxis = xAxis;
      this.yAxis = yAxis;
      this.zAxis = zAxis;
      this.countX = xAxis.countIntervals();
      this.countY = yAxis.countIntervals();
      this.countZ = zAxis.countIntervals();
      // This is the number of nodes; if any axis has zero intervals the product is 0 and hasNext
      // returns false from the start.
      this.total = countX * countY * countZ;
      // The index starts before the first node so that the first advance lands on index 0.
      this.index = -1L;
      this.needsAdvance = true;
      this.sampler = perspective;
      this.reuseVertices = reuseVertices;
      if (guard) {
         Memento.counter++;
      }
   }

   private void advance() {
      if (needsAdvance) {
         index++;
         // Past the end the index still grows, but current keeps the last node's values.
         if (index < total) {
            // Splits the flat index into axis indices. With countY 3 and countZ 4, index 17 gives
            // x index 17 / 12 = 1, y index 17 / 4 % 3 = 1 and z index 17 % 4 = 1.
            final double x = xAxis.valueAtIndex((int) (index / (countY * countZ)));
            final double y = yAxis.valueAtIndex((int) (index / countZ % countY));
            final double z = zAxis.valueAtIndex((int) (index % countZ));
            // When vertices are not reused, a fresh Property is made for each node, so points the
            // caller keeps stay unchanged. Otherwise one object is overwritten, and every point
            // returned earlier changes with each step.
            if (!reuseVertices) {
               this.current = new Property();
            }
            current.setX(sampler.selectDimension1(x, y, z));
            current.setY(sampler.selectDimension2(x, y, z));
            current.setZ(sampler.selectDimension3(x, y, z));
         }
         needsAdvance = false;
      }
   }

   /*
    * (non-Javadoc)
    * @see java.util.Iterator#hasNext()
    */
   @Override
   public boolean hasNext() {
      advance();
      return index < total;
   }

   public Property nextPoint() {
      advance();
      needsAdvance = true;
      return current;
   }

   /*
    * (non-Javadoc)
    * @see java.util.Iterator#remove()
    */
   @Override
   public void remove() {
      // Removal is not supported because points are computed from the axes rather than stored.
      throw new UnsupportedOperationException(removeMessage);
   }

   /*
    * (non-Javadoc)
    * @see java.util.Iterator#next()
    */
   @Override
   public Object next() {
      return nextPoint();
   }

   private static char[] toScrambleKey(final String s) {
      final char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0xd;
      }
      return chars;
   }

   private static String unscramble(final char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         final int key;
         switch (i % 5) {
         case 0:
            key = 112;
            break;
         case 1:
            key = 116;
            break;
         case 2:
            key = 71;
            break;
         case 3:
            key = 57;
            break;
         default:
            key = 13;
            break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   private static String removeMessage = unscramble(toScrambleKey(""));

}
