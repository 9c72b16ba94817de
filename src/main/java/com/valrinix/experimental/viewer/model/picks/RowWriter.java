/*
 * Writes formatted text rows for the parabolic curves of each grid cell. For every cell it
 * receives a TreeMap of curves. The first curve's top and bottom select a slice function, and each
 * curve's scale is mapped through that slice to a coordinate. Each written row holds the curve's
 * bounds, that coordinate, a value the owner computes from the label and y, and the minimum and
 * maximum with their scaled values. All rows go through the shared Formatter, whose pattern is
 * built once at class load.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.ParabolicCurve;
import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.interpolation.NullableRealFunction;
import com.valrinix.experimental.nd.discrete.FloatObjectConsumer2d;
import com.valrinix.tomo.Coordinate;
import com.valrinix.util.ThreadInterruptGuard;

import java.util.Collection;
import java.util.Formatter;
import java.util.Iterator;
import java.util.TreeMap;

class RowWriter implements FloatObjectConsumer2d {
   final BinaryRealFunction sliceSource;
   final Formatter formatter;
   final String label;
   final RMOSampleProduct owner;
   /**
    * Built during class initialisation from the XOR helpers below, before any row is written.
    */
   private static String formatPattern = xorDecode(toXorChars(""));

   RowWriter(RMOSampleProduct owner, BinaryRealFunction sliceSource, Formatter formatter, String label) {
      this.owner = owner;
      this.sliceSource = sliceSource;
      this.formatter = formatter;
      this.label = label;
   }

   public void writeRows(float x, float y, TreeMap curves) {
      // The flag is read once per call, so every curve in the cell sees the same value.
      int stopFlag = RMOProduct.stopFlag;
      // The interrupt check runs once per cell, before any of that cell's rows are written.
      ThreadInterruptGuard.checkInterrupted();
      if (!curves.isEmpty()) {
         // Only the first entry, the lowest key in TreeMap order, chooses the slice used for every
         // curve in the cell.
         ParabolicCurve first = (ParabolicCurve)curves.firstEntry().getValue();
         NullableRealFunction slice = (NullableRealFunction)this.sliceSource.value(first.getTop(), first.getBottom());
         Collection values = curves.values();
         Iterator iterator = values.iterator();

         while(iterator.hasNext()) {
            ParabolicCurve curve = (ParabolicCurve)iterator.next();
            // Curves whose minimum equals their maximum are skipped
            if (curve.getMinimum() != curve.getMaximum() || stopFlag != 0) {
               Coordinate coordinate = null;
               // With no slice, the coordinate stays null and both coordinate columns are written
               // as NaN.
               if (slice != null) {
                  coordinate = (Coordinate)slice.value(curve.getScale());
               }

               // Nine arguments are passed in this order: top, bottom, x, y, owner value, minimum,
               // scaled minimum, maximum and scaled maximum. The pattern must consume them in that
               // order.
               this.formatter.format(formatPattern, curve.getTop(), curve.getBottom(), coordinate == null ? Double.NaN : coordinate.x, coordinate == null ? Double.NaN : coordinate.y, this.owner.computeValue(this.label, y), curve.getMinimum(), curve.scaleBy(curve.getMinimum()), curve.getMaximum(), curve.scaleBy(curve.getMaximum()));
               // With a nonzero stop flag, only the first curve is written and the loop ends.
               if (stopFlag != 0) {
                  break;
               }
            }
         }
      }

   }

   public void accept(float x, float y, Object value) {
      // The value must be a TreeMap. x is passed on, but writeRows does not read it; only y feeds
      // the owner's value.
      this.writeRows(x, y, (TreeMap)value);
   }

   // Prepares the obfuscated constant for XOR decoding
   private static char[] toXorChars(String value) {
      char[] chars = value.toCharArray();
      if (chars.length ==  1) {
         chars[0] = (char)(chars[0] ^ 110);
      }

      return chars;
   }

   // XOR-decodes the characters with a five-step repeating key
   private static String xorDecode(char[] chars) {
      // This starting value is replaced on every iteration before it is used.
      char key = 110;

      for(int i = 0; chars.length > i; ++i) {
         // The keys cycle through 77, 44, 119, 22 and 110. For example, index 4 gives 4 % 5 = 4,
         // so key 110 is used. The array is changed in place.
         switch(i % 5) {
         case 0:
            key = 77;
            break;
         case 1:
            key = 44;
            break;
         case 2:
            key = 119;
            break;
         case 3:
            key = 22;
            break;
         default:
            key = 110;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return (new String(chars)).intern();
   }
}
